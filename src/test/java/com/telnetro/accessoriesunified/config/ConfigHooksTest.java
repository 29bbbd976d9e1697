/*
 * Tests ConfigHooks against ConfigStore's static settings: each test sets them with the store's
 * setters, then checks what overrideSlotAmounts and sortAndConfigureGroups build. It also checks
 * that both keep their result until the input object or the settings change. The store is shared
 * across the JVM, so its settings are reset before each test.
 */
package com.telnetro.accessoriesunified.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.wispforest.accessories.api.slot.SlotGroup;
import io.wispforest.accessories.api.slot.SlotType;
import io.wispforest.accessories.client.gui.AccessoriesScreen;
import io.wispforest.accessories.impl.SlotGroupImpl;
import io.wispforest.accessories.impl.SlotTypeImpl;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_310;
import net.minecraft.class_437;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Runs in its own JVM, in target/, with the stand-in SlotType and SlotGroup objects. */
class ConfigHooksTest {
    @BeforeAll
    static void noConfigFile() throws IOException {
        // Otherwise a file left from an earlier run would be loaded as the starting settings.
        Files.deleteIfExists(Path.of("config", "accessories-unified-fix.properties"));
    }

    @BeforeEach
    void clearConfig() {
        // Empty text clears a list and -1 clears a single value; belt and misc are the only single
        // keys these tests set, so new ones need resetting here.
        ConfigStore.setSlotAmountOverridesText("");
        ConfigStore.setSlotsToAddText("");
        ConfigStore.setSlotsToRemoveText("");
        ConfigStore.setGroupLayout("");
        ConfigStore.setSlotAmount("belt", -1);
        ConfigStore.setGroupOrder("misc", -1);
    }

    private static SlotType slot(String name, int order) {
        return new SlotTypeImpl(name, "accessories.slot." + name, 1, order);
    }

    private static SlotGroup group(String name, int order, String... slots) {
        // The icon names its group, so a created group shows whose icon it took.
        return new SlotGroupImpl(name, "accessories.slot_group." + name, order, new LinkedHashSet<>(List.of(slots)), "icon:" + name);
    }

    private static Map<String, SlotType> slots() {
        Map<String, SlotType> slots = new LinkedHashMap<>();
        // Order is the map's size before the put: ring 0, belt 10, face 20. Each call builds a new
        // map with equal content.
        for (String name : List.of("ring", "belt", "face")) slots.put(name, slot(name, slots.size() * 10));
        return slots;
    }

    @Test
    void slotAmountsRemovedAndAddedSlots() {
        ConfigStore.setSlotAmountOverridesText("ring=99, ns:ear=3");
        ConfigStore.setSlotAmount("belt", 7);
        ConfigStore.setSlotsToRemoveText("face");
        ConfigStore.setSlotsToAddText("ns:ear, face, ring, shoulder");

        Map<?, ?> result = ConfigHooks.overrideSlotAmounts(slots());
        // Registered slots keep their order; ring and face from the add list already exist, so
        // only ns:ear and shoulder are appended, in the order given.
        assertEquals(List.of("ring", "belt", "face", "ns:ear", "shoulder"), List.copyOf(result.keySet()));
        SlotType ring = (SlotType) result.get("ring");
        // 99 from the list is capped to 64; the order stays 0.
        assertEquals(64, ring.amount());
        assertEquals(0, ring.order());
        assertEquals("accessories.slot.ring", ring.translation());
        assertEquals(7, ((SlotType) result.get("belt")).amount());
        // Removed face stays in the map with amount 0.
        assertEquals(0, ((SlotType) result.get("face")).amount());
        SlotType ear = (SlotType) result.get("ns:ear");
        assertEquals("ns:ear", ear.name());
        assertEquals("accessories.slot.ns.ear", ear.translation());
        // The amount list also reaches an added slot; added slots are ordered from 1000, so
        // shoulder gets 1001.
        assertEquals(3, ear.amount());
        assertEquals(1000, ear.order());
        SlotType shoulder = (SlotType) result.get("shoulder");
        assertEquals(1, shoulder.amount());
        assertEquals(1001, shoulder.order());
    }

    @Test
    void groupLayoutRemovalsOrderAndSorting() {
        List<SlotGroup> registered = List.of(group("head", 10, "hat", "face"), group("arm", 30, "hand", "ring", "wrist"),
                group("misc", 60, "charm"), group("leg", 40, "belt"));
        // Names in the layout are lower-cased. A named group's slots are replaced, so charm ends
        // up in no group, and ring and belt are taken from arm and leg.
        ConfigStore.setGroupLayout("Misc=ring, Ear;new=belt;empty=face");
        ConfigStore.setSlotsToRemoveText("face");
        ConfigStore.setGroupOrder("misc", 0);

        List<?> result = ConfigHooks.sortAndConfigureGroups(registered, true);
        // leg lost its only slot to the layout; the layout's empty group had only a removed slot.
        assertEquals(List.of("misc", "head", "new", "arm"), result.stream().map(group -> ((SlotGroup) group).name()).toList());
        SlotGroup misc = (SlotGroup) result.get(0);
        assertEquals(Set.of("ring", "ear"), misc.slots());
        assertEquals(0, misc.order());
        assertEquals("accessories.slot_group.misc", misc.translation());
        assertEquals(Set.of("hat"), ((SlotGroup) result.get(1)).slots());
        SlotGroup created = (SlotGroup) result.get(2);
        assertEquals(Set.of("belt"), created.slots());
        assertEquals(10, created.order());
        assertEquals("icon:head", created.icon());
        assertEquals("accessories.slot_group.new", created.translation());
        assertEquals(Set.of("hand", "wrist"), ((SlotGroup) result.get(3)).slots());
    }

    @Test
    void resultsAreKeptUntilTheConfigChanges() {
        Map<String, SlotType> slots = slots();
        // With no settings the input map itself comes back.
        assertSame(slots, ConfigHooks.overrideSlotAmounts(slots));
        ConfigStore.setSlotsToRemoveText("belt");
        Map<?, ?> first = ConfigHooks.overrideSlotAmounts(slots);
        assertNotSame(slots, first);
        assertSame(first, ConfigHooks.overrideSlotAmounts(slots));
        // An equal but different map is not taken from the cache.
        assertNotSame(first, ConfigHooks.overrideSlotAmounts(slots()));

        List<SlotGroup> groups = List.of(group("head", 10, "hat"), group("leg", 40, "belt"));
        List<?> clientGroups = ConfigHooks.sortAndConfigureGroups(groups, true);
        assertSame(clientGroups, ConfigHooks.sortAndConfigureGroups(List.copyOf(groups), true));
        // Each side keeps its own result.
        assertNotSame(clientGroups, ConfigHooks.sortAndConfigureGroups(groups, false));
        ConfigStore.setSlotsToRemoveText("");
        // With belt removed, leg had no slots and was dropped; clearing the removal brings it
        // back, giving two groups.
        List<?> changed = ConfigHooks.sortAndConfigureGroups(groups, true);
        assertNotSame(clientGroups, changed);
        assertEquals(2, changed.size());
    }

    @Test
    void accessoriesScreensAndTheirSubclassesCountAsOpen() {
        class_310 client = class_310.method_1551();
        // An anonymous subclass counts as the accessories screen.
        client.field_1755 = new AccessoriesScreen() {};
        assertTrue(ConfigHooks.isAccessoriesScreenOpen());
        client.field_1755 = new class_437();
        assertFalse(ConfigHooks.isAccessoriesScreenOpen());
        client.field_1755 = null;
        assertFalse(ConfigHooks.isAccessoriesScreenOpen());
    }
}
