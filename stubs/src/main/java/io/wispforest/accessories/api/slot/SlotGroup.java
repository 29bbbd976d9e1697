// Stand-in for Accessories' slot group (working replacement).
package io.wispforest.accessories.api.slot;

import java.util.Set;

public interface SlotGroup {
    String name();

    String translation();

    int order();

    Set<String> slots();

    String icon();
}
