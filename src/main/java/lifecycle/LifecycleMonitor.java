package lifecycle;

/**
 * Companion object that the menu pagers hand to ViewPagerAdapter; the adapter only checks that it
 * is there when it instantiates a page.
 */
public final class LifecycleMonitor {
    public LifecycleMonitor() {
    }
}
