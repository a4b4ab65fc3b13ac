/*
 * Mutable holder pairing an optional place with a weather station id and name.
 */
package de.weldaro.ixvilin.model

import de.weldaro.ixvilin.shared.map.Ort

class GpsFavorite(var ort: Ort?,
                  var weatherstationId: String,
                  var weatherstationName: String)
