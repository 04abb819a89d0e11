/*
 * TextTranslator is another name for translator.TranslationClient, which wraps TranslationService.
 */
package translation

typealias TextTranslator = translator.TranslationClient
