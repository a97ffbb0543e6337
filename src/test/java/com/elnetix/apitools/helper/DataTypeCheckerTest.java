/*
 * Checks DataTypeChecker's two static helpers against single Jackson nodes: checkFromJsonNode
 * matches a node against a SupportedTypes value, and getDataFromJsonNode reads the value or
 * returns null on a mismatch.
 */
package com.elnetix.apitools.helper;

import static com.elnetix.apitools.helper.DataTypeChecker.checkFromJsonNode;
import static com.elnetix.apitools.helper.DataTypeChecker.getDataFromJsonNode;
import static org.assertj.core.api.Assertions.assertThat;

import com.elnetix.apitools.helper.DataTypeChecker.SupportedTypes;
import com.fasterxml.jackson.databind.node.FloatNode;
import com.fasterxml.jackson.databind.node.IntNode;
import com.fasterxml.jackson.databind.node.LongNode;
import com.fasterxml.jackson.databind.node.TextNode;

import java.text.SimpleDateFormat;

import org.junit.jupiter.api.Test;

class DataTypeCheckerTest {

    @Test
    void checksTheNodesExactType() {
        assertThat(checkFromJsonNode(IntNode.valueOf(1), SupportedTypes.INT)).isTrue();
        // The check is on the node's kind, not its value: a LongNode holding 1 is not INT, though
        // NUMBER accepts it.
        assertThat(checkFromJsonNode(LongNode.valueOf(1), SupportedTypes.INT)).isFalse();
        assertThat(checkFromJsonNode(LongNode.valueOf(1), SupportedTypes.NUMBER)).isTrue();
        assertThat(checkFromJsonNode(FloatNode.valueOf(1), SupportedTypes.FLOAT)).isTrue();
        // DATE needs a text node in day-month-year order with dashes; unparsable text or a
        // non-text node fails.
        assertThat(checkFromJsonNode(TextNode.valueOf("06-05-2024"), SupportedTypes.DATE)).isTrue();
        assertThat(checkFromJsonNode(TextNode.valueOf("xx"), SupportedTypes.DATE)).isFalse();
        assertThat(checkFromJsonNode(IntNode.valueOf(1), SupportedTypes.DATE)).isFalse();
        // NONE rejects a text node.
        assertThat(checkFromJsonNode(TextNode.valueOf("x"), SupportedTypes.NONE)).isFalse();
    }

    @Test
    void readsTheValueOrNullWhenTheTypeDiffers() throws Exception {
        assertThat(getDataFromJsonNode(FloatNode.valueOf(1.5f), SupportedTypes.FLOAT)).isEqualTo(1.5f);
        assertThat(getDataFromJsonNode(IntNode.valueOf(1), SupportedTypes.TEXT)).isNull();
        // The text "06-05-2024" reads as 6 May 2024, the same date as "2024-05-06" parsed with
        // yyyy-MM-dd, so the day comes first.
        assertThat(getDataFromJsonNode(TextNode.valueOf("06-05-2024"), SupportedTypes.DATE))
                .isEqualTo(new SimpleDateFormat("yyyy-MM-dd").parse("2024-05-06"));
        // A mismatched node yields null rather than an exception.
        assertThat(getDataFromJsonNode(IntNode.valueOf(5), SupportedTypes.DATE)).isNull();
    }
}
