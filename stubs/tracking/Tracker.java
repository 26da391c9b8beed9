/*
 * refresh is a static method with an empty body.
 */
package tracking;

/**
 * STAND-IN for the usage-tracking service the menus report to; that service is not part of this
 * build, so refreshing the tracked page records nothing.
 */
public class Tracker {
    public static void refresh() {
    }
}
