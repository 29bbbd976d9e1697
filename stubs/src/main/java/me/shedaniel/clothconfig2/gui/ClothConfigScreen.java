// Stand-in for Cloth Config's screen (working replacement): keeps the title, the categories and
// their entries, and does what Save does.
package me.shedaniel.clothconfig2.gui;

import java.util.List;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;

import net.minecraft.class_2561;
import net.minecraft.class_437;

public final class ClothConfigScreen extends class_437 {
    private final class_437 parent;
    private final class_2561 title;
    private final List<ConfigCategory> categories;
    private final Runnable savingRunnable;

    public ClothConfigScreen(class_437 parent, class_2561 title, List<ConfigCategory> categories, Runnable savingRunnable) {
        this.parent = parent;
        this.title = title;
        this.categories = categories;
        this.savingRunnable = savingRunnable;
    }

    public class_2561 getTitle() { return title; }

    public List<ConfigCategory> getCategories() { return categories; }

    /**
     * Refused, naming the entry, while an entry's text can't be saved; else every entry saves its
     * value, then the saving runnable runs. Answers the screen to go back to.
     */
    public class_437 save() {
        // Throws at the first entry with an error; Cloth Config instead keeps its Save button
        // disabled while any entry has one.
        for (ConfigCategory category : categories) {
            for (AbstractConfigListEntry<?> entry : category.getEntries()) {
                entry.getError().ifPresent(error -> {
                    throw new IllegalStateException(entry.getFieldName() + ": " + error);
                });
            }
        }
        categories.forEach(category -> category.getEntries().forEach(AbstractConfigListEntry::save));
        savingRunnable.run();
        return parent;
    }
}
