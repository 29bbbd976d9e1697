/*
 * Hands Mod Menu a factory that builds the config screen through
 * ModMenuEntrypoint.createConfigScreen, keeping the given parent.
 */
package com.telnetro.accessoriesunified.menu;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;

import net.minecraft.class_437;

public final class ExplicitConfigScreenFactory implements ConfigScreenFactory<class_437> {
    @Override public class_437 create(class_437 parentScreen) { return ModMenuEntrypoint.createConfigScreen(parentScreen); }
}
