// Stand-in for Accessories' slot type (working replacement).
package io.wispforest.accessories.api.slot;

public interface SlotType {
    String name();

    String translation();

    int amount();

    int order();
}
