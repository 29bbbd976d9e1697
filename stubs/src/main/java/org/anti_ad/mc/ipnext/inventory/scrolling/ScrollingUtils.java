// Stand-in for Inventory Profiles Next's scrolling: every public scroll action runs through
// withEnvironmentDo, and a scroll that ran is counted.
package org.anti_ad.mc.ipnext.inventory.scrolling;

public final class ScrollingUtils {
    public static final ScrollingUtils INSTANCE = new ScrollingUtils();
    private int scrolls;

    private ScrollingUtils() {}

    public int scrolls() { return scrolls; }

    public void scrollFullStack() { withEnvironmentDo(() -> scrolls++); }

    private void withEnvironmentDo(Runnable action) { action.run(); }
}
