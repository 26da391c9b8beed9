/*
 * Two int constants, 2131558400 and 2131558402, each inlined into callers at compile time.
 */
package app.resources;

/** Resource id values. */
public final class ResourceIdsTertiary {
    public static final int resourceIdLowerA = 2131558400;
    public static final int resourceIdLowerB = 2131558402;
}
