// Stand-in for Cloth Config's entry builder (working replacement).
package me.shedaniel.clothconfig2.api;

import me.shedaniel.clothconfig2.impl.builders.IntFieldBuilder;
import me.shedaniel.clothconfig2.impl.builders.TextDescriptionBuilder;
import me.shedaniel.clothconfig2.impl.builders.TextFieldBuilder;

import net.minecraft.class_2561;

public final class ConfigEntryBuilder {
    ConfigEntryBuilder() {}

    public TextDescriptionBuilder startTextDescription(class_2561 text) { return new TextDescriptionBuilder(text); }

    public TextFieldBuilder startStrField(class_2561 label, String value) { return new TextFieldBuilder(label, value); }

    public IntFieldBuilder startIntField(class_2561 label, int value) { return new IntFieldBuilder(label, value); }
}
