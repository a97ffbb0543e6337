/*
 * Declares one operation parameter, usable only inside another annotation such as
 * Operation.params: value is its name, type defaults to NONE, dto to void.class, and the list and
 * optional flags both default to false.
 */
package com.elnetix.apitools.annotation;

import com.elnetix.apitools.helper.DataTypeChecker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface Parameter {
	String value();
	DataTypeChecker.SupportedTypes type() default DataTypeChecker.SupportedTypes.NONE;
	Class<?> dto() default void.class;
	boolean list() default false;
	boolean optional() default false;
}
