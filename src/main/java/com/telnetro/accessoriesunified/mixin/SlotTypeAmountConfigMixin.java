/*
 * Rewrites the result of the slot type loader's getSlotTypes. At return, the map is replaced by
 * ConfigHooks.overrideSlotAmounts, which applies the configured per-slot amounts. The client flag
 * is not passed on, so client and server results are overridden alike.
 */
package com.telnetro.accessoriesunified.mixin;

import com.telnetro.accessoriesunified.config.ConfigHooks;

import java.util.Map;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "io.wispforest.accessories.data.SlotTypeLoader", remap = false)
public abstract class SlotTypeAmountConfigMixin {
    @Inject(method = "getSlotTypes(Z)Ljava/util/Map;", at = @At("RETURN"), cancellable = true)
    private void accessoriesUnifiedFix$overrideSlotAmount(boolean client, CallbackInfoReturnable<Map<?, ?>> cir) {
        cir.setReturnValue(ConfigHooks.overrideSlotAmounts(cir.getReturnValue()));
    }
}
