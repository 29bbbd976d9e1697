// Stand-in for Accessories' slot group implementation (working replacement).
package io.wispforest.accessories.impl;

import io.wispforest.accessories.api.slot.SlotGroup;

import java.util.Set;

public record SlotGroupImpl(String name, String translation, int order, Set<String> slots, String icon) implements SlotGroup {}
