package de.weldaro.ixvilin.model

/**
 * Records where the position of a crowdsourcing report came from.
 */
enum class CrowdsourcingPositionSource {

    PHOTO,
    CURRENT_POSITION,
    MANUAL

}
