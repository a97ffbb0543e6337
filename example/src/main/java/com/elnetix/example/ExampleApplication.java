/*
 * Starts the example Spring Boot application and registers the configuration bean that the API
 * tooling reads.
 */
package com.elnetix.example;

import com.elnetix.apitools.context.APIConfigBean;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

@SpringBootApplication
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @Bean
    public APIConfigBean apiConfigBean() {
        // Names this package as the one scanned for APIController classes; passing false instead
        // would skip mapping them.
        return new APIConfigBean("com.elnetix.example", true);
    }
}
