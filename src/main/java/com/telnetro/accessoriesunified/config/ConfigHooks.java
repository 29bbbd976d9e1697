/*
 * Rewrites the accessory system's slot and slot-group data according to the settings in
 * ConfigStore, without altering the original objects. Any slot or group that needs a change is
 * replaced by a dynamic proxy of the SlotType or SlotGroup interface; its handler answers the
 * overridden methods and forwards the rest to the wrapped object. overrideSlotAmounts and
 * sortAndConfigureGroups are the entry points. Each first checks a small round-robin cache keyed
 * by the input's identity and ConfigStore.revision(), so repeated calls with an unchanged registry
 * only scan the cache. isAccessoriesScreenOpen is a separate reflective probe of the client's
 * current screen.
 */
package com.telnetro.accessoriesunified.config;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

/**
 * Static-only holder: the private constructor blocks instances, and all state lives in the two
 * caches below.
 */
public final class ConfigHooks {
    private static final String SLOT_TYPE = "io.wispforest.accessories.api.slot.SlotType";
    private static final String SLOT_GROUP = "io.wispforest.accessories.api.slot.SlotGroup";

    private ConfigHooks() {}

    /**
     * One remembered result of overrideSlotAmounts: the input map, matched by identity, the map
     * returned for it, and the config revision it was built under.
     */
    private static final class SlotCacheEntry {
        final Map<?, ?> original;
        final Map<?, ?> result;
        final long revision;
        SlotCacheEntry(Map<?, ?> original, Map<?, ?> result, long revision) {
            this.original = original; this.result = result; this.revision = revision;
        }
    }
    /**
     * Four-entry ring buffer. nextSlotCacheEntry modulo the length picks the entry to overwrite,
     * so the fifth insert (counter 4, 4 % 4 = 0) replaces the oldest. Both the array and the
     * counter are guarded by locking on the array.
     */
    private static final SlotCacheEntry[] SLOT_CACHE = new SlotCacheEntry[4];
    private static int nextSlotCacheEntry;

    private static final class GroupCacheEntry {
        final Object[] sourceItems;
        final List<?> result;
        final long revision;
        final boolean clientSide;
        GroupCacheEntry(List<?> source, List<?> result, long revision, boolean clientSide) {
            // The elements are copied because the caller may pass a new list holding the same
            // objects, or may later change the list it passed.
            this.sourceItems = source.toArray();
            this.result = result;
            this.revision = revision;
            this.clientSide = clientSide;
        }
        /**
         * Matches on size and element identity rather than equals(), so a list rebuilt from the
         * same registered objects still hits the cache.
         */
        boolean matches(List<?> source) {
            if (source.size() != sourceItems.length) return false;
            for (int i = 0; i < sourceItems.length; i++) {
                if (sourceItems[i] != source.get(i)) return false;
            }
            return true;
        }
    }
    /**
     * Eight-entry ring like SLOT_CACHE; entries also record clientSide, so client and server
     * results are never mixed.
     */
    private static final GroupCacheEntry[] GROUP_CACHE = new GroupCacheEntry[8];
    private static int nextGroupCacheEntry;

    /**
     * Returns a map with the configured amounts, removals and additions applied, or the input
     * itself when nothing applies; null in gives null out. A cache hit needs the very same map
     * object and an unchanged revision, so any ConfigStore setter invalidates every entry.
     */
    public static Map<?, ?> overrideSlotAmounts(Map<?, ?> registered) {
        if (registered == null) return null;
        long revision = ConfigStore.revision();
        synchronized (SLOT_CACHE) {
            for (SlotCacheEntry entry : SLOT_CACHE) {
                if (entry != null && entry.original == registered && entry.revision == revision) {
                    return entry.result;
                }
            }
        }
        // Built outside the lock, so two threads that miss at the same time may both build; the
        // later insert just takes another ring entry.
        Map<?, ?> result = buildSlotAmountOverride(registered);
        synchronized (SLOT_CACHE) {
            SLOT_CACHE[nextSlotCacheEntry++ % SLOT_CACHE.length] =
                    new SlotCacheEntry(registered, result, revision);
        }
        return result;
    }

