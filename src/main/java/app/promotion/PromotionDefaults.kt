/*
 * Lets app.promotion code name dialogs.PromotionDefaults directly; both names are one type.
 */
package app.promotion

typealias PromotionDefaults = dialogs.PromotionDefaults
