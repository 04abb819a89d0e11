package tools

/** The tools whose state the shared view model resets. */
enum class Tool { REMIX }

/**
 * A tool of the tools listing. A premium tool sends a user who is not premium to [lockedRoute]
 * (its premium gate) instead of [route].
 */
data class ToolItem(
    val title: String,
    val description: String,
    val route: String,
    val lockedRoute: String,
    val isPremium: Boolean,
)
