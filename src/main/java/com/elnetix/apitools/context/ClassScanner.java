/*
 * Finds classes annotated with APIController under a base package by classpath scanning. It loads
 * each class and registers its bean definition under the simple class name with a lower-cased
 * first letter, unless a definition with that name already exists. That naming matches the lookup
 * ClassProcessor later does with containsBean and getBean. The constructor requires the context's
 * autowire-capable bean factory to be a BeanDefinitionRegistry, otherwise the cast throws
 * ClassCastException.
 */
package com.elnetix.apitools.context;

import com.elnetix.apitools.annotation.APIController;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;

public class ClassScanner{
    private BeanDefinitionRegistry registry;
    private final ApplicationContext context;

    @Autowired
    public ClassScanner(ApplicationContext applicationContext){
        this.context = applicationContext;
        this.registry = (BeanDefinitionRegistry) applicationContext.getAutowireCapableBeanFactory();
    }

    public List<Class<?>> findAnnotatedClasses(String basePackage) {
        ClassPathScanningCandidateComponentProvider provider = createComponentScanner();
        List<Class<?>> beans = new ArrayList<>();
        // Each candidate definition is found from scanned class metadata; the class itself is
        // loaded only in the loop.
        for (BeanDefinition beanDefinition : provider.findCandidateComponents(basePackage)) {
            Class<?> beanClass = null;
            try {
                // A class that cannot be loaded is printed and skipped, and the rest of the scan
                // continues.
                beanClass = Class.forName(beanDefinition.getBeanClassName());
                beanDefinition.setAutowireCandidate(true);
                String beanName = beanClass.getSimpleName();
                beanName = beanName.replaceFirst(String.valueOf(beanName.charAt(0)), String.valueOf(beanName.charAt(0)).toLowerCase());
                // An existing definition with this name is kept as it is, but the class is still
                // returned to the caller.
                if (!this.registry.containsBeanDefinition(beanName))
                    this.registry.registerBeanDefinition(beanName, beanDefinition);
                beans.add(beanClass);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return beans;
    }

    private ClassPathScanningCandidateComponentProvider createComponentScanner() {
        // false turns off the default Component filters, so only APIController-annotated classes
        // match.
        ClassPathScanningCandidateComponentProvider provider = new ClassPathScanningCandidateComponentProvider(false);
        provider.addIncludeFilter(new AnnotationTypeFilter(APIController.class));
        return provider;
    }

}
