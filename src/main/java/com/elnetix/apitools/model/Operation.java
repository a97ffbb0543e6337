/*
 * Mutable description of an operation: a qualified name, a method name and an ordered list of
 * OpParam entries, appended one at a time through addParameter.
 */
package com.elnetix.apitools.model;

import java.util.ArrayList;
import java.util.List;

public class Operation {

    private String qualifiedName;
    private String methodName;
    private List<OpParam> parameters;

    /**
     * Starts with null names and an empty list, so addParameter works right away.
     */
    public Operation() {
        this.qualifiedName = null;
        this.methodName = null;
        this.parameters = new ArrayList<>();
    }

    /**
     * Keeps the given list itself, so later changes by the caller show in getParameters. A null
     * list makes addParameter throw.
     */
    public Operation(String qualifiedName, String methodName, ArrayList<OpParam> parameters) {
        this.qualifiedName = qualifiedName;
        this.methodName = methodName;
        this.parameters = parameters;
    }

    public String getQualifiedName() {
        return this.qualifiedName;
    }

    public void setQualifiedName(String qualifiedName) {
        this.qualifiedName = qualifiedName;
    }

    public String getMethodName() {
        return this.methodName;
    }

    public void setMethodName(String method) {
        this.methodName = method;
    }

    /**
     * Returns the live list, not a copy, so changes made through it alter this operation.
     */
    public List<OpParam> getParameters() {
        return this.parameters;
    }

    public void setParameters(List<OpParam> parameters) {
        this.parameters = parameters;
    }

    public void addParameter(String key, Boolean atomic, Object type, Boolean isTypeOfList, Boolean optional) {
        this.parameters.add(new OpParam(key, atomic, type, isTypeOfList, optional));
    }
}
