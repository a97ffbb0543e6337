/*
 * Checks that DtoUtils fills a DTO's public fields from a map, including the InputIgnore id, and
 * that parseList converts each map in turn, leaving absent fields null.
 */
package com.elnetix.apitools.utils;

import static org.assertj.core.api.Assertions.assertThat;

import com.elnetix.testapp.TestController.Item;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class DtoUtilsTest {

    @Test
    void convertsObjectsAndListsToTheDto() {
        Item item = DtoUtils.parse(Item.class, Map.of("name", "a", "id", 3));
        assertThat(item.name).isEqualTo("a");
        assertThat(item.id).isEqualTo(3);
        List<Item> items = DtoUtils.parseList(Item.class, List.of(Map.of("name", "b"), Map.of("note", "c")));
        assertThat(items).extracting(i -> i.name + " " + i.note).containsExactly("b null", "null c");
    }
}
