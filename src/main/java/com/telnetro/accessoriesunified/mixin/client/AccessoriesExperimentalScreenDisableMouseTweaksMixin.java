/*
 * Marks the experimental Accessories screen with Mouse Tweaks' disable-wheel-tweak annotation,
 * which turns that tweak off there.
 */
package com.telnetro.accessoriesunified.mixin.client;

import org.spongepowered.asm.mixin.Mixin;

import yalter.mousetweaks.api.MouseTweaksDisableWheelTweak;

@MouseTweaksDisableWheelTweak
@Mixin(targets = "io.wispforest.accessories.client.gui.AccessoriesExperimentalScreen", remap = false)
public abstract class AccessoriesExperimentalScreenDisableMouseTweaksMixin {}
