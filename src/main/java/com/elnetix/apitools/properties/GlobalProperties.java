package com.elnetix.apitools.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * The api.* settings. The prefix is written with its leading slash, e.g. "/api", so that removing
 * it from the request URI leaves the controller path.
 */
@ConfigurationProperties(prefix = "api")
public class GlobalProperties {

    private String prefix = "/api";
    private String methodSuffix = "Handler";
    private boolean verbose = false;
    private boolean debug = false;

    public String getPrefix() {
        return this.prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getMethodSuffix() {
        return this.methodSuffix;
    }

    public void setMethodSuffix(String methodSuffix) {
        this.methodSuffix = methodSuffix;
    }

    public boolean isVerbose() {
        return this.verbose;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public boolean isDebug() {
        return this.debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
