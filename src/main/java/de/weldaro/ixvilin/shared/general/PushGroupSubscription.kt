/*
 * Holds a push group's id and name, its warning subscriptions, three lists of region ids and a
 * list of PushGroupGemeinde. PushGroupSubscriptionJsonAdapter fills these fields by constructor
 * position.
 */
package de.weldaro.ixvilin.shared.general

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PushGroupSubscription(
    val groupId: Int,
    val name: String,
    val subscription: ArrayList<PushGroupWarningSubscription>,
    val bundeslandIds: ArrayList<Int>,
    val regierungsbezirkIds: ArrayList<Int>,
    val landkreisIds: ArrayList<Int>,
    val gemeinden: ArrayList<PushGroupGemeinde>,
) : Serializable
