/*
 * Plays an onboarding video full-screen and, once it has finished its first pass, slides a header
 * in from the top and a next button in from the bottom. OnBoardingVideo counts finished passes in
 * Compose state, and a LaunchedEffect waits for the first count above zero before calling the
 * callback handed down by OnBoardingContent. That callback flips startAnimation, which makes both
 * AnimatedVisibility blocks enter together. The VideoView restarts itself after each completion, a
 * lifecycle observer starts it on resume and pauses it on pause, and playback stops when the
 * composable leaves. OnBoardingScreen always reports true to its caller.
 */
package com.renlalio.presentation.text.screens.onboarding

import android.net.Uri
import android.widget.VideoView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideIn
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.vyroai.animeart.R
import com.vyroai.animeart.databinding.ScreenOnboardingVideoBinding
import g7.appColors
import kotlinx.coroutines.flow.first

@Composable
fun OnBoardingScreen(onNext: (Boolean) -> Unit) {
    // remember keyed on onNext keeps the same wrapper lambda across recompositions until the
    // caller supplies a different onNext, so the button gets a stable onClick.
    OnBoardingContent(remember(onNext) { { onNext(true) } })
}

@Composable
fun OnBoardingContent(onNext: () -> Unit) {
    // Starts false so the header and button stay hidden while the video plays; nothing here sets
    // it back to false.
    val startAnimation = remember { mutableStateOf(false) }

    Box(modifier = Modifier.fillMaxSize()) {
        // Keyed on the remembered state holder, which stays the same object, so this lambda is
        // built once.
        val handleVideoEnd = remember(startAnimation) { { startAnimation.value = true } }
        OnBoardingVideo(handleVideoEnd)

        // The offset of minus the header's own height starts it one full height above its final
        // place; the 600 ms fade and slide run together.
        AnimatedVisibility(
            visible = startAnimation.value,
            enter = fadeIn(tween(600, easing = LinearOutSlowInEasing)) + slideIn(
                tween(600, easing = LinearOutSlowInEasing),
                initialOffset = { IntOffset(0, -it.height) }
            ),
            modifier = Modifier.padding(top = 40.dp),
            content = { OnBoardingHeader() }
        )
        // A positive height starts the button one full height below its place, so it rises from
        // the bottom while fading in.
        AnimatedVisibility(
            visible = startAnimation.value,
            enter = fadeIn(tween(600, easing = LinearOutSlowInEasing)) + slideIn(
                tween(600, easing = LinearOutSlowInEasing),
                initialOffset = { IntOffset(0, it.height) }
            ),
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 58.dp),
            content = { OnBoardingNextButton(onClick = onNext) }
        )
    }
}

@Composable
fun OnBoardingVideo(runAnimation: () -> Unit) {
    val context = LocalContext.current
    val lifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)
    // Number of finished passes; zero means the first pass is still playing.
    val numberOfLoops = remember { mutableStateOf(0) }
    // Set once the binding is created; shared by the effects below
    var videoView: VideoView? = null

    LaunchedEffect(Unit) {
        // first suspends until the count reaches 1 after the first completion and then stops
        // collecting, so runAnimation runs once for this effect.
        snapshotFlow { numberOfLoops.value }.first { it > 0 }
        runAnimation()
    }
    AndroidViewBinding(
        factory = ScreenOnboardingVideoBinding::inflate,
        modifier = Modifier
            .fillMaxSize()
            .background(color = MaterialTheme.appColors.background),
        update = {
            videoView = onboardingVideo
            onboardingVideo.setVideoURI(
                Uri.parse("android.resource://${context.packageName}/${R.raw.genie_onboarding_video}")
            )
        }
    )
    DisposableEffect(Unit) {
        val lifecycle = lifecycleOwner.value.lifecycle
        val lifecycleObserver = LifecycleEventObserver { _, event ->
            when (event) {
                // The safe call makes these events do nothing while no view has been bound.
                Lifecycle.Event.ON_RESUME -> videoView?.start()
                Lifecycle.Event.ON_PAUSE -> videoView?.pause()
                else -> Unit
            }
        }
        // Each completion bumps the counter, which wakes the LaunchedEffect above, and restarts
        // the same player so the video loops.
        videoView?.setOnCompletionListener { player ->
            numberOfLoops.value += 1
            player.start()
        }
        lifecycle.addObserver(lifecycleObserver)
        // Removing the observer stops the lifecycle from calling into this effect after the
        // composable leaves.
        onDispose {
            lifecycle.removeObserver(lifecycleObserver)
            videoView?.stopPlayback()
        }
    }
}
