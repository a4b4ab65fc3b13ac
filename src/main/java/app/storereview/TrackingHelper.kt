package app.storereview

import android.content.Context
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.insights.Insights
import de.weldaro.ixvilin.storeReview.InAppTriggerStatus
import de.weldaro.ixvilin.storeReview.StoreReviewRound
import de.weldaro.ixvilin.storeReview.StoreReviewState
import de.weldaro.ixvilin.util.BillingManager

/**
 * Simplifies interactions with multiple rounds of in-app store reviews.
 *
 * Stores and modifies a map of {@link StoreReviewRound} objects in {@link StorageManager}.
 * These {@link StoreReviewRound} objects remember the {@link StoreReviewState} of each round.
 */
object TrackingHelper {
    // Each round name is mapped to the range of store review values that selects it.
    private val ROUND_THRESHOLDS = mapOf(
        "round1" to (0.00..0.15),
        "round2" to (0.15..0.17),
        "round3" to (0.17..0.19)
    )

    /**
     * Initialize new rounds into review loop, if needed. Does not trigger Review.
     * Creates and stores {@link StoreReviewRound} objects for rounds that are not stored yet.
     * Is safe to call multiple times.
     */
    fun initRounds(context: Context) {
        val storage = StorageManager.getInstance(context)

        // Users for whom needsPurchase() is true get no rounds, and the stored map is left
        // untouched.
        if (BillingManager.getInstance(context).needsPurchase()) return

        val existing = storage.storeReviewRounds
        // Built from scratch, so stored rounds whose names are not in ROUND_THRESHOLDS are dropped
        // on save.
        val updatedRounds = mutableMapOf<String, StoreReviewRound>()

        ROUND_THRESHOLDS.forEach { (roundName, range) ->
            if (!existing.containsKey(roundName)) {
                // The ranges are closed, so a value of exactly 0.15 or 0.17 falls in two ranges
                // and selects two rounds.
                if (range.contains(storage.storeReviewValue)) {
                    updatedRounds[roundName] = StoreReviewRound(StoreReviewState.PENDING)
                    Insights.trackInAppTrigger(InAppTriggerStatus.PENDING)
                } else {
                    updatedRounds[roundName] = StoreReviewRound(StoreReviewState.NOTSELECTED)
                }
            } else if (existing.isNotEmpty()) {
                // Rounds that are already stored keep their state, which makes repeated calls keep
                // earlier selections.
                updatedRounds[roundName] = requireNotNull(existing[roundName])
            }
        }

        // The whole map is written back.
        storage.storeReviewRounds = updatedRounds
    }

    /**
     * Update the state of a pending round.
     * Update into a finished state. Only the first pending round is updated.
     * New states are derived from the given parameter.
     */
    fun recordResponse(context: Context, dismissed: Boolean) {
        val storage = StorageManager.getInstance(context)
        val rounds = storage.storeReviewRounds

        // Map iteration order decides which pending round counts as first.
        var alreadyChanged = false // Ensure one pendingRound

        // With no pending round, every entry is copied unchanged and nothing is tracked.
        val updatedRounds = rounds.map { (roundName, round) ->
            if (round.state == StoreReviewState.PENDING && !alreadyChanged) {
                alreadyChanged = true
                // A dismissed review is stored as DECLINED but tracked as DENIED.
                if (dismissed) {
                    Insights.trackInAppTrigger(InAppTriggerStatus.DENIED)
                    roundName to StoreReviewRound(StoreReviewState.DECLINED)
                } else {
                    Insights.trackInAppTrigger(InAppTriggerStatus.ACCEPTED)
                    roundName to StoreReviewRound(StoreReviewState.ACCEPTED)
                }
            } else roundName to round
        }.toMap()

        storage.storeReviewRounds = updatedRounds
    }

    /**
     * Checks whether a round currently is pending.
     */
    fun hasPendingRound (context: Context): Boolean {
        val storage = StorageManager.getInstance(context)
        val rounds = storage.storeReviewRounds

        return if (rounds.isEmpty()) false else rounds.any{
            it.value.state == StoreReviewState.PENDING
        }
    }
}
