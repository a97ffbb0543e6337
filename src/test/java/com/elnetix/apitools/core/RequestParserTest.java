/*
 * Drives RequestParser directly, without a web server, against TestController with its operations
 * parsed under the Handler suffix, and checks the status code and details of each reply.
 */
package com.elnetix.apitools.core;

import static org.assertj.core.api.Assertions.assertThat;

import com.elnetix.apitools.annotation.Operations;
import com.elnetix.apitools.model.Response;
import com.elnetix.testapp.TestController;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.ResponseEntity;

class RequestParserTest {

    private final RequestParser parser = new RequestParser(new TestController(),
            AnnotationParser.parse(TestController.class.getAnnotation(Operations.class), "Handler"));

    /**
     * Parses the JSON, runs it and asserts the expected status on both the HTTP entity and the
     * body's code, so each case also checks that the two agree.
     */
    private Response parse(int status, String json) throws Exception {
        ResponseEntity<Response> entity = parser.parseRequest(new ObjectMapper().readTree(json));
        assertThat(entity.getStatusCodeValue()).isEqualTo(status);
        assertThat(entity.getBody().getCode()).isEqualTo(status);
        return entity.getBody();
    }

    @Test
    void readsNullsListsAndOperationsWithoutKeptParameters() throws Exception {
        // A JSON null for the optional text field is passed on as a null value, which typedHandler
        // reports as "null"; an empty ints list is accepted.
        assertThat((Map<String, String>) parse(200, TestController.TYPED.formatted("1", "[]", ", \"opt\": null")).getData()).containsEntry("opt", "null");
        // Each list element is type-checked: 1 passes, but "x" fails the whole list, and the
        // message names the type as List<INT>.
        assertThat(parse(417, TestController.TYPED.formatted("1", "[1, \"x\"]", "")).getDetails()).isEqualTo("'ints' must be of type List<INT>.");
        // An operation whose parameters were all dropped still requires a data object: without one
        // it fails with 417, while an empty object reaches the handler.
        assertThat(parse(417, "{\"request\": \"odd\"}").getDetails()).isEqualTo("No data provided.");
        assertThat(parse(200, "{\"request\": \"odd\", \"data\": {}}").getData()).isEqualTo("none");
    }

    @Test
    void checksDtoFields() throws Exception {
        // A missing required DTO field yields a map holding the error plus a field map that lists
        // required names and optional ones prefixed with [optional]; the InputIgnore id is absent
        // from that map.
        assertThat(parse(417, "{\"request\": \"item\", \"data\": {\"item\": {\"note\": \"n\"}}}").getDetails()).isEqualTo(Map.of(
                "Error", "'name' entry of 'item' field is missing. Please refer to map for required data.",
                "Map", List.of("name", "[optional] note")));
        // An empty string for a required DTO field is reported without the field map.
        assertThat(parse(417, "{\"request\": \"item\", \"data\": {\"item\": {\"name\": \"\"}}}").getDetails())
                .isEqualTo(Map.of("Error", "'name' entry of 'item' field is empty."));
        // An unknown field x and a null item give the same generic invalid-data error, unlike the
        // InputIgnore id, which gets its own message naming it.
        assertThat(parse(417, "{\"request\": \"item\", \"data\": {\"item\": {\"name\": \"a\", \"x\": 1}}}").getDetails())
                .isEqualTo(parse(417, "{\"request\": \"item\", \"data\": {\"item\": null}}").getDetails()).isEqualTo(Map.of(
                "Error", "Field 'item' contains invalid data. Please refer to map for required data.",
                "Map", List.of("name", "[optional] note")));
    }

    @Test
    void checksDtoLists() throws Exception {
        // A list of two valid DTOs reaches the handler, which replies with the list size, 2.
        assertThat(parse(200, "{\"request\": \"items\", \"data\": {\"items\": [{\"name\": \"a\"}, {\"name\": \"b\"}]}}").getData()).isEqualTo(2);
        // A single object where a list is declared is rejected with its own message.
        assertThat(parse(417, "{\"request\": \"items\", \"data\": {\"items\": {\"name\": \"a\"}}}").getDetails())
                .isEqualTo("Expected list for 'items' field.");
        // One bad element fails the whole list; here the second entry's InputIgnore id is named as
        // unexpected.
        assertThat(parse(417, "{\"request\": \"items\", \"data\": {\"items\": [{\"name\": \"a\"}, {\"name\": \"b\", \"id\": 2}]}}").getDetails())
                .isEqualTo(Map.of("Error", "Unexpected field 'id' of entry 'items'. Please refer to map for required data.",
                        "Map", List.of("name", "[optional] note")));
    }
}
