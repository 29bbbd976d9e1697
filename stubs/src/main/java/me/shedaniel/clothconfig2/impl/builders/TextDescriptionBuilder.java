// Stand-in for Cloth Config's text description builder (working replacement); there is no
// renderer here, so the color is not kept.
package me.shedaniel.clothconfig2.impl.builders;

import me.shedaniel.clothconfig2.gui.entries.TextListEntry;

import net.minecraft.class_2561;

public final class TextDescriptionBuilder {
    private final class_2561 text;

    public TextDescriptionBuilder(class_2561 text) { this.text = text; }

    public TextDescriptionBuilder setColor(int color) { return this; }

    public TextListEntry build() { return new TextListEntry(text); }
}
