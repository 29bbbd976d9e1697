// Stand-in for the Minecraft client (plain stand-in): the single instance and its current screen.
package net.minecraft;

public final class class_310 {
    private static final class_310 INSTANCE = new class_310();
    /** The current screen, or null in game. */
    public class_437 field_1755;

    private class_310() {}

    public static class_310 method_1551() { return INSTANCE; }
}
