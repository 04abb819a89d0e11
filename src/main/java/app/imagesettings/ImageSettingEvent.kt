package app.imagesettings

/** What the image settings screen tells its view model. */
sealed class ImageSettingEvent {
    /** The back arrow was pressed. */
    object BackClicked : ImageSettingEvent()
}
