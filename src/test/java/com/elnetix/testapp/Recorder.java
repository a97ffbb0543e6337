/*
 * Records interceptor calls as text in one static list shared by every instance, so tests can read
 * the order of hooks across global and controller interceptors.
 */
package com.elnetix.testapp;

import com.elnetix.apitools.core.ControllerInterceptorHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Recorder implements ControllerInterceptorHandler {

    public static final List<String> EVENTS = new ArrayList<>();
    private final String name;

    /**
     * The no-argument constructor names the instance controller, which tags the controller-level
     * events.
     */
    public Recorder() {
        this("controller");
    }

    public Recorder(String name) {
        this.name = name;
    }

    @Override
    public void preHandle(Object requestBody) {
        // Treats the body as a Map and logs its request entry, giving lines such as "global pre
        // none".
        EVENTS.add(name + " pre " + ((Map<?, ?>) requestBody).get("request"));
    }

    @Override
    public void postHandle() {
        EVENTS.add(name + " post");
    }
}
