/*
 * Scans the base package for APIController classes and registers each one that is a bean and
 * carries Operations. Each registration stores the bean under its APIController value in the
 * shared ControllerRegistry singleton, together with the operations AnnotationParser builds from
 * the annotation and the configured method suffix. The registry is locked after the first pass, so
 * processClasses registers only once per JVM and later calls just log an error. setBasePackage
 * must be called before processClasses to take effect.
 */
package com.elnetix.apitools.context;

import com.elnetix.apitools.annotation.APIController;
import com.elnetix.apitools.annotation.Operations;
import com.elnetix.apitools.core.AnnotationParser;
import com.elnetix.apitools.model.Operation;
import com.elnetix.apitools.properties.GlobalProperties;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.context.ApplicationContext;

public class ClassProcessor {
    private static final Logger LOGGER = Logger.getLogger(ClassProcessor.class.getName());

    private ClassScanner scanner;
    private ApplicationContext context;
    private final GlobalProperties properties;

    /**
     * Default scan root until setBasePackage replaces it; ContextAutoConfiguration sets the
     * configured package.
     */
    private String basePackage = ".";
    private ControllerRegistry registry = null;

    public ClassProcessor(ClassScanner scanner, ApplicationContext context, GlobalProperties properties) {
        this.scanner = scanner;
        this.context = context;
        this.registry = ControllerRegistry.getInstance();
        this.properties = properties;
    }

    public void setBasePackage(String basePackage) {
        this.basePackage = basePackage;
    }

    public void processClasses() {
        // A second call, or a call after any other lockRegistry, registers nothing.
        if (this.registry.isLocked()) {
            LOGGER.log(Level.SEVERE, "Fatal Error ! Registry locked");
        } else {
            List<Class<?>> annotatedClasses = this.scanner.findAnnotatedClasses(this.basePackage);

            for (Class<?> bean : annotatedClasses) {
                String beanName = bean.getSimpleName();
                // default bean name: simple class name with a lower-case first letter
                beanName = beanName.replaceFirst(String.valueOf(beanName.charAt(0)), String.valueOf(beanName.charAt(0)).toLowerCase());
                // Classes without Operations, or whose derived name is not a bean in the context,
                // are skipped without a log entry.
                if (this.context.containsBean(beanName) && bean.isAnnotationPresent(Operations.class)) {
                    Object beanObject = this.context.getBean(beanName);
                    Operations operations = bean.getAnnotation(Operations.class);
                    List<Operation> opList = AnnotationParser.parse(operations, this.properties.getMethodSuffix());
                    APIController apiController = bean.getAnnotation(APIController.class);
                    // If the path is already registered, pushEntry keeps the first controller and
                    // logs at INFO.
                    this.registry.pushEntry(apiController.value(), beanObject, opList);
                    // Example: prefix "/api" and value "users" print [/api/users].
                    System.out.println("**************** Mapped {[" + this.properties.getPrefix() + "/" + apiController.value() + "]} onto " + beanObject);
                }
            }

            // Locks even when the scan registered nothing, so an empty scan still blocks later
            // registration.
            this.registry.lockRegistry();
        }
    }
}
