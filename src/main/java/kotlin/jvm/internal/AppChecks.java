package kotlin.jvm.internal;

/**
 * Two of the app's own helpers that ended up in this package: the connection check the ad and
 * generation code makes before it goes online, and a null check.
 */
public final class AppChecks {
    private AppChecks() {
    }

    /**
     * True when the device has a network connection. Robolectric loads kotlin.* classes outside its
     * sandbox, so no Android type may appear here: the calls go through reflection.
     */
    public static boolean isNetworkConnected(Object activity) {
        try {
            Object manager = activity.getClass().getMethod("getSystemService", String.class).invoke(activity, "connectivity");
            if (manager == null) {
                return false;
            }
            Object info = manager.getClass().getMethod("getActiveNetworkInfo").invoke(manager);
            return info != null && (Boolean) info.getClass().getMethod("isConnected").invoke(info);
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    /** Returns value, or throws NullPointerException when it is null. */
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("Argument must not be null");
        }
        return value;
    }
}
