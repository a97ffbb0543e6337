/*
 * Routes a JSON request to a handler method on a target object, based on a list of Operation
 * descriptions. parseRequest finds the first operation whose qualified name equals the text of the
 * request's "request" field. It then validates and converts each declared parameter from the
 * "data" object and invokes the target's handler with a Params bundle or with no arguments. Atomic
 * values go through DataTypeChecker, and DTO values go through mapParam, which maps them with
 * Jackson and checks each declared field against its InputIgnore settings. Every outcome is
 * returned as a ResponseEntity built by ResponseHelper.
 */
package com.elnetix.apitools.core;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.elnetix.apitools.annotation.InputIgnore;
import com.elnetix.apitools.helper.DataTypeChecker;
import com.elnetix.apitools.helper.Params;
import com.elnetix.apitools.helper.ResponseHelper;
import com.elnetix.apitools.model.OpParam;
import com.elnetix.apitools.model.Operation;
import com.elnetix.apitools.model.Param;
import com.elnetix.apitools.model.Response;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.ReflectionUtils;

public class RequestParser {

    private Object target;
    private final MethodExecutor methodExecutor;
    private final ResponseHelper responseHelper;
    private List<Operation> operationList;

    /**
     * The operation list is read as given, such as the one AnnotationParser.parse builds, and
     * target must declare the handler methods those operations name.
     */
    public RequestParser(Object target, List<Operation> operationList){
        this.responseHelper = ResponseHelper.getInstance();
        this.methodExecutor = MethodExecutor.getInstance();
        this.target = target;
        this.operationList = operationList;
    }

