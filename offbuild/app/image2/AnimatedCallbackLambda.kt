package app.image2

import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import app.imageutil.AnimationCallbackAdapter
import kotlinx.coroutines.CoroutineScope

// Coroutine block that registers the start and end callbacks on an animated drawable.
fun registerAnimatedCallback(drawable: Drawable, onStart: () -> Unit, onEnd: () -> Unit): suspend CoroutineScope.() -> Unit = {
    (drawable as AnimatedImageDrawable).registerAnimationCallback(AnimationCallbackAdapter(onStart, onEnd))
}
