/*
 * Mutable description of one operation parameter: its key, a data type held as an untyped Object,
 * and flags for atomic, list-typed and optional. The no-arg constructor starts with atomic true
 * and both other flags false. The full constructor stores each value as passed, null included.
 */
package com.elnetix.apitools.model;

public class OpParam {

    private String key;
    private Boolean atomic = true;
    /**
     * Held as Object, so any type description fits, and nothing here checks what it is.
     */
    private Object dataType;
    private Boolean isTypeOfList = false;
    private Boolean optional = false;

    public OpParam() {

    }

    public OpParam(String key, Boolean atomic, Object dataType, Boolean isTypeOfList, Boolean optional) {
        this.key = key;
        this.atomic = atomic;
        this.dataType = dataType;
        this.isTypeOfList = isTypeOfList;
        this.optional = optional;
    }

    public String getKey() {
        return this.key;
    }

    public Object getDataType() {
        return this.dataType;
    }

    /**
     * Returns a boxed Boolean, so a null set here throws NullPointerException if unboxed in a
     * condition.
     */
    public Boolean isTypeOfList() {
        return this.isTypeOfList;
    }

    public Boolean isAtomic() {
        return this.atomic;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setAtomic(Boolean atomic) {
        this.atomic = atomic;
    }

    public void setDataType(Object dataType) {
        this.dataType = dataType;
    }

    public void setTypeOfList(Boolean typeOfList) {
        this.isTypeOfList = typeOfList;
    }

    public Boolean isOptional() {
        return optional;
    }

    public void setOptional(Boolean optional) {
        this.optional = optional;
    }
}
