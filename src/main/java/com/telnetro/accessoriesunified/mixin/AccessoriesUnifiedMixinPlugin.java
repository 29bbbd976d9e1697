/*
 * Decides for each mixin whether it is applied, based on which optional mods are on the classpath.
 * onLoad probes once for a marker class of each mod and caches the answers in flags, which
 * shouldApplyMixin reads later.
 */
package com.telnetro.accessoriesunified.mixin;

import java.util.List;
import java.util.Set;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

public final class AccessoriesUnifiedMixinPlugin implements IMixinConfigPlugin {
    private boolean hasMouseTweaks;
    private boolean hasExperimentalAccessoriesScreen;
    private boolean hasInventoryProfilesNext;
    private boolean hasAether;

    @Override
    public void onLoad(String mixinPackage) {
        // getResource only looks up the .class file, so the probe does not load or initialise the
        // other mod's classes.
        ClassLoader classLoader = AccessoriesUnifiedMixinPlugin.class.getClassLoader();
        hasMouseTweaks = classLoader.getResource("yalter/mousetweaks/api/MouseTweaksDisableWheelTweak.class") != null;
        hasExperimentalAccessoriesScreen = classLoader.getResource("io/wispforest/accessories/client/gui/AccessoriesExperimentalScreen.class") != null;
        hasInventoryProfilesNext = classLoader.getResource("org/anti_ad/mc/ipnext/inventory/scrolling/ScrollingUtils.class") != null;
        hasAether = classLoader.getResource("com/aetherteam/aether/client/event/hooks/GuiHooks.class") != null;
    }
    @Override public String getRefMapperConfig() { return null; }
    // Compatibility mixins are only applied when the mod they target is present.
    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        if (mixinClassName.endsWith("AccessoriesScreenDisableMouseTweaksMixin")) return hasMouseTweaks;
        // Needs both flags because it puts a Mouse Tweaks annotation on the experimental
        // Accessories screen.
        if (mixinClassName.endsWith("AccessoriesExperimentalScreenDisableMouseTweaksMixin")) return hasMouseTweaks && hasExperimentalAccessoriesScreen;
        if (mixinClassName.endsWith("InventoryProfilesNextScrollMixin")) return hasInventoryProfilesNext;
        if (mixinClassName.endsWith("AetherHideAccessoriesButtonMixin")) return hasAether;
        // Any mixin not named above, such as the slot config mixins, is always applied.
        return true;
    }
    @Override public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {}
    /**
     * Null adds no mixins beyond those listed in the mixin config.
     */
    @Override public List<String> getMixins() { return null; }
    @Override public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {}
    @Override public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {}
}
