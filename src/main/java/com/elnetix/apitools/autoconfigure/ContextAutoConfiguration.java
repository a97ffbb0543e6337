/*
 * Binds GlobalProperties and, ordered before GlobalAutoConfiguration, defines the two beans that
 * setup needs: the ControllerDispatcher endpoint and a ClassProcessor. The processor is given a
 * fresh ClassScanner, the application context, the properties and the base package taken from
 * APIConfigBean, so it is ready when GlobalAutoConfiguration triggers the scan.
 */
package com.elnetix.apitools.autoconfigure;

import com.elnetix.apitools.context.APIConfigBean;
import com.elnetix.apitools.context.ClassProcessor;
import com.elnetix.apitools.context.ClassScanner;
import com.elnetix.apitools.controller.ControllerDispatcher;
import com.elnetix.apitools.properties.GlobalProperties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties(GlobalProperties.class)
@AutoConfigureBefore(GlobalAutoConfiguration.class)
public class ContextAutoConfiguration {
    private final GlobalProperties globalProperties;
    private final ApplicationContext applicationContext;
    private final APIConfigBean apiConfigBean;

    @Autowired
    public ContextAutoConfiguration(GlobalProperties properties, ApplicationContext applicationContext, APIConfigBean apiConfigBean){
        globalProperties = properties;
        this.applicationContext = applicationContext;
        this.apiConfigBean = apiConfigBean;
    }

    @Bean
    public ControllerDispatcher apiController(){return new ControllerDispatcher(globalProperties);}

    /**
     * Not a bean: each call builds a new scanner, and classProcessor is its only caller.
     */
    private ClassScanner classScanner(){
        return new ClassScanner(applicationContext);
    }

    @Bean
    public ClassProcessor classProcessor() {
        ClassProcessor classProcessor = new ClassProcessor(classScanner(), applicationContext, globalProperties);
        // Overrides the processor's default base package "." with the configured one before any
        // scan runs.
        classProcessor.setBasePackage(apiConfigBean.getBasePackage());
        return classProcessor;
    }
}
