/*
 * Checks the shared ControllerRegistry: "/a/", "/a" and "a" resolve to the same key, the first
 * controller pushed for a key wins, a null controller is not stored, and locking stops later
 * pushes.
 */
package com.elnetix.apitools.context;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;

import org.junit.jupiter.api.Test;

class ControllerRegistryTest {

    @Test
    void cleansPathsKeepsTheFirstEntryAndRefusesOnceLocked() {
        ControllerRegistry registry = ControllerRegistry.getInstance();
        registry.pushEntry("/a/", "first", List.of());
        registry.pushEntry("a", "second", List.of());
        registry.pushEntry("b", null, List.of());
        assertThat(registry.fetchEntry("/a").getController()).isEqualTo("first");
        assertThat(registry.exists("b")).isFalse();
        assertThat(registry.fetchEntry("b")).isNull();

        registry.lockRegistry();
        registry.pushEntry("c", "third", List.of());
        assertThat(registry.exists("c")).isFalse();
    }
}
