/*
 * Lists the row kinds AdvancedSettingsSheet can draw. Its when has a branch for each of these
 * seven objects, so a new one needs a branch there.
 */
package settings

/** A row of the advanced settings sheet; each result screen lists the rows it offers. */
sealed class SettingsOption {
    object NegativePromptOption : SettingsOption()
    object GuidanceOption : SettingsOption()
    object StepsOption : SettingsOption()
    object SeedOption : SettingsOption()
    object StrengthOption : SettingsOption()
    object EnhanceOption : SettingsOption()
    object StyleOption : SettingsOption()
}

/**
 * Aliases let callers name the rows without the SettingsOption prefix.
 */
typealias NegativePromptOption = SettingsOption.NegativePromptOption
typealias GuidanceOption = SettingsOption.GuidanceOption
typealias StepsOption = SettingsOption.StepsOption
typealias SeedOption = SettingsOption.SeedOption
typealias StrengthOption = SettingsOption.StrengthOption
typealias EnhanceOption = SettingsOption.EnhanceOption
typealias StyleOption = SettingsOption.StyleOption
