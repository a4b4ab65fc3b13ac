/*
 * Three in-app trigger states, each carrying a lowercase string in nameForTelmeTo.
 */
package de.weldaro.ixvilin.storeReview

enum class InAppTriggerStatus(val nameForTelmeTo: String) {
    PENDING("pending"),
    ACCEPTED("accepted"),
    DENIED("denied")
}
