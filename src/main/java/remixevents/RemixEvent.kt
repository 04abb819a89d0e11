package remixevents

/** Base of the events the remix mode picker sends to SelectRemixModeViewModel.handleEvent. */
abstract class RemixEvent
