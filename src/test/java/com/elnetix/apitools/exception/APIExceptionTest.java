/*
 * Checks that APIException builds its ErrorResponse from the ExceptionModel, using the status
 * number as code, the model's message and the wrapped error's message as details, while the status
 * stays readable on the exception.
 */
package com.elnetix.apitools.exception;

import static org.assertj.core.api.Assertions.assertThat;

import com.elnetix.apitools.model.ErrorResponse;
import com.elnetix.apitools.model.ExceptionModel;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;

class APIExceptionTest {

    @Test
    void repliesWithTheModelsStatusMessageAndError() {
        APIException exception = new APIException(new ExceptionModel("m", HttpStatus.CONFLICT, new Error("why")));
        ErrorResponse response = exception.makeResponse();
        assertThat(response.getCode()).isEqualTo(409);
        assertThat(response.getMessage()).isEqualTo("m");
        // error_details comes from the Error passed to the model, here "why".
        assertThat(response.getError_details()).isEqualTo("why");
        assertThat(exception.getErrorHttpStatus()).isEqualTo(HttpStatus.CONFLICT);
    }
}
