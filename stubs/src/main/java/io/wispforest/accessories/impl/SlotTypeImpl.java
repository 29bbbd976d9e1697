// Stand-in for Accessories' slot type implementation (working replacement).
package io.wispforest.accessories.impl;

import io.wispforest.accessories.api.slot.SlotType;

public record SlotTypeImpl(String name, String translation, int amount, int order) implements SlotType {}
