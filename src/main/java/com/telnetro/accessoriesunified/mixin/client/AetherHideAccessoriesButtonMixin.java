/*
 * Makes Aether's accessory button check always report false.
 */
package com.telnetro.accessoriesunified.mixin.client;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "com.aetherteam.aether.client.event.hooks.GuiHooks", remap = false)
public abstract class AetherHideAccessoriesButtonMixin {
    @Inject(method = "isAccessoryButtonEnabled", at = @At("HEAD"), cancellable = true)
    private static void accessoriesUnifiedFix$hideAetherAccessoriesButton(CallbackInfoReturnable<Boolean> cir) {
        // Set at HEAD with cancellation, so Aether's own method body never runs; the handler is
        // static because the target method is static.
        cir.setReturnValue(false);
    }
}
