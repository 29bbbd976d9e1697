/*
 * Skips Inventory Profiles Next scroll handling while an Accessories screen is open.
 */
package com.telnetro.accessoriesunified.mixin.client;

import com.telnetro.accessoriesunified.config.ConfigHooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "org.anti_ad.mc.ipnext.inventory.scrolling.ScrollingUtils", remap = false)
public abstract class InventoryProfilesNextScrollMixin {
    @Inject(method = "withEnvironmentDo", at = @At("HEAD"), cancellable = true)
    private void accessoriesUnifiedFix$skipIpnScrollActions(CallbackInfo ci) {
        // Cancelling at HEAD skips the whole method body; with no Accessories screen open, the
        // call runs normally.
        if (ConfigHooks.isAccessoriesScreenOpen()) ci.cancel();
    }
}
