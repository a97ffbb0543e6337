/*
 * Runtime exception that carries an ExceptionModel and turns its HTTP status, message and error
 * text into an ErrorResponse body, or hands back the status alone.
 */
package com.elnetix.apitools.exception;

import com.elnetix.apitools.model.ErrorResponse;
import com.elnetix.apitools.model.ExceptionModel;

import org.springframework.http.HttpStatus;

public class APIException extends RuntimeException {

    private static final long serialVersionUID = 1L;
    private final ExceptionModel exceptionModel;

    public APIException(ExceptionModel exceptionModel) {
        super(exceptionModel.getMessage());
        this.exceptionModel = exceptionModel;
    }

    /**
     * With no model, the exception message is null, and makeResponse or getErrorHttpStatus throws
     * a NullPointerException.
     */
    public APIException() {
        this.exceptionModel = null;
    }

    public ErrorResponse makeResponse() {
        ErrorResponse response = new ErrorResponse();
        response.setCode(this.exceptionModel.getHttpStatus().value());
        response.setMessage(this.exceptionModel.getMessage());
        // The details text is the Error's own message, which is null for an Error built without
        // one.
        response.setError_details(this.exceptionModel.getError().getMessage());
        return response;
    }

    public HttpStatus getErrorHttpStatus() {
        return this.exceptionModel.getHttpStatus();
    }
}
