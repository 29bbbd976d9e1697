package com.telnetro.accessoriesunified.mixin;

import com.telnetro.accessoriesunified.config.ConfigHooks;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "io.wispforest.accessories.data.SlotGroupLoader", remap = false)
public abstract class SlotGroupOrderConfigMixin {
    /**
     * Replaces the loader's group list with the sorted, configured one; the client flag is passed
     * on, filterUniqueGroups is not.
     */
    @Inject(method = "getGroups(ZZ)Ljava/util/List;", at = @At("RETURN"), cancellable = true)
    private void accessoriesUnifiedFix$sortAndConfigure(boolean client, boolean filterUniqueGroups, CallbackInfoReturnable<List<?>> cir) {
        cir.setReturnValue(ConfigHooks.sortAndConfigureGroups(cir.getReturnValue(), client));
    }
}
