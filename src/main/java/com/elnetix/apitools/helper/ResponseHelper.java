/*
 * Lazily created singleton that builds Response bodies directly, or whole ResponseEntity objects
 * through one shared ResponseManager. The holder class delays creation until getInstance first
 * runs. Both entity methods are synchronized because they flush and refill that same manager, so
 * two calls at once would mix their status, data and details.
 */
package com.elnetix.apitools.helper;

import com.elnetix.apitools.core.ResponseManager;
import com.elnetix.apitools.model.Response;

import java.io.Serializable;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public class ResponseHelper {

    private ResponseManager responseManager = new ResponseManager();

    private ResponseHelper() {

    }

    /**
     * The JVM initialises this holder once, on first access, so the instance is created lazily
     * without explicit locking.
     */
    private static class SingletonHelper {
        public static final ResponseHelper INSTANCE = new ResponseHelper();
    }

    public static ResponseHelper getInstance() {
        return SingletonHelper.INSTANCE;
    }

    public Response makeResponse(HttpStatus httpStatus, Object data, Object details) {
        // Bypasses the manager entirely, so it needs no lock.
        return new Response(httpStatus.value(), data, details);
    }

    public synchronized ResponseEntity<Response> makeResponseEntity(HttpStatus httpStatus, String data, Serializable details) {
        // The one manager is reused across calls, one at a time, so flush clears the previous call's
        // state first.
        this.responseManager.flush();
        this.responseManager.setHttpStatus(httpStatus);
        this.responseManager.setResponseData(data);
        this.responseManager.setResponseDetails(details);
        return this.responseManager.getResponse();
    }

    public synchronized ResponseEntity<Response> makeResponseEntity(Response response) {
        this.responseManager.flush();
        return this.responseManager.make(response);
    }
}
