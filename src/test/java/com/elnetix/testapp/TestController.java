/*
 * Declares one controller at path things that covers the cases the tests exercise: a parameter of
 * each supported type, an operation without parameters, one whose parameters are all dropped, one
 * with no handler method, a DTO, a DTO list and a blocking handler. Handlers reply with data
 * describing what they received, so tests can check conversion results. Recorder is attached as
 * this controller's interceptor, and two static latches let a test hold the wait handler open.
 */
package com.elnetix.testapp;

import com.elnetix.apitools.annotation.APIController;
import com.elnetix.apitools.annotation.InputIgnore;
import com.elnetix.apitools.annotation.Operation;
import com.elnetix.apitools.annotation.Operations;
import com.elnetix.apitools.annotation.Parameter;
import com.elnetix.apitools.helper.DataTypeChecker.SupportedTypes;
import com.elnetix.apitools.helper.Params;
import com.elnetix.apitools.helper.ResponseHelper;
import com.elnetix.apitools.model.Param;
import com.elnetix.apitools.model.Response;

import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.springframework.http.HttpStatus;

/**
 * Recorder is attached here as the controller-level interceptor, and its events are tagged
 * controller.
 */
@APIController(value = "things", interceptor = Recorder.class)
@Operations({
        // typed covers every SupportedTypes value once plus an INT list and an optional text. odd
        // names noneHandler explicitly and declares one parameter with both type and dto and one
        // with neither, and both are dropped by the parser. missing has no handler method.
        @Operation(value = "typed", params = {
                @Parameter(value = "i", type = SupportedTypes.INT),
                @Parameter(value = "t", type = SupportedTypes.TEXT),
                @Parameter(value = "b", type = SupportedTypes.BOOL),
                @Parameter(value = "f", type = SupportedTypes.FLOAT),
                @Parameter(value = "dbl", type = SupportedTypes.DOUBLE),
                @Parameter(value = "n", type = SupportedTypes.NUMBER),
                @Parameter(value = "l", type = SupportedTypes.LONG),
                @Parameter(value = "big", type = SupportedTypes.BIGINT),
                @Parameter(value = "d", type = SupportedTypes.DATE),
                @Parameter(value = "ints", type = SupportedTypes.INT, list = true),
                @Parameter(value = "opt", type = SupportedTypes.TEXT, optional = true)
        }),
        @Operation("none"),
        @Operation(value = "odd", methodName = "noneHandler", params = {
                @Parameter(value = "both", type = SupportedTypes.INT, dto = TestController.Item.class),
                @Parameter("neither")
        }),
        @Operation("missing"),
        @Operation(value = "item", params = @Parameter(value = "item", dto = TestController.Item.class)),
        @Operation(value = "items", params = @Parameter(value = "items", dto = TestController.Item.class, list = true)),
        @Operation("wait")
})
public class TestController {

    /** Body of a valid "typed" call; the blanks take i, ints and the trailing optional fields. */
    public static final String TYPED = "{\"request\": \"typed\", \"data\": {\"i\": %s, \"t\": \"x\", \"b\": true, \"f\": 2.5, \"dbl\": 1.5,"
            + " \"n\": 7, \"l\": 5000000000, \"big\": 50000000000000000000, \"d\": \"06-05-2024\", \"ints\": %s%s}}";

    // ENTERED opens once waitHandler starts, and RELEASE lets it finish; each latch counts down
    // from 1 and stays open afterwards, so they hold only the first wait call per JVM.
    public static final CountDownLatch ENTERED = new CountDownLatch(1), RELEASE = new CountDownLatch(1);

    // The DTO used by item and items: name is required, id is rejected on input, and note is
    // accepted but optional.
    public static class Item {
        public String name;
        @InputIgnore
        public int id;
        /**
         * optional = true turns the ignore into an optional input field, which error maps list as
         * "[optional] note".
         */
        @InputIgnore(optional = true)
        public String note;
    }

    private static Response ok(Object data) {
        return ResponseHelper.getInstance().makeResponse(HttpStatus.OK, data, null);
    }

    // Maps each parameter key to the simple class name of its converted value, or "null", in a
    // TreeMap so the keys come out sorted.
    public Response typedHandler(Params params) {
        TreeMap<String, String> types = new TreeMap<>();
        for (Param param : params.getParamList())
            types.put(param.getKey(), param.getValue() == null ? "null" : param.getValue().getClass().getSimpleName());
        return ok(types);
    }

    // Takes no Params because none declares no parameters; odd also lands here through its
    // explicit methodName.
    public Response noneHandler() {
        return ok("none");
    }

    // Found only when the method suffix is Action, as in SettingsTest.
    public Response noneAction() {
        return ok("none by suffix");
    }

    // The item arrives already converted to an Item; an absent note shows as null in the joined
    // text.
    public Response itemHandler(Params params) {
        Item item = params.getValue(Item.class, "item");
        return ResponseHelper.getInstance().makeResponse(HttpStatus.CREATED, item.name + " " + item.note, null);
    }

    public Response itemsHandler(Params params) {
        // The list parameter is read as a raw List, and only its size is returned.
        return ok(params.getValue(List.class, "items").size());
    }

    public Response waitHandler() throws InterruptedException {
        ENTERED.countDown();
        // Waits at most 10 seconds for RELEASE and then replies anyway.
        RELEASE.await(10, TimeUnit.SECONDS);
        return ok("wait");
    }
}
