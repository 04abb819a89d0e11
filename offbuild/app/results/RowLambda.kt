// Moved out of the build: RowLambda kind 1 copies the Snapper library's snapping-fling decay step.
import androidx.compose.animation.core.AnimationScope
import androidx.compose.foundation.gestures.ScrollScope
import kotlin.jvm.internal.Ref.FloatRef
import kotlin.math.abs
import snapping.AnimationDecay
import snapping.ScrollCallback

    /**
     * This constructor fixes the kind to 1. Its arguments fill first through fourth, then flag and
     * count, in that order.
     */
    constructor(
        previousValue: FloatRef,
        scrollScope: ScrollScope,
        velocity: FloatRef,
        decay: AnimationDecay,
        autoScroll: Boolean,
        itemCount: Int,
    ) : this(1, previousValue, scrollScope, velocity, decay, autoScroll, itemCount)


            else -> {
                // Each call scrolls by the change in the animated value since the previous call,
                // then stores the new value and velocity for the next call.
                val scope = p1 as AnimationScope<*, *>
                val value = (scope.value as Number).toFloat()
                val previousValue = first as FloatRef
                // For example, a previous value of 100f and a current value of 130f give
                // scrollBy(30f). If only 20f is consumed, the gap of 10 exceeds 0.5, so the
                // animation is cancelled.
                val delta = value - previousValue.element
                val scrollScope = second as ScrollScope
                val consumed = scrollScope.scrollBy(delta)
                previousValue.element = (scope.value as Number).toFloat()
                (third as FloatRef).element = (scope.velocity as Number).toFloat()
                // Stop once the scroll can no longer consume the animated distance
                if (abs(delta - consumed) > 0.5F) {
                    scope.cancelAnimation()
                }
                val decay = fourth as AnimationDecay
                // When there is no current item, the animation is cancelled at once and no further
                // checks run.
                val current = decay.layoutInfo.currentItem()
                if (current == null) {
                    scope.cancelAnimation()
                } else {
                    // With flag set, a positive velocity stops on the item at index count - 1, and
                    // a negative velocity stops when the index equals count. For example, with
                    // count 5 a forward fling stops at index 4.
                    if (scope.isRunning && flag) {
                        if ((scope.velocity as Number).toFloat() > 0.0F && current.index() == count - 1) {
                            scope.cancelAnimation()
                        } else if ((scope.velocity as Number).toFloat() < 0.0F && current.index() == count) {
                            scope.cancelAnimation()
                        }
                    }
                    // The isRunning check skips shouldStop when an earlier step has already
                    // cancelled. shouldStop receives a kind 0 ScrollCallback over the same
                    // scrollScope.
                    if (scope.isRunning &&
                        AnimationDecay.shouldStop(decay, scope, current, count, ScrollCallback(scrollScope, 0))
                    ) {
                        scope.cancelAnimation()
                    }
                }
            }
