package nativeads

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Puts a native ad into the views of an inflated ad layout: the layout is shown only when there is
 * an ad, and its text views named ad_headline, ad_body and ad_call_to_action get the ad's texts.
 */
object NativeAdBinder {
    fun bind(binding: ViewBinding, ad: NativeAd?) {
        val root = binding.root
        if (ad == null) {
            root.visibility = View.GONE
            return
        }
        root.visibility = View.VISIBLE
        root.setText("ad_headline", ad.headline)
        root.setText("ad_body", ad.body)
        root.setText("ad_call_to_action", ad.callToAction)
    }

    private fun View.setText(idName: String, text: String?) {
        val id = resources.getIdentifier(idName, "id", context.packageName)
        if (id != 0) findViewById<TextView>(id)?.text = text
    }
}
