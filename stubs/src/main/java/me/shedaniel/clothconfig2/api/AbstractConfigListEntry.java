// Stand-in for Cloth Config's entry (working replacement): a label, a tooltip, a default, the text
// its field shows (null for a description) and the consumer that saves its value.
package me.shedaniel.clothconfig2.api;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.class_2561;

public abstract class AbstractConfigListEntry<T> {
    private final class_2561 fieldName;
    private final class_2561 tooltip;
    private final T defaultValue;
    private final Consumer<T> saveConsumer;
    private String text;

    protected AbstractConfigListEntry(class_2561 fieldName, String text, T defaultValue, class_2561 tooltip,
                                      Consumer<T> saveConsumer) {
        this.fieldName = fieldName;
        this.text = text;
        this.defaultValue = defaultValue;
        this.tooltip = tooltip;
        this.saveConsumer = saveConsumer;
    }

    public class_2561 getFieldName() { return fieldName; }

    public Optional<class_2561> getTooltip() { return Optional.ofNullable(tooltip); }

    /**
     * Cloth Config returns this default in an Optional; here it is bare.
     */
    public T getDefaultValue() { return defaultValue; }

    public String getText() { return text; }

    /** Types into the field. */
    public void setText(String text) { this.text = text; }

    public abstract T getValue();

    /** Why the typed text can't be saved, if it can't. */
    public Optional<String> getError() { return Optional.empty(); }

    public void save() {
        if (saveConsumer != null) saveConsumer.accept(getValue());
    }
}
