/*
 * Bundles push settings in a Serializable data class: a notifications switch, a pollen flag and a
 * mutable list of warning subscriptions.
 */
package de.weldaro.ixvilin.model

import de.weldaro.ixvilin.shared.general.WarningSubscription

import java.io.Serializable
import java.util.ArrayList

data class FavoritePushConfig(
        var notificationsEnabled: Boolean,
        var wantsPollen: Boolean,
        var warnConfig: ArrayList<WarningSubscription>
) : Serializable
