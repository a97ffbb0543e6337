/*
 * Enum of fixed API error definitions, each holding one ExceptionModel that is shared by every use
 * of that constant.
 */
package com.elnetix.apitools.exception;

import com.elnetix.apitools.model.ExceptionModel;

import org.springframework.http.HttpStatus;

public enum ControllerDispatcherException {

    /**
     * Describes a 404. Its Error has no message, so the details in a built response are null.
     */
    ROUTE_NOT_FOUND(new ExceptionModel("Oh oh, bad endpoint.", HttpStatus.NOT_FOUND, new Error()));

    private final ExceptionModel model;

    ControllerDispatcherException(ExceptionModel model) {
        this.model = model;
    }

    public ExceptionModel getModel() {
        return this.model;
    }
}
