/*
 * Holds a single crowd device id string as an immutable data class value.
 */
package de.weldaro.ixvilin.controller.solvotia.model

data class LikeRequestBody(val crowdDeviceId: String) {

}
