/*
 * Runs the test application in a Spring Boot context and posts JSON to the mapped endpoints
 * through MockMvc, checking replies end to end. Each request body names an operation under request
 * and its values under data. Replies carry code, data and details, or, for an unmapped path, code,
 * message and error_details. The interceptor tests read the shared static Recorder.EVENTS list, so
 * each one clears it first. The last test uses TestController's two latches to hold one request
 * inside its handler while another runs.
 */
package com.elnetix.testapp;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatCode;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.elnetix.apitools.autoconfigure.GlobalAutoConfiguration;
import com.elnetix.apitools.context.APIConfigBean;
import com.elnetix.apitools.context.ClassProcessor;

import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

@SpringBootTest
@AutoConfigureMockMvc
@ExtendWith(OutputCaptureExtension.class)
class ApiTest {

    @Autowired
    private MockMvc mvc;

    /**
     * Posts the body as application/json to the given path; every test request goes through here.
     */
    private ResultActions call(String path, String body) throws Exception {
        return mvc.perform(post(path).contentType(MediaType.APPLICATION_JSON).content(body));
    }

    @Test
    void startsAndMapsControllers(CapturedOutput output) throws Exception {
        // Startup logs the mapping of the things controller under the default /api prefix, and the
        // call below shows that a trailing slash still reaches it.
        assertThat(output).contains("Mapped {[/api/things]} onto com.elnetix.testapp.TestController");
        call("/api/things/", "{\"request\": \"none\"}").andExpect(status().isOk())
                .andExpect(content().json("{\"code\": 200, \"data\": \"none\", \"details\": null}"));

        // Building the auto-configuration directly with a disabled config bean must never ask the
        // processor to process classes.
        ClassProcessor processor = mock(ClassProcessor.class);
        new GlobalAutoConfiguration(new APIConfigBean("com.elnetix.testapp", false), processor);
        verify(processor, never()).processClasses();
    }

    @Test
    void callsHandlerWithTypedValues() throws Exception {
        // Each value arrives as the Java type shown: INT and NUMBER 7 as Integer, the 5000000000
        // LONG as Long, the 20-digit BIGINT as BigInteger, DATE as Date and the INT list as
        // ArrayList; strict matching also rules out extra keys.
        call("/api/things", TestController.TYPED.formatted("1", "[1, 2]", ""))
                .andExpect(status().isOk())
                .andExpect(content().json("""
                        {"code": 200, "data": {"i": "Integer", "t": "String", "b": "Boolean", "f": "Float", "dbl": "Double",
                         "n": "Integer", "l": "Long", "big": "BigInteger", "d": "Date", "ints": "ArrayList"}, "details": null}""", true));
    }

    @Test
    void checksDtoParameters() throws Exception {
        // A valid item replies 201 with name and note joined, while sending the InputIgnore id is
        // rejected along with the field map.
        call("/api/things", "{\"request\": \"item\", \"data\": {\"item\": {\"name\": \"a\", \"note\": \"n\"}}}")
                .andExpect(status().isCreated()).andExpect(jsonPath("$.data").value("a n"));
        call("/api/things", "{\"request\": \"item\", \"data\": {\"item\": {\"name\": \"a\", \"id\": 3}}}")
                .andExpect(status().isExpectationFailed())
                .andExpect(content().json("""
                        {"details": {"Error": "Unexpected field 'id' of entry 'item'. Please refer to map for required data.",
                         "Map": ["name", "[optional] note"]}}"""));
    }

    @Test
    void repliesWithErrors() throws Exception {
        // Validation failures reply 417 with the reason in details; a quoted "1" fails INT because
        // the check is on the JSON node's kind, not its text.
        call("/api/things", "{\"data\": {}}").andExpect(status().isExpectationFailed())
                .andExpect(jsonPath("$.details").value("No request specified."));
        call("/api/things", "{\"request\": \"item\"}").andExpect(status().isExpectationFailed())
                .andExpect(jsonPath("$.details").value("No data provided."));
        call("/api/things", "{\"request\": \"typed\", \"data\": {\"i\": 1}}").andExpect(status().isExpectationFailed())
                .andExpect(jsonPath("$.details").value("'t' field is missing."));
        call("/api/things", TestController.TYPED.formatted("\"\"", "[]", "")).andExpect(status().isExpectationFailed())
                .andExpect(jsonPath("$.details").value("'i' field cannot be empty."));
        call("/api/things", TestController.TYPED.formatted("\"1\"", "[]", "")).andExpect(status().isExpectationFailed())
                .andExpect(jsonPath("$.details").value("'i' must be of type <INT>."));
        call("/api/things", TestController.TYPED.formatted("1", "1", "")).andExpect(status().isExpectationFailed())
                .andExpect(jsonPath("$.details").value("Expected list for 'ints' field."));
        // An unknown operation gives 404, while a declared operation with no handler method,
        // missing, gives 500.
        call("/api/things", "{\"request\": \"nope\", \"data\": {}}").andExpect(status().isNotFound())
                .andExpect(jsonPath("$.details").value("Unable to handle your request."));
        call("/api/things", "{\"request\": \"missing\"}").andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.details").value("Could not find handler, internal error."));
        // An unmapped path gets the ErrorResponse shape instead of Response, with status 404 and
        // null error_details.
        call("/api/nothing", "{\"request\": \"none\"}").andExpect(status().isNotFound())
                .andExpect(content().json("{\"code\": 404, \"message\": \"Oh oh, bad endpoint.\", \"error_details\": null}", true));
    }

    @Test
    void runsInterceptorsAroundTheHandler() throws Exception {
        // EVENTS is static and shared across tests, so it is cleared before each sequence is
        // recorded.
        Recorder.EVENTS.clear();
        call("/api/things", "{\"request\": \"none\"}");
        // Pre hooks run global first, then controller, each given the parsed body; post hooks run
        // in the same order.
        assertThat(Recorder.EVENTS).containsExactly("global pre none", "controller pre none", "global post", "controller post");
        Recorder.EVENTS.clear();
        call("/api/nothing", "{\"request\": \"none\"}");
        // For an unmapped path only the global post hook runs, with no pre hook.
        assertThat(Recorder.EVENTS).containsExactly("global post");
    }

    @Test
    void keepsEachRequestsInterceptorWhenAnotherRequestRunsMeanwhile() throws Exception {
        Recorder.EVENTS.clear();
        // The wait call runs on its own thread and blocks in its handler until RELEASE opens.
        Thread waiting = new Thread(() -> assertThatCode(() -> call("/api/things", "{\"request\": \"wait\"}")).doesNotThrowAnyException());
        waiting.start();
        // ENTERED confirms the handler is running before the second request starts, so the two
        // requests overlap.
        assertThat(TestController.ENTERED.await(10, TimeUnit.SECONDS)).isTrue();
        call("/api/nothing", "{\"request\": \"none\"}");
        TestController.RELEASE.countDown();
        waiting.join();
        // The second request adds only a global post, and the waiting request still ends with its
        // own controller post, so its interceptor survived the other request.
        assertThat(Recorder.EVENTS).containsExactly("global pre wait", "controller pre wait", "global post", "global post", "controller post");
    }
}
