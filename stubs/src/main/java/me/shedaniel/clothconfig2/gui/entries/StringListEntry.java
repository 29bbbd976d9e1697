// Stand-in for Cloth Config's text field (working replacement): its value is the text typed.
package me.shedaniel.clothconfig2.gui.entries;

import java.util.function.Consumer;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;

import net.minecraft.class_2561;

public final class StringListEntry extends AbstractConfigListEntry<String> {
    public StringListEntry(class_2561 fieldName, String value, String defaultValue, class_2561 tooltip,
                           Consumer<String> saveConsumer) {
        super(fieldName, value, defaultValue, tooltip, saveConsumer);
    }

    @Override public String getValue() { return getText(); }
}
