/*
 * Runtime type annotation that marks a class as an API controller: value is its route path,
 * interceptor an optional handler class, void.class meaning none.
 */
package com.elnetix.apitools.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface APIController {
    String value();
    Class<?> interceptor() default void.class;
}
