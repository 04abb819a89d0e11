package remixactions

import remixevents.RemixEvent

/** A mode was picked; mode is the analytics name, e.g. "ImageRemix_LineArt_mode". */
data class ModeSelected(val mode: String) : RemixEvent()

/** The picked mode was confirmed. */
object ModeConfirmed : RemixEvent()

/** A premium-only mode was tapped by a user who is not premium (true), or that notice was closed (false). */
data class SetLockedEvent(val locked: Boolean) : RemixEvent()
