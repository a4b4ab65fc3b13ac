package de.weldaro.ixvilin.model

/**
 * Records where the time stamp of a crowdsourcing report came from.
 */
enum class CrowdsourcingTimeStampSource {

    PHOTO,
    CURRENT_TIME,
    MANUAL

}
