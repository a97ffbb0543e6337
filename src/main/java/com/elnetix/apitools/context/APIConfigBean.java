package com.elnetix.apitools.context;

/**
 * Defined by the application: the package scanned for APIController classes, and whether they are
 * mapped at all.
 */
public class APIConfigBean {

    private final String basePackage;
    private final boolean enabled;

    public APIConfigBean(String basePackage, boolean enabled) {
        this.basePackage = basePackage;
        this.enabled = enabled;
    }

    public String getBasePackage() {
        return this.basePackage;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
