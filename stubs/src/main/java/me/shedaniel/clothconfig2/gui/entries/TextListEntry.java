// Stand-in for Cloth Config's text description (working replacement): shows text, holds no value.
package me.shedaniel.clothconfig2.gui.entries;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;

import net.minecraft.class_2561;

public final class TextListEntry extends AbstractConfigListEntry<Void> {
    public TextListEntry(class_2561 text) { super(text, null, null, null, null); }

    @Override public Void getValue() { return null; }
}
