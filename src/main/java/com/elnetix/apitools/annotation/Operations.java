/*
 * Class-level container holding the Operation list; ClassProcessor reads it from each controller
 * class and passes it to AnnotationParser.
 */
package com.elnetix.apitools.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Operations {
	Operation[] value();
}
