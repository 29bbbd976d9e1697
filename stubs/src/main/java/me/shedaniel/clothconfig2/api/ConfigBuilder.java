// Stand-in for Cloth Config's screen builder (working replacement): collects the title, the
// categories in order and the saving runnable, and builds the screen that keeps them.
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.clothconfig2.gui.ClothConfigScreen;

import net.minecraft.class_2561;
import net.minecraft.class_437;

public final class ConfigBuilder {
    private final List<ConfigCategory> categories = new ArrayList<>();
    private class_437 parent;
    private class_2561 title = class_2561.method_43470("");
    private Runnable savingRunnable = () -> {};

    private ConfigBuilder() {}

    public static ConfigBuilder create() { return new ConfigBuilder(); }

    public ConfigBuilder setParentScreen(class_437 parent) { this.parent = parent; return this; }

    public ConfigBuilder setTitle(class_2561 title) { this.title = title; return this; }

    public ConfigCategory getOrCreateCategory(class_2561 name) {
        for (ConfigCategory category : categories) {
            if (category.getName().toString().equals(name.toString())) return category;
        }
        ConfigCategory category = new ConfigCategory(name);
        categories.add(category);
        return category;
    }

    public ConfigEntryBuilder entryBuilder() { return new ConfigEntryBuilder(); }

    public ConfigBuilder setSavingRunnable(Runnable savingRunnable) { this.savingRunnable = savingRunnable; return this; }

    public class_437 build() { return new ClothConfigScreen(parent, title, List.copyOf(categories), savingRunnable); }
}
