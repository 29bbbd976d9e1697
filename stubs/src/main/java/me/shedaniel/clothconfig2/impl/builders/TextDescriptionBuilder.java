// Stand-in for Cloth Config's text description builder (working replacement).
package me.shedaniel.clothconfig2.impl.builders;

import me.shedaniel.clothconfig2.gui.entries.TextListEntry;

import net.minecraft.class_2561;

public final class TextDescriptionBuilder {
    private final class_2561 text;
    private int color = -1;

    public TextDescriptionBuilder(class_2561 text) { this.text = text; }

    public TextDescriptionBuilder setColor(int color) { this.color = color; return this; }

    public TextListEntry build() { return new TextListEntry(text, color); }
}
