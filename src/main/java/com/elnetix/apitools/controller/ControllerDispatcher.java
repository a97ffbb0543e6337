/*
 * Single REST endpoint that accepts every JSON POST under the configured prefix, "api" when none
 * is set. It strips the prefix from the request URI, looks the rest up in ControllerRegistry, and
 * passes the body to a RequestParser built from the registered controller and operations. Around
 * that call it runs an optional global ControllerInterceptorHandler bean and a per-controller
 * interceptor named in the controller's APIController annotation. preHandle runs before parsing;
 * postHandle runs after it, or in the APIException handler. Unknown routes raise an APIException
 * with the ROUTE_NOT_FOUND model, which exceptionHandler turns into an error response.
 */
package com.elnetix.apitools.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnetix.apitools.annotation.APIController;
import com.elnetix.apitools.context.ControllerRegistry;
import com.elnetix.apitools.core.ControllerInterceptorHandler;
import com.elnetix.apitools.core.RequestParser;
import com.elnetix.apitools.exception.APIException;
import com.elnetix.apitools.exception.ControllerDispatcherException;
import com.elnetix.apitools.helper.ResponseHelper;
import com.elnetix.apitools.model.ErrorResponse;
import com.elnetix.apitools.model.Response;
import com.elnetix.apitools.properties.GlobalProperties;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ControllerDispatcher{
    private final GlobalProperties properties;
    private final ControllerRegistry registry;
    /**
     * Shared helper, used only to build the 500 response when the JSON cannot be read.
     */
    private ResponseHelper responseHelper = ResponseHelper.getInstance();
    private static final Logger LOGGER = Logger.getLogger(ControllerDispatcher.class.getName());

    /**
     * Stays null when no ControllerInterceptorHandler bean exists; every use checks for null
     * first.
     */
    @Autowired(required = false)
    private ControllerInterceptorHandler controllerInterceptorHandler;

    // per-controller interceptor declared through APIController.interceptor(), kept per request
    // thread
    private final ThreadLocal<ControllerInterceptorHandler> interceptorHandler = new ThreadLocal<>();

    @Autowired
    public ControllerDispatcher(GlobalProperties properties){
        this.properties = properties;
        this.registry = ControllerRegistry.getInstance();
        if (this.properties.isVerbose())
            LOGGER.log(Level.INFO, "[ControllerDispatcher][index] ControllerDispatcher initialized");
    }

     @RequestMapping(value = "${api.prefix:api}/**", method = RequestMethod.POST, consumes = "application/json",
     produces = "application/json")
    @ResponseBody
    public Object index(@RequestBody Object request, HttpServletRequest servletRequest) {
        // Clears any interceptor left on this pooled thread by an earlier request, so postHandle
        // cannot run a stale one.
        interceptorHandler.remove();
        if (this.properties.isVerbose())
            LOGGER.log(Level.INFO, "[ControllerDispatcher][index] Recorded new request "+request+" "+servletRequest);
        // The prefix is used as a regex and its first match removed; with prefix "/api",
        // "/api/users" becomes "/users", which the registry normalizes to "users".
        String uri = servletRequest.getRequestURI().replaceFirst(this.properties.getPrefix(), "");
        if (this.registry.exists(uri)) {
            ControllerRegistry.Entry entry = this.registry.fetchEntry(uri);
            if (controllerInterceptorHandler != null)
                controllerInterceptorHandler.preHandle(request);
            APIController apiController = entry.getController().getClass().getAnnotation(APIController.class);
            // void.class is the annotation default and means the controller declares no
            // interceptor.
            Class<?> interceptorClass = apiController.interceptor();
            if (!interceptorClass.equals(void.class) && ControllerInterceptorHandler.class.isAssignableFrom(interceptorClass)) {
                try {
                    // A new interceptor instance is made for each request through its no-argument
                    // constructor.
                    interceptorHandler.set((ControllerInterceptorHandler)interceptorClass.newInstance());
                    interceptorHandler.get().preHandle(request);
                } catch (InstantiationException | IllegalAccessException e) {
                    // If instantiation fails, the error is printed and the request goes on without
                    // the per-controller interceptor.
                    e.printStackTrace();
                }
            }
            // The body was bound as a plain Object, so it is written back to JSON and read again
            // as a tree for the parser.
            ObjectMapper mapper = new ObjectMapper();
            String requestString = null;
            try {
                requestString = mapper.writeValueAsString(request);
            } catch (JsonProcessingException e) {
                // On failure the error is logged and requestString stays null.
                LOGGER.log(Level.SEVERE, "[ControllerDispatcher][index] : mapper.writeValueAsString(request) ", e);
            }

            RequestParser requestParser = new RequestParser(entry.getController(), entry.getOperations());
            try {
                JsonNode rootNode = mapper.readTree(requestString);
                ResponseEntity<Response> response = requestParser.parseRequest(rootNode);
                // Runs only on the success path; if parseRequest throws APIException,
                // exceptionHandler calls postHandle instead.
                if (controllerInterceptorHandler != null)
                    controllerInterceptorHandler.postHandle();
                if (interceptorHandler.get() != null)
                    interceptorHandler.get().postHandle();
                if (properties.isDebug())
                    LOGGER.log(Level.INFO, "[ControllerDispatcher][index] : "+ response);
                return response;
            } catch (IOException e) {
                LOGGER.log(Level.SEVERE, "[ControllerDispatcher][index] : mapper.readTree(requestString) ", e);
                // Unreadable JSON gives a 500 with a fixed message, and neither postHandle is
                // called on this path.
                return responseHelper.makeResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR, null, "Error occured.");
            }
        }
        // Reached only for unregistered routes; the exceptionHandler in this class builds the
        // response.
        throw new APIException(ControllerDispatcherException.ROUTE_NOT_FOUND.getModel());
    }


    @ExceptionHandler(value = APIException.class)
    public ResponseEntity<ErrorResponse> exceptionHandler(APIException exception){
        // Also runs for unknown routes, where no preHandle was called before it.
        if (controllerInterceptorHandler != null)
            controllerInterceptorHandler.postHandle();
        if (interceptorHandler.get() != null)
            interceptorHandler.get().postHandle();
        // Both the error body and the HTTP status come from the exception.
        return new ResponseEntity<>(exception.makeResponse(), exception.getErrorHttpStatus());
    }
}