    /**
     * Removed slots stay in the map as proxies that report amount 0 rather than being deleted.
     * Slots with a configured amount of 0 or more get a proxy reporting that amount, and each
     * added name gets a proxy copied from the first non-null value under the new name.
     */
    private static Map<?, ?> buildSlotAmountOverride(Map<?, ?> registered) {
        Map<Object, Object> fixed = new LinkedHashMap<>();
        // SlotType must come from the same class loader as the registered values, or the proxy
        // would implement a different Class than the one callers use; the context loader is the
        // fallback when every value is null.
        ClassLoader loader = registered.values().stream()
                .filter(Objects::nonNull)
                .findFirst()
                .map(value -> value.getClass().getClassLoader())
                .orElse(Thread.currentThread().getContextClassLoader());
        Class<?> slotTypeClass;
        try {
            slotTypeClass = Class.forName(SLOT_TYPE, false, loader);
        } catch (ReflectiveOperationException ex) {
            System.err.println("[Accessories Unified Fix] Slot amount override skipped: " + ex.getMessage());
            // Without the interface no proxy can be built, so the registry is returned untouched.
            return registered;
        }
        boolean changed = false;
        Set<String> removed = ConfigStore.slotsToRemove();
        Object template = registered.values().stream().filter(Objects::nonNull).findFirst().orElse(null);
        for (Map.Entry<?, ?> entry : registered.entrySet()) {
            // Keys are looked up trimmed and lowercased, the same form ConfigStore stores names
            // in; a null key becomes the empty name.
            String key = normalize(entry.getKey() == null ? "" : String.valueOf(entry.getKey()));
            Object value = entry.getValue();
            int amount = ConfigStore.slotAmount(key);
            // Null values are kept as they are. Example: with removed = {belt} and
            // slotAmount("ring") = 3, belt gets a proxy with amount 0, ring gets one with amount
            // 3, and every other slot keeps its original object.
            if (value != null && (removed.contains(key) || amount >= 0)) {
                // An order of -1 leaves order() to the delegate.
                value = slotProxy(slotTypeClass, value, null,
                        removed.contains(key) ? 0 : amount, -1);
                changed = true;
            }
            fixed.put(entry.getKey(), value);
        }
        // Added slots need an existing SlotType to copy, so an empty or all-null registry gets no
        // additions.
        if (template != null) {
            // Added slots are numbered from 1000 upward in slotsToAdd order, so two additions get
            // 1000 and 1001; a missing amount defaults to 1.
            int order = 1000;
            for (String added : ConfigStore.slotsToAdd()) {
                // Skips names that are also listed for removal and names already present as a key.
                if (added.isBlank() || removed.contains(added) || fixed.containsKey(added)) continue;
                int amount = ConfigStore.slotAmount(added);
                if (amount < 0) amount = 1;
                fixed.put(added, slotProxy(slotTypeClass, template, added, amount, order++));
                changed = true;
            }
        }
        // Returning the original map when nothing changed keeps the caller's object identity.
        return changed ? fixed : registered;
    }

    /**
     * An amount or order below 0, or a null name, means that value comes from the delegate.
     */
    private static Object slotProxy(Class<?> slotTypeClass, Object delegate, String nameOverride,
                                    int amountOverride, int orderOverride) {
        return Proxy.newProxyInstance(
                slotTypeClass.getClassLoader(),
                new Class<?>[]{slotTypeClass},
                new SlotTypeHandler(delegate, nameOverride, amountOverride, orderOverride));
    }

    /**
     * Applies the configured layout, removals and group orders and returns a sorted unmodifiable
     * list; a null or empty input is returned as is. A cache hit needs the same revision, the same
     * side, and a list holding the same elements in the same order.
     */
    public static List<?> sortAndConfigureGroups(List<?> registered, boolean clientSide) {
        if (registered == null || registered.isEmpty()) return registered;
        long revision = ConfigStore.revision();
        synchronized (GROUP_CACHE) {
            for (GroupCacheEntry entry : GROUP_CACHE) {
                if (entry != null && entry.revision == revision && entry.clientSide == clientSide
                        && entry.matches(registered)) {
                    return entry.result;
                }
            }
        }
        List<?> result = buildSortAndConfigureGroups(registered, clientSide);
        synchronized (GROUP_CACHE) {
            GROUP_CACHE[nextGroupCacheEntry++ % GROUP_CACHE.length] =
                    new GroupCacheEntry(registered, result, revision, clientSide);
        }
        return result;
    }

