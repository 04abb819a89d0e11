/*
 * Exposes model.Style as styledata.Style; both names denote one type.
 */
package styledata

typealias Style = model.Style
