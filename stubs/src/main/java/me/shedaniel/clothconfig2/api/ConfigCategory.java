// Stand-in for Cloth Config's category (working replacement): a name and its entries in order.
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;

public final class ConfigCategory {
    private final class_2561 name;
    private final List<AbstractConfigListEntry<?>> entries = new ArrayList<>();

    ConfigCategory(class_2561 name) { this.name = name; }

    public class_2561 getName() { return name; }

    public List<AbstractConfigListEntry<?>> getEntries() { return entries; }

    public ConfigCategory addEntry(AbstractConfigListEntry<?> entry) { entries.add(entry); return this; }
}
