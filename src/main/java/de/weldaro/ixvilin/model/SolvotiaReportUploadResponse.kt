/*
 * Holds the fields of an upload response; both offset fields may be null, and the two plant-family
 * fields stay reassignable after construction.
 */
package de.weldaro.ixvilin.model

data class SolvotiaReportUploadResponse(
    val meldungId: Long,
    val naturraumGruppe: String,
    val gebieteMittelOffsetDays: Int?,
    val deutschlandMittelOffsetDays: Int?,
    val punctuality: String,
    var plantFamilyKey: String?,
    var plantFamilyFallback: String?,
)
