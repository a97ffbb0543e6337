/*
 * Declares hooks for code that runs before a request body is handled and after handling ends.
 */
package com.elnetix.apitools.core;

public interface ControllerInterceptorHandler {

    void preHandle(Object requestBody);
    void postHandle();

}