    private static List<?> buildSortAndConfigureGroups(List<?> registered, boolean clientSide) {
        // Groups are indexed by name() in registry order. Blank names are dropped, and a later
        // group with the same name replaces the earlier one but keeps its position.
        Map<String, Object> byName = new LinkedHashMap<>();
        for (Object group : registered) {
            String name = text(call(group, "name"));
            if (!name.isBlank()) byName.put(name, group);
        }

        // layout maps group names, ignoring case, to slot lists; layoutSlots holds every slot the
        // layout places in any group.
        Map<String, List<String>> layout = parseLayout(ConfigStore.groupLayout());
        Set<String> layoutSlots = new LinkedHashSet<>();
        layout.values().forEach(layoutSlots::addAll);
        Set<String> removed = ConfigStore.slotsToRemove();
        // The first registered group supplies the order and icon for groups that exist only in the
        // layout.
        Object template = registered.get(0);

        List<Object> configured = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (Map.Entry<String, Object> entry : byName.entrySet()) {
            String name = entry.getKey();
            Object original = entry.getValue();
            Set<String> slots = stringSet(call(original, "slots"));
            boolean changed = false;
            // A group named in the layout takes exactly the layout's slots, and every other group
            // loses any slot the layout places elsewhere. Example: groups A{ring, belt} and B{hat}
            // with layout "b=belt,hat" give A{ring} and B{belt, hat}, and both are proxied.
            if (layout.containsKey(name)) {
                slots = new LinkedHashSet<>(layout.get(name));
                changed = true;
            } else if (!layoutSlots.isEmpty()) {
                changed |= slots.removeAll(layoutSlots);
            }
            changed |= slots.removeAll(removed);

            int order = ConfigStore.groupOrder(name);
            // A configured order forces a proxy even when the slots are unchanged.
            if (order >= 0) changed = true;
            // Groups left with no slots by the layout or by removals are dropped, but a group
            // named in the layout is kept even when empty.
            if (slots.isEmpty() && !layout.containsKey(name)) continue;

            // The proxy keeps the original group's order as its fallback for when no order is
            // configured.
            Object group = changed
                    ? groupProxy(original, name, slots, order,
                    integer(call(original, "order"), 0),
                    call(original, "icon"))
                    : original;
            configured.add(group);
            // Lowercased so the check below matches layout keys whatever their case.
            seen.add(name.toLowerCase(Locale.ROOT));
        }

        // Layout groups with no registered counterpart are built from scratch; they are skipped
        // when removals leave them empty.
        for (Map.Entry<String, List<String>> entry : layout.entrySet()) {
            if (seen.contains(entry.getKey().toLowerCase(Locale.ROOT))) continue;
            Set<String> slots = new LinkedHashSet<>(entry.getValue());
            slots.removeAll(removed);
            if (slots.isEmpty()) continue;
            configured.add(groupProxy(null, entry.getKey(), slots, ConfigStore.groupOrder(entry.getKey()),
                    integer(call(template, "order"), 0), call(template, "icon")));
        }

        // Sorted by order, with ties broken by name ignoring case. Reading order and name through
        // call() makes proxies and original groups compare the same way.
        configured.sort(Comparator
                .comparingInt((Object group) -> integer(call(group, "order"), 0))
                .thenComparing(group -> text(call(group, "name")), String.CASE_INSENSITIVE_ORDER));
        // List.copyOf returns an unmodifiable list, so the cached result shared between callers
        // cannot be changed through it.
        return List.copyOf(configured);
    }

