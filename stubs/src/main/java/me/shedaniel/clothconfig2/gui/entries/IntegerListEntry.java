// Stand-in for Cloth Config's int field (working replacement): its text must be a whole number
// from min to max before it can be saved.
package me.shedaniel.clothconfig2.gui.entries;

import java.util.Optional;
import java.util.function.Consumer;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;

import net.minecraft.class_2561;

public final class IntegerListEntry extends AbstractConfigListEntry<Integer> {
    private final int min;
    private final int max;

    public IntegerListEntry(class_2561 fieldName, int value, Integer defaultValue, int min, int max,
                            class_2561 tooltip, Consumer<Integer> saveConsumer) {
        super(fieldName, Integer.toString(value), defaultValue, tooltip, saveConsumer);
        this.min = min;
        this.max = max;
    }

    public int getMin() { return min; }

    public int getMax() { return max; }

    /**
     * Throws on text that is not a whole number; Cloth Config's getValue returns 0 then.
     */
    @Override public Integer getValue() { return Integer.parseInt(getText().trim()); }

    @Override
    public Optional<String> getError() {
        try {
            int value = getValue();
            if (value < min) return Optional.of("too small: the minimum is " + min);
            if (value > max) return Optional.of("too large: the maximum is " + max);
            return Optional.empty();
        } catch (NumberFormatException ex) {
            return Optional.of("not a whole number: " + getText());
        }
    }
}
