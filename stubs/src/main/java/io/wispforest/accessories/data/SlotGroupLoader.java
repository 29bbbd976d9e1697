// Stand-in for Accessories' slot group loader (working replacement): the groups of
// accessories/groups.txt in the game folder, a line each: name order slot,slot,...
package io.wispforest.accessories.data;

import io.wispforest.accessories.api.slot.SlotGroup;
import io.wispforest.accessories.impl.SlotGroupImpl;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public final class SlotGroupLoader {
    public static final SlotGroupLoader INSTANCE = new SlotGroupLoader();
    private final Map<Boolean, Map<String, SlotGroup>> bySide = new HashMap<>();

    private SlotGroupLoader() {}

    /**
     * filterUniqueGroups is ignored here; in Accessories, true leaves out the group of unique
     * slots.
     */
    public final List<SlotGroup> getGroups(boolean isClientSide, boolean filterUniqueGroups) {
        return List.copyOf(bySide.computeIfAbsent(isClientSide, side -> {
            Map<String, SlotGroup> groups = new LinkedHashMap<>();
            for (String[] fields : DataFiles.read("groups.txt")) {
                groups.put(fields[0], new SlotGroupImpl(fields[0], "accessories.slot_group." + fields[0],
                        Integer.parseInt(fields[1]),
                        new LinkedHashSet<>(List.of(fields.length > 2 ? fields[2].split(",") : new String[0])),
                        "accessories:gui/group/" + fields[0]));
            }
            return groups;
        }).values());
    }
}
