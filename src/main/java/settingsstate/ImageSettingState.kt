package settingsstate

import imageformat.ImageFormatOption

/**
 * State of the image settings screen.
 *
 * @property formats the format list, one of them selected
 * @property isPremiumUser premium formats may be picked
 * @property isLoading the stored choice is still being read
 */
data class ImageSettingState(
    val formats: List<ImageFormatOption> = emptyList(),
    val isPremiumUser: Boolean = false,
    val isLoading: Boolean = true,
) {
    companion object {
        /**
         * A copy of [state] with the given fields; bit i of [mask] set keeps field i (formats,
         * isPremiumUser, isLoading) as it is in [state] instead.
         */
        @JvmStatic
        fun copyWith(
            state: ImageSettingState,
            formats: List<ImageFormatOption>?,
            isPremiumUser: Boolean,
            isLoading: Boolean,
            mask: Int,
        ): ImageSettingState = ImageSettingState(
            formats = if (mask and 1 != 0 || formats == null) state.formats else formats,
            isPremiumUser = if (mask and 2 != 0) state.isPremiumUser else isPremiumUser,
            isLoading = if (mask and 4 != 0) state.isLoading else isLoading,
        )
    }
}
