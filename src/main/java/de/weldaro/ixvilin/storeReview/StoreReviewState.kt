/*
 * Four store review states, which Moshi maps by constant name.
 */
package de.weldaro.ixvilin.storeReview

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class StoreReviewState {
    NOTSELECTED,
    PENDING,
    ACCEPTED,
    DECLINED,
}
