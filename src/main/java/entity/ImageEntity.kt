/*
 * Makes the data layer's ImageEntity usable under the entity package.
 */
package entity

typealias ImageEntity = app.data.entity.ImageEntity
