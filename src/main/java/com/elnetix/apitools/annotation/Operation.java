/*
 * Describes one operation and can only be used inside another annotation: value names it,
 * methodName defaults to empty, params lists its Parameter declarations.
 */
package com.elnetix.apitools.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface Operation {
    String value();
    String methodName() default "";
    Parameter[] params() default {};
}
