/*
 * Turns an Operations annotation into Operation models, one per nested operation annotation, in
 * declaration order. Each model gets the annotation value as its qualified name, a handler method
 * name, and either no parameter list or a list of the parameters that could be classified. A
 * parameter is atomic when it names a supported type and no DTO class, and a DTO parameter when it
 * names a class and the type NONE. Any other mix is logged and dropped, and the rest of the
 * operation still loads.
 */
package com.elnetix.apitools.core;

import com.elnetix.apitools.annotation.Operations;
import com.elnetix.apitools.annotation.Parameter;
import com.elnetix.apitools.helper.DataTypeChecker;
import com.elnetix.apitools.model.OpParam;
import com.elnetix.apitools.model.Operation;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *
 * This class is used to create a list of {@link Operation} from a {@link com.elnetix.apitools.annotation.Operations}
 *
 */

public class AnnotationParser {
    private static final Logger LOGGER = Logger.getLogger(AnnotationParser.class.getName());

    /**
     * <p>
     * Parses a {@link com.elnetix.apitools.annotation.Operations} and converts it into a {@link Operation} list.
     * </p>
     *
     * @param operations Operations to be parsed.
     * @param defaultMethodSuffix Default handler method suffix.
     * @return List of {@link Operation} parsed
     */
    public static List<Operation> parse(Operations operations, String defaultMethodSuffix){
        List<Operation> opList = new ArrayList<Operation>();

        for(com.elnetix.apitools.annotation.Operation operation: operations.value()){
            Operation op = new Operation();
            op.setQualifiedName(operation.value());

            // An empty methodName falls back to the value plus the suffix, e.g. value "getUser"
            // with suffix "Handler" gives "getUserHandler".
            if(operation.methodName().length() > 0){
                op.setMethodName(operation.methodName());
            }else{
                op.setMethodName(operation.value()+defaultMethodSuffix);
            }

            // Stays null when no parameters are declared, which RequestParser reads as needing no
            // "data" object. If parameters are declared but all of them are dropped, the list is
            // empty but not null, so "data" is still required.
            List<OpParam> params = null;

            if(operation.params().length > 0){
                params = new ArrayList<OpParam>();
                for(Parameter parameter: operation.params()){
                    OpParam param = new OpParam();

                    param.setKey(parameter.value());

                    param.setOptional(parameter.optional());

                    if(!parameter.type().equals(DataTypeChecker.SupportedTypes.NONE) && parameter.dto().equals(void.class)){ // Atomic
                        param.setAtomic(true);
                        param.setDataType(parameter.type());
                    } else if(!parameter.dto().equals(void.class) && parameter.type().equals(DataTypeChecker.SupportedTypes.NONE)){ // Not Atomic
                        param.setAtomic(false);
                        param.setDataType(parameter.dto());
                    } else{
                        LOGGER.log(Level.SEVERE, "Could not determine type value predominance for parameter <"+parameter.value()+">, parameter will be ignored.");
                        continue;
                    }

                    param.setTypeOfList(parameter.list());

                    params.add(param);
                }
            }

            op.setParameters(params);
            opList.add(op);
        }

        return opList;
    }
}
