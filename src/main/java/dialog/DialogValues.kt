package dialog

typealias PromotionDefaults = dialogs.PromotionDefaults

/** The result screen asks a free user to subscribe for a locked action. */
typealias ResultPlaceholder = dialogs.PremiumDialog
