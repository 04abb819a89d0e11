package actions

import com.vyroai.animeart.ui.activity.ImagineActivity

/** Kind 20 confirms leaving the app: the activity and those below it in the task finish. */
class ActivityAction(
    private val activity: ImagineActivity,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (kind == 20) activity.finishAffinity() else activity.finish()
    }
}
