/*
 * Request body for a like, identifying the sender by its crowd device id.
 */
package de.weldaro.ixvilin.controller.userreport.model

data class LikeRequestBody(
        val crowdDeviceId: String
)
