package ui

import androidx.compose.runtime.Composer
import app.home.effects.ToggleAdvancedSettingsBS
import app.home.effects.ToggleHighRes

/**
 * The home sheet's remembered callbacks. Each builds its lambda for the action [code] names and
 * stores it in the current remember slot of [composer], where the caller reads it back on the
 * next recomposition.
 */
object RememberedLambdas {

    /** 15: close the advanced-settings sheet. 16: turn high resolution off. */
    @JvmStatic
    fun rememberAction(dispatch: (Any?) -> Unit, code: Int, composer: Composer): () -> Unit {
        val action: () -> Unit = when (code) {
            15 -> { { dispatch(ToggleAdvancedSettingsBS(false)) } }
            16 -> { { dispatch(ToggleHighRes(false)) } }
            else -> throw IllegalArgumentException("No action $code")
        }
        composer.updateRememberedValue(action)
        return action
    }

    /** 16: set high resolution to the value given. */
    @JvmStatic
    fun rememberValueAction(dispatch: (Any?) -> Unit, code: Int, composer: Composer): (Any?) -> Unit {
        val action: (Any?) -> Unit = when (code) {
            16 -> { { value -> dispatch(ToggleHighRes(value as Boolean)) } }
            else -> throw IllegalArgumentException("No value action $code")
        }
        composer.updateRememberedValue(action)
        return action
    }

    /** Runs [callback] (9: dismiss the sheet). */
    @JvmStatic
    fun rememberCallback(callback: () -> Unit, @Suppress("UNUSED_PARAMETER") code: Int, composer: Composer): () -> Unit {
        val action: () -> Unit = { callback() }
        composer.updateRememberedValue(action)
        return action
    }
}
