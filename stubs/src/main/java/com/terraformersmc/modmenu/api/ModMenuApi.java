// Stand-in for Mod Menu's entrypoint API: the factory behind a mod's Configure button.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    default ConfigScreenFactory<?> getModConfigScreenFactory() { return parent -> null; }
}
