package sharing

import kotlinx.coroutines.flow.SharingStarted

/** Shared states stay active 5 s after the last screen stops collecting (a rotation keeps them). */
val defaultSharingStarted: SharingStarted = SharingStarted.WhileSubscribed(5_000)
