// Stand-in for Cloth Config's int field builder (working replacement).
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Consumer;

import me.shedaniel.clothconfig2.gui.entries.IntegerListEntry;

import net.minecraft.class_2561;

public final class IntFieldBuilder {
    private final class_2561 fieldName;
    private final int value;
    private Integer defaultValue;
    private int min = Integer.MIN_VALUE;
    private int max = Integer.MAX_VALUE;
    private class_2561 tooltip;
    private Consumer<Integer> saveConsumer;

    public IntFieldBuilder(class_2561 fieldName, int value) {
        this.fieldName = fieldName;
        this.value = value;
    }

    public IntFieldBuilder setDefaultValue(int defaultValue) { this.defaultValue = defaultValue; return this; }

    public IntFieldBuilder setMin(int min) { this.min = min; return this; }

    public IntFieldBuilder setMax(int max) { this.max = max; return this; }

    public IntFieldBuilder setTooltip(class_2561 tooltip) { this.tooltip = tooltip; return this; }

    public IntFieldBuilder setSaveConsumer(Consumer<Integer> saveConsumer) { this.saveConsumer = saveConsumer; return this; }

    public IntegerListEntry build() {
        return new IntegerListEntry(fieldName, value, defaultValue, min, max, tooltip, saveConsumer);
    }
}
