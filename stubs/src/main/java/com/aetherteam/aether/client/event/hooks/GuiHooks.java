// Stand-in for the Aether's GUI hooks (plain stand-in): the Aether shows its accessories button.
package com.aetherteam.aether.client.event.hooks;

public final class GuiHooks {
    private GuiHooks() {}

    public static boolean isAccessoryButtonEnabled() { return true; }
}
