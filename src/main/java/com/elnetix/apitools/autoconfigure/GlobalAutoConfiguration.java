/*
 * Active only when an APIConfigBean bean exists; its constructor runs the controller scan and
 * registration once, and only if that config bean reports itself enabled.
 */
package com.elnetix.apitools.autoconfigure;

import com.elnetix.apitools.context.APIConfigBean;
import com.elnetix.apitools.context.ClassProcessor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnBean(value = APIConfigBean.class)
public class GlobalAutoConfiguration {

    @Autowired
    public GlobalAutoConfiguration(APIConfigBean configBean, ClassProcessor classProcessor){
        if (configBean.isEnabled()){
            classProcessor.processClasses();
        }
    }
}
