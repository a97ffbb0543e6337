/*
 * Exposes a users endpoint with two operations, greet and register, declared by annotation. Each
 * request names an operation, and the library routes it to the method named after that operation
 * plus the configured suffix (Handler by default), passing the checked values in a Params object.
 */
package com.elnetix.example;

import com.elnetix.apitools.annotation.APIController;
import com.elnetix.apitools.annotation.Operation;
import com.elnetix.apitools.annotation.Operations;
import com.elnetix.apitools.annotation.Parameter;
import com.elnetix.apitools.helper.DataTypeChecker.SupportedTypes;
import com.elnetix.apitools.helper.Params;
import com.elnetix.apitools.helper.ResponseHelper;
import com.elnetix.apitools.model.Response;

import org.springframework.http.HttpStatus;

@APIController("users")
@Operations({
        @Operation(value = "greet", params = {
                @Parameter(value = "name", type = SupportedTypes.TEXT),
                @Parameter(value = "age", type = SupportedTypes.INT, optional = true)
        }),
        @Operation(value = "register", params = {
                @Parameter(value = "user", dto = UserDto.class)
        })
})
public class UserController {

    public Response greetHandler(Params params) {
        String greeting = "Hello " + params.getValue(String.class, "name");
        // age is optional, so the suffix is added only when isUsable reports a value for it; with
        // name Ann and age 30 the reply data is "Hello Ann, aged 30".
        if (params.isUsable("age"))
            greeting += ", aged " + params.getValue(Integer.class, "age");
        return ResponseHelper.getInstance().makeResponse(HttpStatus.OK, greeting, null);
    }

    public Response registerHandler(Params params) {
        // user arrives already converted to a UserDto; a request that sends id is rejected, so id
        // is filled here before the 201 reply.
        UserDto user = params.getValue(UserDto.class, "user");
        user.setId(1);
        return ResponseHelper.getInstance().makeResponse(HttpStatus.CREATED, user, null);
    }
}
