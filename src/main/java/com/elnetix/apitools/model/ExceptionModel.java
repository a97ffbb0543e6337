/*
 * Immutable holder for an error's message, HTTP status and Error object, which APIException reads
 * when it builds a response.
 */
package com.elnetix.apitools.model;

import org.springframework.http.HttpStatus;

public class ExceptionModel {

    private final String message;
    private final HttpStatus httpStatus;
    /**
     * Only its message is read when building a response.
     */
    private final Error error;

    public ExceptionModel(String message, HttpStatus httpStatus, Error error) {
        this.message = message;
        this.httpStatus = httpStatus;
        this.error = error;
    }

    public String getMessage() {
        return this.message;
    }

    public HttpStatus getHttpStatus() {
        return this.httpStatus;
    }

    public Error getError() {
        return this.error;
    }
}
