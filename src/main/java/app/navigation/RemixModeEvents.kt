package app.navigation

/** A premium mode was tapped by a user who is not premium: the mode picker shows it locked. */
typealias SetLockedEvent = remixactions.SetLockedEvent

/** A mode was picked; logged under its analytics name. */
typealias RemixModeSelected = remixactions.ModeSelected
