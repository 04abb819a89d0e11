package app.home.effects

import model.Inspiration

/** A generated image was picked on the results strip. */
data class ImageIndexSelected(val value: Int) : TextEvent()

/** An inspiration was picked to remix (null clears the pick). */
data class RemixSelected(val value: Inspiration?) : TextEvent()

/** The prompt was submitted: it becomes the prompt of the next generation. */
data class PromptSubmitted(val value: String) : TextEvent()

/** The prompt is kept in the prompt history. */
data class PromptSaved(val value: String) : TextEvent()

/** Sent when the shared view model resets its result state after a rewarded ad. */
object LoadContentAction : TextEvent()
