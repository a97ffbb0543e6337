/*
 * Starts the test application with every api.* setting changed and checks that each takes effect:
 * the /v1 prefix replaces /api, handlers are found with the Action suffix, and the extra
 * dispatcher output is logged.
 */
package com.elnetix.testapp;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

/**
 * With suffix Action, the none operation resolves to noneAction instead of noneHandler, which is
 * why the data reads "none by suffix".
 */
@SpringBootTest(properties = {"api.prefix=/v1", "api.method-suffix=Action", "api.verbose=true", "api.debug=true"})
@AutoConfigureMockMvc
@ExtendWith(OutputCaptureExtension.class)
class SettingsTest {

    @Autowired
    private MockMvc mvc;

    @Test
    void readsApiSettings(CapturedOutput output) throws Exception {
        mvc.perform(post("/v1/things").contentType(MediaType.APPLICATION_JSON).content("{\"request\": \"none\"}"))
                .andExpect(status().isOk()).andExpect(jsonPath("$.data").value("none by suffix"));
        // The default /api prefix no longer maps the controller, so it answers 404.
        mvc.perform(post("/api/things").contentType(MediaType.APPLICATION_JSON).content("{\"request\": \"none\"}"))
                .andExpect(status().isNotFound());
        // The output shows the /v1 mapping plus the dispatcher's log of the incoming request and
        // of the ResponseEntity it returned.
        assertThat(output).contains("Mapped {[/v1/things]}", "[ControllerDispatcher][index] Recorded new request",
                "[ControllerDispatcher][index] : <200 OK OK,");
    }
}
