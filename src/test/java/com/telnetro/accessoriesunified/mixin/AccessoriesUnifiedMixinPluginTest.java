/*
 * Checks that the mixin plugin holds back the four compatibility mixins until onLoad has run with
 * their target mods present, while any other mixin, such as SlotTypeAmountConfigMixin, applies
 * from the start.
 */
package com.telnetro.accessoriesunified.mixin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AccessoriesUnifiedMixinPluginTest {
    private static final String PACKAGE = "com.telnetro.accessoriesunified.mixin.";
    /**
     * These names are relative to PACKAGE; shouldApplyMixin gets the full class name.
     */
    private static final String[] COMPATIBILITY = {"client.AccessoriesScreenDisableMouseTweaksMixin",
            "client.AccessoriesExperimentalScreenDisableMouseTweaksMixin", "client.InventoryProfilesNextScrollMixin",
            "client.AetherHideAccessoriesButtonMixin"};

    @Test
    void compatibilityMixinsNeedTheirModsAndOthersAlwaysApply() {
        AccessoriesUnifiedMixinPlugin plugin = new AccessoriesUnifiedMixinPlugin();
        // A fresh plugin refuses each one before onLoad.
        for (String mixin : COMPATIBILITY) assertFalse(plugin.shouldApplyMixin("target", PACKAGE + mixin), mixin);
        assertTrue(plugin.shouldApplyMixin("target", PACKAGE + "SlotTypeAmountConfigMixin"));

        // The stand-ins of every target mod are on the test classpath.
        plugin.onLoad("com.telnetro.accessoriesunified.mixin");
        for (String mixin : COMPATIBILITY) assertTrue(plugin.shouldApplyMixin("target", PACKAGE + mixin), mixin);
    }
}
