/*
 * Holds the manual slot settings in a Properties object backed by a file in the Fabric config
 * directory, or in ./config when the loader isn't present. The file is read lazily on the first
 * call to any public method. Setters change only memory and bump a revision counter, and save()
 * writes everything back. ConfigHooks keys its caches on that counter, so calling a setter is
 * enough to rebuild the derived slot and group data, while save() affects only persistence.
 */
package com.telnetro.accessoriesunified.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public final class ConfigStore {
    private static final String FILE_NAME = "accessories-unified-fix.properties";
    private static final Properties VALUES = new Properties();
    private static boolean loaded;

    private ConfigStore() {}

    /**
     * loaded is set before reading, so a failed read is not retried and the store carries on with
     * whatever reached VALUES. The slot.amounts cache is rebuilt on both paths, so it always
     * matches VALUES.
     */
    private static synchronized void loadOnce() {
        if (loaded) return;
        loaded = true;
        Path path = configPath();
        try {
            Files.createDirectories(path.getParent());
            if (Files.exists(path)) {
                try (InputStream input = Files.newInputStream(path)) {
                    VALUES.load(input);
                }
            }
            amountOverridesCache = parseAmountOverrides(VALUES.getProperty("slot.amounts", ""));
        } catch (IOException ex) {
            amountOverridesCache = parseAmountOverrides(VALUES.getProperty("slot.amounts", ""));
            System.err.println("[Accessories Unified Fix] Could not read config: " + ex.getMessage());
        }
    }

    /**
     * Revision counter, bumped on every config change. Lets callers cache
     * results derived from the config and rebuild them only on change.
     */
    private static volatile long revision;
    /**
     * Going through loadOnce means the first read also triggers loading. Because the field is
     * volatile, unlocked readers see the increments made by the synchronized setters.
     */
    public static long revision() { loadOnce(); return revision; }
    /**
     * Called only from synchronized setters, so concurrent increments are not lost; it bumps even
     * when the new value equals the old one.
     */
    private static void changed() { revision++; }

    /**
     * Fabric's config directory is looked up reflectively, so the class works without the loader
     * on the classpath. Any reflective failure, or a result that is not a Path, falls back to
     * user.dir/config.
     */
    private static Path configPath() {
        try {
            Class<?> fabricLoader = Class.forName("net.fabricmc.loader.api.FabricLoader");
            Object loader = fabricLoader.getMethod("getInstance").invoke(null);
            Object directory = fabricLoader.getMethod("getConfigDir").invoke(loader);
            if (directory instanceof Path path) return path.resolve(FILE_NAME);
        } catch (ReflectiveOperationException ignored) {}
        return Path.of(System.getProperty("user.dir", "."), "config", FILE_NAME);
    }

    /**
     * An entry in slot.amounts wins over a per-slot slot.<name> key, and -1 means no override.
     * Example: slot.amounts "ring=3" together with slot.ring=5 gives 3 for "Ring".
     */
    public static int slotAmount(String slotName) {
        loadOnce();
        Integer cached = amountOverridesCache.get(normalize(slotName));
        if (cached != null) return cached;
        return parseInt(VALUES.getProperty("slot." + normalize(slotName)), -1);
    }

    /**
     * A negative amount clears the per-slot key; other amounts are capped at 64 when stored.
     */
    public static synchronized void setSlotAmount(String slotName, int amount) {
        loadOnce();
        String key = "slot." + normalize(slotName);
        if (amount < 0) VALUES.remove(key);
        else VALUES.setProperty(key, Integer.toString(Math.min(amount, 64)));
        changed();
    }

    public static String slotAmountOverridesText() {
        loadOnce();
        return VALUES.getProperty("slot.amounts", "");
    }

    /**
     * Stores the text trimmed and reparses it at once, so amountOverridesCache stays in step with
     * it.
     */
    public static synchronized void setSlotAmountOverridesText(String text) {
        loadOnce();
        if (text == null || text.isBlank()) VALUES.remove("slot.amounts");
        else VALUES.setProperty("slot.amounts", text.trim());
        amountOverridesCache = parseAmountOverrides(VALUES.getProperty("slot.amounts", ""));
        changed();
    }

    public static String slotsToAddText() {
        loadOnce();
        return VALUES.getProperty("slots.add", "");
    }

    /**
     * Stored in canonical form: names are normalized, and invalid or duplicate names are dropped
     * before joining with commas.
     */
    public static synchronized void setSlotsToAddText(String text) {
        loadOnce();
        if (text == null || text.isBlank()) VALUES.remove("slots.add");
        else VALUES.setProperty("slots.add", normalizeCsv(text));
        changed();
    }

    public static Set<String> slotsToAdd() {
        return parseCsv(slotsToAddText());
    }

    public static String slotsToRemoveText() {
        loadOnce();
        return VALUES.getProperty("slots.remove", "");
    }

    public static synchronized void setSlotsToRemoveText(String text) {
        loadOnce();
        if (text == null || text.isBlank()) VALUES.remove("slots.remove");
        else VALUES.setProperty("slots.remove", normalizeCsv(text));
        changed();
    }

    public static Set<String> slotsToRemove() {
        return parseCsv(slotsToRemoveText());
    }

    /**
     * Gives -1 when no order is set or the stored text is not a number.
     */
    public static int groupOrder(String groupName) {
        loadOnce();
        return parseInt(VALUES.getProperty("group.order." + normalize(groupName)), -1);
    }

    /**
     * A negative order removes the key, matching the -1 that groupOrder returns for an unset
     * order.
     */
    public static synchronized void setGroupOrder(String groupName, int order) {
        loadOnce();
        String key = "group.order." + normalize(groupName);
        if (order < 0) VALUES.remove(key);
        else VALUES.setProperty(key, Integer.toString(order));
        changed();
    }

    public static String groupLayout() {
        loadOnce();
        return VALUES.getProperty("group.layout", "");
    }

    /**
     * Stored trimmed; ConfigHooks parses it again on each group rebuild.
     */
    public static synchronized void setGroupLayout(String layout) {
        loadOnce();
        if (layout == null || layout.isBlank()) VALUES.remove("group.layout");
        else VALUES.setProperty("group.layout", layout.trim());
        changed();
    }

    /**
     * Writes the whole Properties object to the file; failures are only logged, and the in-memory
     * settings stay in effect.
     */
    public static synchronized void save() {
        loadOnce();
        Path path = configPath();
        try {
            Files.createDirectories(path.getParent());
            try (OutputStream output = Files.newOutputStream(path)) {
                VALUES.store(output, "Accessories Unified Fix - manual slot configuration");
            }
        } catch (IOException ex) {
            System.err.println("[Accessories Unified Fix] Could not save config: " + ex.getMessage());
        }
    }

    /**
     * Parses text of the form "name=amount,...". Example: "ring=3, belt=99, bad name=2, hat=x"
     * gives {ring=3, belt=64}. Amounts are clamped to 0..64, invalid names and non-numbers are
     * skipped, and a repeated name keeps the last value.
     */
    private static Map<String, Integer> parseAmountOverrides(String raw) {
        Map<String, Integer> values = new LinkedHashMap<>();
        if (raw == null || raw.isBlank()) return values;
        for (String entry : raw.split(",")) {
            String[] pair = entry.trim().split("=", 2);
            if (pair.length != 2 || !validName(normalize(pair[0]))) continue;
            try {
                values.put(normalize(pair[0]), Math.max(0, Math.min(64, Integer.parseInt(pair[1].trim()))));
            } catch (NumberFormatException ignored) {}
        }
        return values;
    }

    /**
     * Example: " Ring ,bad name!,ring" gives {ring}. Parts are normalized, checked with validName,
     * and deduplicated in first-seen order.
     */
    private static Set<String> parseCsv(String raw) {
        Set<String> values = new LinkedHashSet<>();
        if (raw == null || raw.isBlank()) return values;
        for (String part : raw.split(",")) {
            if (validName(normalize(part))) values.add(normalize(part));
        }
        return values;
    }

    private static String normalizeCsv(String raw) { return String.join(",", parseCsv(raw)); }
    private static String normalize(String value) {
        return value == null ? "" : value.trim().toLowerCase(Locale.ROOT);
    }
    /**
     * Accepts 1 to 64 characters from lowercase letters, digits, '_', '.', ':' and '-'. Callers
     * pass normalized text, so uppercase input passes once it is lowercased.
     */
    private static boolean validName(String value) {
        return value != null && value.trim().matches("[a-z0-9_.:-]{1,64}");
    }
    /**
     * Blank, missing or non-numeric text gives the fallback; any other integer, including a
     * negative one, is returned as is.
     */
    private static int parseInt(String raw, int fallback) {
        if (raw == null || raw.isBlank()) return fallback;
        try {
            return Integer.parseInt(raw.trim());
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }
    // Cache of parsed slot.amounts. Rebuilt in loadOnce and whenever
    // setSlotAmountOverridesText changes the value.
    private static volatile Map<String, Integer> amountOverridesCache = Map.of();
}
