/*
 * Runtime field annotation carrying two flags read by reflection: value, true by default, and
 * optional, false by default.
 */
package com.elnetix.apitools.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InputIgnore {
	boolean value() default true;
	boolean optional() default false;
}
