/*
 * Pairs a start/end Long span and an Int rangeId with string-keyed DataSectionFile entries.
 */
package de.weldaro.ixvilin.model

data class IsobarsDataModel(
        val start: Long,
        val end: Long,
        val rangeId: Int,
        val files: HashMap<String, DataSectionFile>
)
