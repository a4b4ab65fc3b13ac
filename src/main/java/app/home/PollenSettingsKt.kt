/*
 * Extension helpers map each of the four pollen types to the matching field of PollenSettings or
 * PollenSubscription. The with-functions return a copy with one field changed and leave the
 * receiver as it was, while the readers return the field. Any other type throws
 * IllegalArgumentException.
 */
@file:JvmName("PollenSettingsKt")

package app.home

import de.weldaro.ixvilin.pollen.PollenType
import de.weldaro.ixvilin.shared.general.PollenSettings
import de.weldaro.ixvilin.shared.general.PollenSubscription

fun PollenSettings.withTypeEnabled(type: PollenType, enabled: Boolean): PollenSettings {
    return when (type) {
        PollenType.HASEL -> copy(haselEnabled = enabled)
        PollenType.ERLE -> copy(erleEnabled = enabled)
        PollenType.BIRKE -> copy(birkeEnabled = enabled)
        PollenType.GRAESER -> copy(graeserEnabled = enabled)
        else -> {
            throw IllegalArgumentException()
        }
    }
}

/**
 * The caller must store the returned copy itself, as onLevelSelected does.
 */
fun PollenSubscription.withTypeLevel(type: PollenType, level: Int): PollenSubscription {
    return when (type) {
        PollenType.HASEL -> copy(hasel = level)
        PollenType.ERLE -> copy(erle = level)
        PollenType.BIRKE -> copy(birke = level)
        PollenType.GRAESER -> copy(graeser = level)
        else -> {
            throw IllegalArgumentException()
        }
    }
}

fun PollenSettings.isTypeEnabled(type: PollenType): Boolean {
    return when (type) {
        PollenType.HASEL -> haselEnabled
        PollenType.ERLE -> erleEnabled
        PollenType.BIRKE -> birkeEnabled
        PollenType.GRAESER -> graeserEnabled
        else -> {
            throw IllegalArgumentException()
        }
    }
}

fun PollenSubscription.getTypeLevel(type: PollenType): Int {
    return when (type) {
        PollenType.HASEL -> hasel
        PollenType.ERLE -> erle
        PollenType.BIRKE -> birke
        PollenType.GRAESER -> graeser
        else -> {
            throw IllegalArgumentException()
        }
    } ?: 2
}
