package com.elnetix.apitools.model;

/**
 * Reply body of an operation; code is the HTTP status number it is sent with.
 */
public class Response {

    private int code;
    private Object data;
    private Object details;

    public Response() {

    }

    public Response(int code, Object data, Object details) {
        this.code = code;
        this.data = data;
        this.details = details;
    }

    public int getCode() {
        return this.code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getData() {
        return this.data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getDetails() {
        return this.details;
    }

    public void setDetails(Object details) {
        this.details = details;
    }
}
