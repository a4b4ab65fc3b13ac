/*
 * Carries the single Long meldungId of an upload response.
 */
package de.weldaro.ixvilin.model

class WeatherReportUploadResponse(
  val meldungId: Long
)
