package app.remoteconfig

/**
 * The app's own remote-config defaults: the values every key has until a fetch brings others
 * (and always here, where the remote config service is not served).
 */
object RemoteConfigDefaults {
    /** The route the splash screen opens once onboarding is done. */
    const val START_SCREEN = "start_screen"

    /** The backend the API client talks to (ConfigHolder.baseUrl() unless a test sets another). */
    const val BASE_URL = "base_url"

    const val PROMPT_GENERATOR_FREE_TRIES = "Prompt_Generator_Free_Tries"
    const val FREE_GENERATIONS = "Free_Generations"
    const val ENABLE_HIGH_RES_TOGGLE = "enable_high_res_toggle"
    const val SAVE_DIALOG = "save_dialog"
    const val GENIE_PROMOTION = "Genie_Promotion"
    const val IMAGE_REMIX_MODES_PROMPT = "image_remix_modes_prompt"
    const val IMAGE_REMIX_MODES = "Image_Remix_Modes"
    const val DEFAULT_TEXT_TO_IMAGE_MODEL = "default_text_to_img_model"
    const val DEFAULT_IMAGE_REMIX_MODEL = "default_img_remix_model"
    const val SHOW_RESULT_SCREEN = "show_result_screen"
    const val PROMPT_GENERATOR_SAMPLES = "Prompt_Generator_Samples"

    val values: Map<String, Any> = mapOf(
        START_SCREEN to "Text_to_Image_Home",
        BASE_URL to "http://127.0.0.1:8080",
        PROMPT_GENERATOR_FREE_TRIES to 3L,
        FREE_GENERATIONS to 3L,
        ENABLE_HIGH_RES_TOGGLE to true,
        SAVE_DIALOG to true,
        GENIE_PROMOTION to true,
        IMAGE_REMIX_MODES_PROMPT to "Choose a remix mode",
        IMAGE_REMIX_MODES to """{"modes":[""" +
            """{"name":"Anime","image":"","isLocked":false},""" +
            """{"name":"Line Art","image":"","isLocked":false},""" +
            """{"name":"Cartoon","image":"","isLocked":true},""" +
            """{"name":"Oil Painting","image":"","isLocked":true}]}""",
        DEFAULT_TEXT_TO_IMAGE_MODEL to 1L,
        DEFAULT_IMAGE_REMIX_MODEL to 1L,
        SHOW_RESULT_SCREEN to true,
        PROMPT_GENERATOR_SAMPLES to """{"samples":[""" +
            """{"prompt":"A girl with silver hair under cherry blossoms at dusk","style":"Anime"},""" +
            """{"prompt":"A lighthouse on a cliff in a storm, waves breaking","style":"Realistic"},""" +
            """{"prompt":"A dragon sleeping on a hoard of glowing crystals","style":"Fantasy"},""" +
            """{"prompt":"A rainy neon street with a lone rider on a motorbike","style":"Cyberpunk"},""" +
            """{"prompt":"A quiet harbour village in the early morning","style":"Watercolor"},""" +
            """{"prompt":"A cat detective in a trench coat on a rooftop","style":"Comic"}]}""",
    )
}