    public ResponseEntity<Response> parseRequest(JsonNode request){
        if(!request.has("request")){
            return responseHelper.makeResponseEntity(HttpStatus.EXPECTATION_FAILED, null, "No request specified.");
        }

        // These defaults hold when no operation name matches, so that case ends as NOT_FOUND with
        // the generic message.
        boolean hasError = true;
        String errorMessage = "Unable to handle your request.";
        HttpStatus httpStatus = HttpStatus.NOT_FOUND;

        Params params = new Params();

        Response methodResponse = null;

        for(Operation op: operationList){
            // Only the first matching operation is used, because the break at the end of this loop
            // body stops the search after it.
            if(!op.getQualifiedName().equals(request.get("request").asText())){
                continue;
            }else{
                hasError = false;
            }

            if(op.getParameters() != null){
                if(!request.has("data")){
                    hasError = true;
                    errorMessage = "No data provided.";
                    httpStatus = HttpStatus.EXPECTATION_FAILED;
                    // This break leaves the operation loop and goes straight to the error
                    // response.
                    break;
                }

                JsonNode requestData = request.get("data");
                for(OpParam opParam: op.getParameters()){

                    // A missing required key stops the parameter loop, and the hasError check
                    // below then skips the handler call. A missing optional key is simply not
                    // added to Params.
                    if(!requestData.has(opParam.getKey()) && !opParam.isOptional()){
                        hasError = true;
                        errorMessage = "\'"+opParam.getKey()+"\' field is missing.";
                        httpStatus = HttpStatus.EXPECTATION_FAILED;
                        break;
                    }

                    if(!requestData.has(opParam.getKey()))
                        continue;

                    if(opParam.isAtomic()){
                        if(opParam.isTypeOfList()){
                            if(!requestData.get(opParam.getKey()).isArray()){
                                hasError = true;
                                errorMessage = "Expected list for '"+opParam.getKey()+"' field.";
                                httpStatus = HttpStatus.EXPECTATION_FAILED;
                                break;
                            }

                            List<Object> atomList = new ArrayList<>();

                            ArrayNode atomArray = (ArrayNode) requestData.get(opParam.getKey());
                            // Each element must convert, and a null from DataTypeChecker marks a
                            // mismatch; if the second of three elements fails, the whole parameter
                            // is rejected and no partial list is kept. This break only ends the
                            // element loop, so the hasError check below is what ends the parameter
                            // loop.
                            for(int k = 0; k < atomArray.size(); k++){
                                Object atom = DataTypeChecker.getDataFromJsonNode(atomArray.get(k), (DataTypeChecker.SupportedTypes) opParam.getDataType());
                                if(atom == null){
                                    hasError = true;
                                    errorMessage = "\'"+opParam.getKey()+"\' must be of type List<"+opParam.getDataType().toString()+">.";
                                    httpStatus = HttpStatus.EXPECTATION_FAILED;
                                    break;
                                }
                                atomList.add(atom);
                            }

                            if(hasError)
                                break;

                            params.add(new Param(opParam.getKey(), atomList));
                            continue;
                        }


                        // Jackson gives a JSON null the text "null", so a null passes this check
                        // and reaches the next one, while an empty string is refused here.
                        if(requestData.get(opParam.getKey()).asText().length() <= 0){
                            hasError = true;
                            errorMessage = "\'"+opParam.getKey()+"\' field cannot be empty.";
                            httpStatus = HttpStatus.EXPECTATION_FAILED;
                            break;
                        }

                        // A JSON null becomes a Param with a null value instead of being
                        // converted.
                        if(NullNode.getInstance().equals(requestData.get(opParam.getKey()))){
                            params.add(new Param(opParam.getKey(), null));
                            continue;
                        }

                        Object reqData = DataTypeChecker.getDataFromJsonNode(requestData.get(opParam.getKey()),
                                (DataTypeChecker.SupportedTypes) opParam.getDataType());
                        if(reqData == null){
                            hasError = true;
                            errorMessage = "\'"+opParam.getKey()+"\' must be of type <"+opParam.getDataType().toString()+">.";
                            httpStatus = HttpStatus.EXPECTATION_FAILED;
                            break;
                        }

                        params.add(new Param(opParam.getKey(), reqData));
                    }else{
                        JsonNode dtoJSON;
                        Object mappedParam;

                        // For a single DTO, mapParam returns either a Param or a ready error
                        // ResponseEntity, and the error is returned at once instead of going
                        // through hasError.
                        if(!opParam.isTypeOfList()){
                            dtoJSON = requestData.get(opParam.getKey());
                            mappedParam = mapParam(opParam, dtoJSON);

                            if(mappedParam.getClass() != Param.class)
                                return (ResponseEntity<Response>) mappedParam;
                            else
                                params.add((Param) mappedParam);

                            continue;
                        }

                        if(!requestData.get(opParam.getKey()).isArray()){
                            hasError = true;
                            errorMessage = "Expected list for '"+opParam.getKey()+"' field.";
                            httpStatus = HttpStatus.EXPECTATION_FAILED;
                            break;
                        }

                        List<Object> dtoList = new ArrayList<Object>();

                        ArrayNode dtoArray = (ArrayNode) requestData.get(opParam.getKey());
                        // The first element that fails mapping ends the whole request with its
                        // error. Each successful element adds only its mapped object, so the
                        // handler receives a List of DTOs under one key.
                        for(int k = 0; k < dtoArray.size(); k++){
                            dtoJSON = dtoArray.get(k);
                            mappedParam = mapParam(opParam, dtoJSON);

                            if(mappedParam.getClass() != Param.class)
                                return (ResponseEntity<Response>) mappedParam;
                            else
                                dtoList.add(((Param) mappedParam).getValue());
                        }

                        params.add(new Param(opParam.getKey(), dtoList));
                    }
                }
            }

            // The handler signature depends on how many values were collected. With none, for
            // example when every parameter was optional and absent, a no-argument method is looked
            // up; otherwise a method taking Params is looked up.
            if(!hasError){
                Method method = null;
                if(params.size() <= 0){
                    method = ReflectionUtils.findMethod(target.getClass(), op.getMethodName());
                }else{
                    method = ReflectionUtils.findMethod(target.getClass(), op.getMethodName(), Params.class);
                }

                // A name match without a method of the expected signature is treated as a
                // server-side error, not a client one.
                if(method == null){
                    hasError = true;
                    httpStatus = HttpStatus.INTERNAL_SERVER_ERROR;
                    errorMessage = "Could not find handler, internal error.";
                }else{
                    // The handler's return value is cast to Response, so a handler returning any
                    // other type fails here with a ClassCastException.
                    if(params.size() <= 0)
                        methodResponse = (Response) methodExecutor.exe(method, target);
                    else
                        methodResponse = (Response) methodExecutor.exe(method, target, params);
                }
            }
            break;
        }

        if(hasError)
            return responseHelper.makeResponseEntity(httpStatus, null, errorMessage);

        return responseHelper.makeResponseEntity(methodResponse);
    }

