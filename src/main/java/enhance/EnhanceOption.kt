package enhance

/** What an enhance run does to a result image. */
enum class EnhanceOption { UPSCALE, FACE_FIX }

/** The enhance sheet's state: the option picked. */
data class EnhanceState(val option: EnhanceOption = EnhanceOption.UPSCALE)
