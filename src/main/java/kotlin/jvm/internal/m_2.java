package kotlin.jvm.internal;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Two of the app's own helpers that ended up under this name: the connection check the ad and
 * generation code makes before it goes online, and a null check.
 */
public final class m_2 {
    private m_2() {
    }

    /** True when the device has a network connection. */
    public static boolean A(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Returns value, or throws NullPointerException when it is null. */
    public static <T> T k(T value) {
        if (value == null) {
            throw new NullPointerException("Argument must not be null");
        }
        return value;
    }
}
