/*
 * Connects the Custom Tabs service to two shared references. On connect it warms up the browser
 * and stores the client and a new session. On disconnect it sets both to null, so any code reading
 * these references must treat null as not connected.
 */
package utils

import android.content.ComponentName
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import kotlin.jvm.internal.Ref

/** Fills [client] and [session] once the Custom Tabs service is connected; clears them when it goes. */
class CustomTabConnection(
    private val client: Ref.ObjectRef<CustomTabsClient?>,
    private val session: Ref.ObjectRef<CustomTabsSession?>,
) : CustomTabsServiceConnection() {
    override fun onCustomTabsServiceConnected(name: ComponentName, customTabsClient: CustomTabsClient) {
        customTabsClient.warmup(0L)
        client.element = customTabsClient
        session.element = customTabsClient.newSession(null)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        client.element = null
        session.element = null
    }
}
