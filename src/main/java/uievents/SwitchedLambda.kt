/*
 * SwitchedLambda is a no-argument callback that runs one of eleven fixed actions, chosen by kind.
 * Each action casts the two captured values to types fixed for that kind. Most kinds pass a value
 * taken from secondArg to a function held in firstArg. Kind 6 also notifies a view model, kind 9
 * may finish an activity, and kind 10 starts a coroutine.
 */
package uievents

import android.app.Activity

import androidx.compose.material3.DrawerState
import androidx.navigation.NavDestination

import choices.Choice

import com.gallery.data.deviant_art.model.art.Art
import com.gallery.data.google.model.GoogleImage
import com.gallery.data.unsplash.model.ImagesResult
import com.vyro.batch_upscale.ui.btachresult.BatchUpScaleResultViewModel
import com.vyroai.animeart.ui.activity.ImagineActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import drawer.DrawerStateTask

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

import navevents.ResultNavigation

import options.OptionItem

import upscaleevents.ResultEvent

import upscaleitems.UpscaleItem

import useractions.UserAction

/**
 * A zero-argument lambda whose work is chosen by [kind]; [firstArg] and
 * [secondArg] are the values it captured.
 */
class SwitchedLambda(val kind: Int, val firstArg: Any?, val secondArg: Any?) : Lambda<Unit>(0), () -> Unit {
    /**
     * This constructor takes the function last but stores it as firstArg, so both constructors
     * leave the callable in firstArg.
     */
    constructor(kind: Int, secondArg: Any?, firstArg: (Any?) -> Any?) : this(kind, firstArg, secondArg)

    /**
     * Each kind casts firstArg and secondArg to fixed types, so a mismatched pair throws
     * ClassCastException. Any other kind does nothing and returns Unit.
     */
    override fun invoke() {
        // Kinds 0 to 10 match the branches of runAction, so only known kinds reach it.
        return when (kind) {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 -> {
                runAction()
                Unit
            }
            else -> Unit
        }
    }

    fun runAction() {
        when (kind) {
            0 -> {
                // The ObjectRef's element is read when the lambda runs, not when it is built, so
                // later writes to the ref are seen.
                val onComplete = firstArg as (Any?) -> Unit
                onComplete((secondArg as Ref.ObjectRef<*>).element)
            }
            1 -> {
                val onComplete = firstArg as (UserAction?) -> Unit
                onComplete(secondArg as UserAction?)
            }
            // In kinds 2 and 3, onComplete is skipped when the preview or URL is null.
            2 -> {
                val onComplete = firstArg as (String) -> Unit
                (secondArg as Art).preview?.url?.let(onComplete)
            }
            3 -> {
                val onComplete = firstArg as (String) -> Unit
                (secondArg as GoogleImage).originalImageUrl?.let(onComplete)
            }
            4 -> {
                val onComplete = firstArg as (String) -> Unit
                onComplete((secondArg as ImagesResult).urls.full)
            }
            5 -> {
                val onComplete = firstArg as (UpscaleItem?) -> Unit
                onComplete(secondArg as UpscaleItem?)
            }
            // The view model gets ResultEvent before the navigation callback runs.
            6 -> {
                (secondArg as BatchUpScaleResultViewModel).onEvent(ResultEvent)
                val onComplete = firstArg as (ResultNavigation) -> Unit
                onComplete(ResultNavigation)
            }
            7 -> {
                val onComplete = firstArg as (Choice?) -> Unit
                onComplete(secondArg as Choice?)
            }
            8 -> {
                val onComplete = firstArg as (Any?) -> Unit
                onComplete((secondArg as OptionItem).value)
            }
            // A null destination does nothing, and secondArg is cast only when a destination is
            // present.
            9 -> {
                val destination = firstArg as NavDestination?
                if (destination != null) {
                    val activity: Activity = secondArg as ImagineActivity
                    if ("Text_to_Image_Home" == destination.route) {
                        activity.finishAffinity()
                    }
                }
            }
            // launch returns at once, without waiting for the drawer task to finish.
            10 -> {
                (firstArg as CoroutineScope).launch(block = DrawerStateTask(secondArg as DrawerState, null))
            }
        }
    }
}
