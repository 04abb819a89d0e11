/*
 * Holds the fixed catalog lists in memory, built once when the object is first used. The use cases
 * in CatalogUseCases return these same list instances as they are.
 */
package usecase

import model.Inspiration
import model.Model
import model.Style

/** The generation catalog the app ships with; the backend stand-in knows the same ids. */
object CatalogDefaults {
    /**
     * Ids count only within their own list. imageRemixStyles reuses ids 3 and 4 for Sketch and
     * Pixel Art, so an id names a style only together with its list.
     */
    val textToImageStyles: List<Style> = listOf(
        Style(1, "No Style"),
        Style(2, "Anime"),
        Style(3, "Realistic"),
        Style(4, "Fantasy", isPremium = true),
        Style(5, "Cyberpunk", isPremium = true),
        Style(6, "Watercolor"),
        Style(7, "Comic", isNew = true),
        Style(8, "Oil Painting", isPremium = true),
    )

    val imageRemixStyles: List<Style> = listOf(
        Style(1, "No Style"),
        Style(2, "Anime"),
        Style(3, "Sketch"),
        Style(4, "Pixel Art", isPremium = true),
    )

    /**
     * Model ids also restart at 1 in imageRemixModels, so id 2 is Imagine V5 here and Remix V2
     * there.
     */
    val textToImageModels: List<Model> = listOf(
        Model(1, "Imagine V4"),
        Model(2, "Imagine V5", isPremium = true),
        Model(3, "Anime V2"),
    )

    val imageRemixModels: List<Model> = listOf(
        Model(1, "Remix V1"),
        Model(2, "Remix V2", isPremium = true),
    )

    /**
     * Ratios are width:height strings. The square ratio comes first, then each portrait ratio
     * directly followed by its landscape counterpart.
     */
    val aspectRatios: List<String> = listOf("1:1", "9:16", "16:9", "3:4", "4:3")

    val inspirations: List<Inspiration> = listOf(
        Inspiration("A lighthouse on a cliff at sunset, warm light, calm sea", 3, "Lighthouse"),
        Inspiration("A cat astronaut floating among colourful planets", 2, "Space cat"),
        Inspiration("A quiet village street in the rain, reflections on stones", 6, "Rainy street"),
        Inspiration("A dragon made of crystal resting in a snowy forest", 4, "Crystal dragon"),
    )

    /** Words that a prompt may not contain, whatever its language. */
    val bannedWords: List<String> = listOf("nude", "naked", "nsfw", "gore", "porn")

    val promptSuggestions: List<String> = listOf(
        "A cozy cabin in the mountains under the northern lights",
        "Portrait of an old sailor, dramatic lighting, detailed face",
        "A futuristic city skyline at night with flying cars",
        "A bowl of fruit painted in the style of an old master",
    )
}
