// Stand-in for the Minecraft client (plain stand-in): each line typed on standard input is one
// player action, and it prints what the game would show. End of input quits.
package net.minecraft.client.main;

import com.aetherteam.aether.client.event.hooks.GuiHooks;
import com.terraformersmc.modmenu.api.ModMenuApi;

import io.wispforest.accessories.api.slot.SlotGroup;
import io.wispforest.accessories.client.gui.AccessoriesExperimentalScreen;
import io.wispforest.accessories.client.gui.AccessoriesScreen;
import io.wispforest.accessories.data.SlotGroupLoader;
import io.wispforest.accessories.data.SlotTypeLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import me.shedaniel.clothconfig2.gui.entries.IntegerListEntry;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_437;

import org.anti_ad.mc.ipnext.inventory.scrolling.ScrollingUtils;

import yalter.mousetweaks.api.MouseTweaksDisableWheelTweak;

public final class Main {
    private static final String HELP = "commands: slots, groups, config, set N TEXT, save, open, open experimental, close,"
            + " scroll, wheel, aether";
    private static final class_310 CLIENT = class_310.method_1551();

    private Main() {}

    public static void main(String[] args) throws IOException {
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            run(line.strip());
            System.out.flush();
        }
    }

    private static void run(String line) {
        switch (line) {
            case "slots" -> SlotTypeLoader.INSTANCE.getSlotTypes(true).forEach((name, type) -> System.out.printf(
                    "slot %s amount=%d order=%d translation=%s%n", name, type.amount(), type.order(), type.translation()));
            case "groups" -> {
                for (SlotGroup group : SlotGroupLoader.INSTANCE.getGroups(true, false)) {
                    System.out.printf("group %s order=%d translation=%s slots=%s%n",
                            group.name(), group.order(), group.translation(), new TreeSet<>(group.slots()));
                }
            }
            case "config" -> {
                for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
                    CLIENT.field_1755 = api.getModConfigScreenFactory().create(CLIENT.field_1755);
                }
                printConfigScreen();
            }
            case "save" -> {
                if (!(CLIENT.field_1755 instanceof ClothConfigScreen screen)) {
                    System.out.println("no config screen is open");
                    return;
                }
                try {
                    CLIENT.field_1755 = screen.save();
                    System.out.println("saved");
                } catch (IllegalStateException ex) {
                    System.out.println("save refused: " + ex.getMessage());
                }
            }
            case "open" -> CLIENT.field_1755 = new AccessoriesScreen();
            case "open experimental" -> CLIENT.field_1755 = new AccessoriesExperimentalScreen();
            case "close" -> CLIENT.field_1755 = null;
            case "scroll" -> {
                int before = ScrollingUtils.INSTANCE.scrolls();
                ScrollingUtils.INSTANCE.scrollFullStack();
                System.out.println(ScrollingUtils.INSTANCE.scrolls() > before ? "scroll ran" : "scroll cancelled");
            }
            case "wheel" -> System.out.println(CLIENT.field_1755 != null
                    && CLIENT.field_1755.getClass().isAnnotationPresent(MouseTweaksDisableWheelTweak.class)
                    ? "wheel tweak skipped" : "wheel tweak runs");
            case "aether" -> System.out.println(GuiHooks.isAccessoryButtonEnabled()
                    ? "aether accessories button shown" : "aether accessories button hidden");
            default -> {
                if (line.startsWith("set ")) set(line.substring(4));
                else System.out.println(HELP);
            }
        }
    }

    /** Types TEXT, which may be empty, into entry N of the open config screen. */
    private static void set(String numberAndText) {
        String[] parts = numberAndText.split(" ", 2);
        List<AbstractConfigListEntry<?>> entries = entries();
        int number;
        try {
            number = Integer.parseInt(parts[0]);
        } catch (NumberFormatException ex) {
            number = 0;
        }
        if (number < 1 || number > entries.size() || entries.get(number - 1).getText() == null) {
            System.out.println("no field " + parts[0] + " on the open screen");
            return;
        }
        AbstractConfigListEntry<?> entry = entries.get(number - 1);
        entry.setText(parts.length > 1 ? parts[1] : "");
        System.out.printf("%d. %s = [%s]%n", number, entry.getFieldName(), entry.getText());
    }

    private static List<AbstractConfigListEntry<?>> entries() {
        List<AbstractConfigListEntry<?>> entries = new ArrayList<>();
        if (CLIENT.field_1755 instanceof ClothConfigScreen screen) {
            screen.getCategories().forEach(category -> entries.addAll(category.getEntries()));
        }
        return entries;
    }

    private static void printConfigScreen() {
        if (!(CLIENT.field_1755 instanceof ClothConfigScreen screen)) {
            System.out.println("no config screen");
            return;
        }
        System.out.println("screen " + screen.getTitle());
        int number = 0;
        for (ConfigCategory category : screen.getCategories()) {
            System.out.println("category " + category.getName());
            for (AbstractConfigListEntry<?> entry : category.getEntries()) {
                number++;
                if (entry.getText() == null) {
                    System.out.printf("%d. %s%n", number, entry.getFieldName());
                    continue;
                }
                String range = entry instanceof IntegerListEntry field ? " (" + field.getMin() + " to " + field.getMax() + ")" : "";
                System.out.printf("%d. %s = [%s]%s default=[%s]%n", number, entry.getFieldName(), entry.getText(), range,
                        entry.getDefaultValue());
                entry.getTooltip().ifPresent(tooltip -> System.out.println("   " + tooltip));
            }
        }
    }
}
