/*
 * Pairs a StoreReviewState with a timestamp that defaults to the current epoch milliseconds.
 */
package de.weldaro.ixvilin.storeReview

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StoreReviewRound(val state: StoreReviewState, val timeStamp: Long = System.currentTimeMillis())
