package com.telnetro.accessoriesunified.mixin.client;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "com.aetherteam.aether.client.event.hooks.GuiHooks", remap = false)
public abstract class AetherHideAccessoriesButtonMixin {
    /**
     * Always reports false to the caller, so the Aether accessories button stays hidden.
     */
    private static void accessoriesUnifiedFix$hideAetherAccessoriesButton(CallbackInfoReturnable<Boolean> cir) {
        cir.setReturnValue(false);
    }
}