    /**
     * Reports whether the client's current screen is, or extends, a class from the accessories GUI
     * package. Each step tries two class, method or field names in turn and takes the first that
     * resolves. A missing client or screen, or any thrown error, gives false, so the method can be
     * called where no client classes exist.
     */
    public static boolean isAccessoriesScreenOpen() {
        try {
            Class<?> clientClass;
            try {
                clientClass = Class.forName("net.minecraft.class_310");
            } catch (ClassNotFoundException ignored) {
                clientClass = Class.forName("net.minecraft.client.MinecraftClient");
            }
            Object client = null;
            for (String methodName : new String[]{"method_1551", "getInstance"}) {
                try {
                    // Static no-argument call; the first name that resolves and runs is used.
                    client = clientClass.getDeclaredMethod(methodName).invoke(null);
                    break;
                } catch (ReflectiveOperationException ignored) {}
            }
            if (client == null) return false;

            Object screen = null;
            for (String fieldName : new String[]{"field_1755", "currentScreen"}) {
                try {
                    Field field = clientClass.getDeclaredField(fieldName);
                    // setAccessible allows the field to be read even when it is not public.
                    field.setAccessible(true);
                    screen = field.get(client);
                    break;
                } catch (ReflectiveOperationException ignored) {}
            }
            if (screen == null) return false;

            // Walks up the superclass chain so subclasses of the matching screens count too; the
            // contains() test also accepts other classes in that package whose name starts with
            // Accessories.
            for (Class<?> current = screen.getClass(); current != null; current = current.getSuperclass()) {
                String name = current.getName();
                if (name.equals("io.wispforest.accessories.client.gui.AccessoriesScreen")
                        || name.equals("io.wispforest.accessories.client.gui.AccessoriesExperimentalScreen")
                        || name.contains("accessories.client.gui.Accessories")) {
                    return true;
                }
            }
            return false;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Builds a SlotGroup proxy. The interface is loaded from the delegate's class loader, or from
     * the context loader for a new group with no delegate; if it cannot be loaded, the delegate is
     * returned unchanged.
     */
    private static Object groupProxy(Object delegate, String name, Set<String> slots, int orderOverride,
                                     int fallbackOrder, Object icon) {
        try {
            Class<?> type = Class.forName(SLOT_GROUP, false,
                    delegate == null
                            ? Thread.currentThread().getContextClassLoader()
                            : delegate.getClass().getClassLoader());
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                    new GroupHandler(delegate, name, slots, orderOverride, fallbackOrder, icon));
        } catch (ReflectiveOperationException ex) {
            return delegate;
        }
    }

    /**
     * Parses text of the form "group=slot,slot;group=slot". Example: "hands=Ring, glove;body="
     * gives hands -> [ring, glove] and body -> []. Entries without '=' or with a blank group name
     * are dropped. Group names are trimmed but keep their case, while slot names are normalized.
     * The TreeMap makes lookups ignore case, and a repeated group name keeps the last list.
     */
    private static Map<String, List<String>> parseLayout(String raw) {
        Map<String, List<String>> layout = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (raw == null || raw.isBlank()) return layout;
        for (String group : raw.split(";")) {
            String[] sides = group.split("=", 2);
            if (sides.length != 2 || sides[0].isBlank()) continue;
            List<String> slots = new ArrayList<>();
            for (String slot : sides[1].split(",")) {
                if (!slot.isBlank()) slots.add(normalize(slot));
            }
            layout.put(sides[0].trim(), slots);
        }
        return layout;
    }

    /**
     * Turns any Collection into a set of normalized strings, skipping nulls; any other value, null
     * included, gives an empty set.
     */
    private static Set<String> stringSet(Object value) {
        Set<String> result = new LinkedHashSet<>();
        if (value instanceof Collection<?> collection) {
            for (Object entry : collection) {
                if (entry != null) result.add(normalize(String.valueOf(entry)));
            }
        }
        return result;
    }

    /**
     * Invokes a public no-argument method by name. A null target, a missing method or a reflective
     * failure gives null. An exception thrown by the method itself arrives wrapped in
     * InvocationTargetException, which is a ReflectiveOperationException, so it also gives null.
     */
    private static Object call(Object target, String method) {
        if (target == null) return null;
        try {
            return target.getClass().getMethod(method).invoke(target);
        } catch (ReflectiveOperationException ex) {
            return null;
        }
    }

    /**
     * Same rule as ConfigStore.normalize, so names compare equal across both classes.
     */
    private static String normalize(String value) {
        return value == null ? "" : value.trim().toLowerCase(Locale.ROOT);
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    private static int integer(Object value, int fallback) {
        return value instanceof Number number ? number.intValue() : fallback;
    }

    /**
     * Forwards a proxied call to the wrapped object. With no delegate, as for layout-only groups,
     * it returns the zero value of the return type. The target's own exception is unwrapped and
     * rethrown, so the proxy's caller sees it instead of the reflective wrapper.
     */
    private static Object invokeDelegate(Object delegate, Method method, Object[] args) throws Throwable {
        if (delegate == null) return defaultValue(method.getReturnType());
        try {
            return method.invoke(delegate, args);
        } catch (InvocationTargetException ex) {
            throw ex.getCause();
        }
    }

    /**
     * void counts as primitive but matches none of the branches, so it gets null like reference
     * types.
     */
    private static Object defaultValue(Class<?> type) {
        if (!type.isPrimitive()) return null;
        if (type == boolean.class) return false;
        if (type == char.class) return '\0';
        if (type == byte.class) return (byte) 0;
        if (type == short.class) return (short) 0;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0F;
        if (type == double.class) return 0D;
        return null;
    }

    /**
     * Proxy handler for SlotType; methods are matched by name only, whatever their parameters.
     */
    private static final class SlotTypeHandler implements InvocationHandler {
        private final Object delegate;
        private final String nameOverride;
        private final int amountOverride;
        private final int orderOverride;

        private SlotTypeHandler(Object delegate, String nameOverride, int amountOverride, int orderOverride) {
            this.delegate = delegate;
            this.nameOverride = nameOverride;
            this.amountOverride = amountOverride;
            this.orderOverride = orderOverride;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getName().equals("name") && nameOverride != null) return nameOverride;
            // With a name override, the translation key is derived from the new name, e.g.
            // "mod:ring" becomes "accessories.slot.mod.ring".
            if (method.getName().equals("translation") && nameOverride != null) {
                return "accessories.slot." + nameOverride.replace(':', '.');
            }
            if (method.getName().equals("amount") && amountOverride >= 0) return amountOverride;
            if (method.getName().equals("order") && orderOverride >= 0) return orderOverride;
            // For Object methods, toString and hashCode follow the new name when there is one.
            // equals is true only for the same proxy object, so a proxy never equals its delegate.
            if (method.getDeclaringClass() == Object.class) {
                return switch (method.getName()) {
                    case "toString" -> nameOverride == null
                            ? delegate.toString()
                            : "SlotType[" + nameOverride + "]";
                    case "hashCode" -> nameOverride == null
                            ? delegate.hashCode()
                            : nameOverride.hashCode();
                    case "equals" -> proxy == (args == null ? null : args[0]);
                    default -> method.invoke(delegate, args);
                };
            }
            return invokeDelegate(delegate, method, args);
        }
    }

    /**
     * Proxy handler for SlotGroup; name, slots, order and icon always come from the handler, never
     * from the delegate.
     */
    private static final class GroupHandler implements InvocationHandler {
        private final Object delegate;
        private final String name;
        private final Set<String> slots;
        private final int orderOverride;
        private final int baseOrder;
        private final Object icon;

        private GroupHandler(Object delegate, String name, Set<String> slots, int orderOverride,
                             int baseOrder, Object icon) {
            this.delegate = delegate;
            this.name = name;
            // Copied into an unmodifiable set, so later changes to the caller's set do not reach
            // the proxy.
            this.slots = Set.copyOf(slots);
            this.orderOverride = orderOverride;
            this.baseOrder = baseOrder;
            this.icon = icon;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            return switch (method.getName()) {
                case "name" -> name;
                case "slots" -> slots;
                // A configured order of 0 or more wins; otherwise the original group's order is
                // used, or the template's for a new group.
                case "order" -> orderOverride >= 0 ? orderOverride : baseOrder;
                case "icon" -> icon;
                // New groups get a key built from their name; existing groups keep the delegate's
                // translation.
                case "translation" -> delegate == null
                        ? "accessories.slot_group." + name
                        : invokeDelegate(delegate, method, args);
                case "toString" -> "SlotGroup[" + name + "]";
                case "hashCode" -> name.hashCode();
                case "equals" -> proxy == (args == null ? null : args[0]);
                default -> invokeDelegate(delegate, method, args);
            };
        }
    }
}
