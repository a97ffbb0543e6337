/*
 * Carries the error reply body, with the HTTP status number, a message and error details
 * serialized under the keys code, message and error_details.
 */
package com.elnetix.apitools.model;

/**
 * Reply body built by APIException.makeResponse.
 */
public class ErrorResponse {

    private int code;
    private String message;
    /**
     * The underscore in the name matters because the getter name sets the JSON key error_details
     * that clients receive.
     */
    private String error_details;

    public int getCode() {
        return this.code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getError_details() {
        return this.error_details;
    }

    public void setError_details(String error_details) {
        this.error_details = error_details;
    }
}
