/*
 * Builds one Response step by step through setters, and getResponse wraps it with the stored
 * status, so setHttpStatus must be called before getResponse. flush starts a fresh Response so the
 * manager can be reused. make instead takes a finished Response and derives the HTTP status from
 * its code, e.g. code 404 gives NOT_FOUND.
 */
package com.elnetix.apitools.core;

import com.elnetix.apitools.model.Response;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public class ResponseManager {

    private Response response = new Response();
    private HttpStatus httpStatus;

    public void setResponseData(Object data) {
        this.response.setData(data);
    }

    public void setHttpStatus(HttpStatus httpStatus) {
        this.httpStatus = httpStatus;
        this.response.setCode(httpStatus.value());
    }

    public void setResponseDetails(Object details) {
        this.response.setDetails(details);
    }

    public ResponseEntity<Response> getResponse(){
        return new ResponseEntity<>(response, httpStatus);
    }

    public ResponseEntity<Response> make(Response response){
        return new ResponseEntity<>(response, HttpStatus.valueOf(response.getCode()));
    }

    public void flush(){
        this.response = new Response();
        this.httpStatus = null;
    }
}
