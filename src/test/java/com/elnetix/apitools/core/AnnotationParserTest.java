/*
 * Checks how AnnotationParser turns TestController's Operations annotation into Operation models,
 * using "Do" as the handler suffix.
 */
package com.elnetix.apitools.core;

import static org.assertj.core.api.Assertions.assertThat;

import com.elnetix.apitools.annotation.Operations;
import com.elnetix.apitools.helper.DataTypeChecker.SupportedTypes;
import com.elnetix.apitools.model.OpParam;
import com.elnetix.apitools.model.Operation;
import com.elnetix.testapp.TestController;

import java.util.List;

import org.junit.jupiter.api.Test;

class AnnotationParserTest {

    @Test
    void namesHandlersAndKeepsOnlyParametersWithOneType() {
        List<Operation> ops = AnnotationParser.parse(TestController.class.getAnnotation(Operations.class), "Do");
        assertThat(ops).extracting(Operation::getQualifiedName).containsExactly("typed", "none", "odd", "missing", "item", "items", "wait");
        // The handler name is the operation name plus the suffix, unless methodName is given, as
        // for odd, which maps to noneHandler.
        assertThat(ops).extracting(Operation::getMethodName)
                .containsExactly("typedDo", "noneDo", "noneHandler", "missingDo", "itemDo", "itemsDo", "waitDo");

        // Index 9 is the tenth declared parameter, ints, an atomic INT flagged as a list; index
        // 10, opt, keeps its optional flag.
        OpParam ints = ops.get(0).getParameters().get(9);
        assertThat(ints.getKey()).isEqualTo("ints");
        assertThat(ints.isAtomic()).isTrue();
        assertThat(ints.getDataType()).isEqualTo(SupportedTypes.INT);
        assertThat(ints.isTypeOfList()).isTrue();
        assertThat(ops.get(0).getParameters().get(10).isOptional()).isTrue();
        // An operation declaring no params yields null, but odd yields an empty list, because both
        // (type and dto) and neither (no type) are dropped for not having exactly one type.
        assertThat(ops.get(1).getParameters()).isNull();
        assertThat(ops.get(2).getParameters()).isEmpty();
        OpParam items = ops.get(5).getParameters().get(0);
        // A dto parameter is non-atomic, and its data type is the DTO class.
        assertThat(items.isAtomic()).isFalse();
        assertThat(items.getDataType()).isEqualTo(TestController.Item.class);
    }
}
