/*
 * Pairs a request value with its parameter key, both fixed at construction; the value can be null
 * when the request sent JSON null.
 */
package com.elnetix.apitools.model;

/**
 * One request value under its parameter key.
 */
public class Param {

    private final String key;
    private final Object value;

    public Param(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return this.key;
    }

    public Object getValue() {
        return this.value;
    }
}
