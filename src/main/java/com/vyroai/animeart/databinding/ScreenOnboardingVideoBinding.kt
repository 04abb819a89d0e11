/*
 * Binds the onboarding video layout: inflate creates its views and exposes the root and its single
 * VideoView.
 */
package com.vyroai.animeart.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.viewbinding.ViewBinding
import com.vyroai.animeart.R

/** View binding of res/layout/screen_onboarding_video.xml (written out, as view binding would generate it). */
class ScreenOnboardingVideoBinding private constructor(
    private val rootView: View,
    val onboardingVideo: VideoView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ScreenOnboardingVideoBinding {
            // Inflates without attaching so the parent's layout params apply, then adds the view
            // only when attachToParent is set.
            val root = inflater.inflate(R.layout.screen_onboarding_video, parent, false)
            if (attachToParent) parent?.addView(root)
            // The !! throws NullPointerException if the layout has no onboarding_video view.
            return ScreenOnboardingVideoBinding(root, root.findViewById<VideoView>(R.id.onboarding_video)!!)
        }
    }
}
