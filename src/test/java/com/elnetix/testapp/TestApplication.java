/*
 * Boots the test controllers from com.elnetix.testapp with mapping on, and adds a global
 * interceptor, a Recorder named global, whose hooks are recorded around requests.
 */
package com.elnetix.testapp;

import com.elnetix.apitools.context.APIConfigBean;
import com.elnetix.apitools.core.ControllerInterceptorHandler;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

@SpringBootApplication
public class TestApplication {

    @Bean
    public APIConfigBean apiConfigBean() {
        return new APIConfigBean("com.elnetix.testapp", true);
    }

    @Bean
    public ControllerInterceptorHandler globalInterceptor() {
        return new Recorder("global");
    }
}
