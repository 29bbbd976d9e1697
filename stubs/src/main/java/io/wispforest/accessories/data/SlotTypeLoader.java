// Stand-in for Accessories' slot type loader (working replacement): the slot types of
// accessories/slots.txt in the game folder, a line each: name amount order.
package io.wispforest.accessories.data;

import io.wispforest.accessories.api.slot.SlotType;
import io.wispforest.accessories.impl.SlotTypeImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class SlotTypeLoader {
    public static final SlotTypeLoader INSTANCE = new SlotTypeLoader();
    private final Map<Boolean, Map<String, SlotType>> bySide = new HashMap<>();

    private SlotTypeLoader() {}

    /** The same map object on every call for a side. */
    public final Map<String, SlotType> getSlotTypes(boolean isClientSide) {
        return bySide.computeIfAbsent(isClientSide, side -> {
            Map<String, SlotType> types = new LinkedHashMap<>();
            for (String[] fields : DataFiles.read("slots.txt")) {
                types.put(fields[0], new SlotTypeImpl(fields[0], "accessories.slot." + fields[0].replace(':', '.'),
                        Integer.parseInt(fields[1]), Integer.parseInt(fields[2])));
            }
            return Collections.unmodifiableMap(types);
        });
    }
}
