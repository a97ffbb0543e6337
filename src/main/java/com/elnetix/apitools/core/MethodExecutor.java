/*
 * Provides one shared instance that calls a given method on a target through Spring's
 * ReflectionUtils, with or without arguments; the holder class creates that instance the first
 * time getInstance runs.
 */
package com.elnetix.apitools.core;

import com.elnetix.apitools.annotation.ActionMethodExecutor;

import java.lang.reflect.Method;

import org.springframework.util.ReflectionUtils;

class MethodExecutor {


    private MethodExecutor(){}

    private static class SingletonHelper{
        public static final MethodExecutor INSTANCE = new MethodExecutor();
    }

    public static MethodExecutor getInstance(){
        return SingletonHelper.INSTANCE;
    }

    @ActionMethodExecutor
    Object exe(Method method, Object target, Object...args) {
        return ReflectionUtils.invokeMethod(method, target, args);
    }

    @ActionMethodExecutor
    Object exe(Method method, Object target) {
        return ReflectionUtils.invokeMethod(method, target);
    }
}
