package choices

/** One answer a screen offers the user to pick; the picked one is handed to a callback. */
interface Choice