    /**
     * Maps one JSON node to the parameter's DTO class and validates it field by field. It returns
     * a Param on success or a ResponseEntity describing the first problem, which is why the caller
     * compares the class of the result. Only fields declared directly on the DTO class are
     * checked.
     */
    private Object mapParam(OpParam entry, JsonNode dtoJSON){
        ObjectMapper mapper = new ObjectMapper();
        Class<?> dto = (Class<?>) entry.getDataType();
        String key = entry.getKey();

        Object mappedDTO = null;

        try {
            // Data that Jackson cannot bind raises JsonProcessingException, and the reply includes
            // the list of expected field names from getFields.
            mappedDTO = mapper.treeToValue(dtoJSON, dto);
            // A JSON null maps to no DTO at all and is refused like data that does not fit.
            if (mappedDTO == null)
                throw new JsonMappingException(null, "Null entry.");
        } catch (JsonProcessingException e) {
            return responseHelper.makeResponseEntity(HttpStatus.EXPECTATION_FAILED, null, new HashMap<String, Object>(){
                {
                    put("Error", "Field \'"+key+"\' contains invalid data. Please refer to map for required data.");
                    put("Map", getFields(dto));
                }
            });
        }

        try{
            for(final Field field : mappedDTO.getClass().getDeclaredFields()) {
                field.setAccessible(true);

                final String fieldName = field.getName();

                // A field is required unless InputIgnore is present with value true. Primitive
                // fields are read back boxed and are never null, so only reference fields can
                // trigger the missing-field error.
                if(!field.isAnnotationPresent(InputIgnore.class) || !field.getAnnotation(InputIgnore.class).value()){
                    if(field.get(mappedDTO) == null){
                        return responseHelper.makeResponseEntity(HttpStatus.EXPECTATION_FAILED, null, new HashMap<String, Object>(){
                            {
                                put("Error", "\'"+fieldName+"\' entry of '"+key+"\' field is missing. Please refer to map for required data.");
                                put("Map", getFields(dto));
                            }
                        });
                    }

                    // Only a String field can equal the empty string here, and this error carries
                    // no field map.
                    if("".equals(field.get(mappedDTO))){
                        return responseHelper.makeResponseEntity(HttpStatus.EXPECTATION_FAILED, null, new HashMap<String, Object>(){
                            {
                                put("Error", "\'"+fieldName+"\' entry of '"+key+"\' field is empty.");
                            }
                        });
                    }
                }else{
                    // An ignored, non-optional field must be left at its default, and any other
                    // value means the client sent it; for example, an ignored int set to 5 fails,
                    // while 0 passes.
                    if((!field.getAnnotation(InputIgnore.class).optional()) && (!fieldNotInitialized(field, mappedDTO))){
                        return responseHelper.makeResponseEntity(HttpStatus.EXPECTATION_FAILED, null, new HashMap<String, Object>(){
                            {
                                put("Error", "Unexpected field \'"+fieldName+"\' of entry \'"+key+"\'. Please refer to map for required data.");
                                put("Map", getFields(dto));
                            }
                        });
                    }
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return new Param(entry.getKey(), mappedDTO);
    }

    /**
     * Reports whether a field still holds its Java default: false for a boolean, zero for a
     * numeric primitive, or null for a reference type. For example, a double at 0.0 or a String at
     * null counts as not initialized, while a true boolean does not.
     */
    private boolean fieldNotInitialized(Field field, Object obj){
        field.setAccessible(true);

        final Class<?> t = field.getType();
        try{
            final Object v = field.get(obj);

            if (t == boolean.class && Boolean.FALSE.equals(v)){
                return true;
            }

            if (t.isPrimitive() && v instanceof Number && ((Number) v).doubleValue() == 0){
                return true;
            }

            if (t.isPrimitive() && v == null){
                return true;
            }

            if (!t.isPrimitive() && v == null){
                return true;
            }

            return false;
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Builds the field map shown in error responses, listing required fields by name, prefixing
     * optional ignored ones with "[optional] ", and leaving out ignored non-optional ones. For
     * example, fields name, id (ignored) and note (ignored, optional) give ["name", "[optional]
     * note"].
     */
    private List<String> getFields(Class<?> obj){
        ArrayList<String> fields = new ArrayList<String>();

        for(final Field field : obj.getDeclaredFields()){
            if(!field.isAnnotationPresent(InputIgnore.class) || !field.getAnnotation(InputIgnore.class).value()){
                fields.add(field.getName());
            }else{
                if(field.getAnnotation(InputIgnore.class).optional())
                    fields.add("[optional] "+field.getName());
            }
        }

        return fields;
    }

}
