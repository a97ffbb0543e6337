/*
 * Runtime-retained marker annotation for methods; it has no attributes, so only its presence can
 * be checked.
 */
package com.elnetix.apitools.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ActionMethodExecutor {
}
