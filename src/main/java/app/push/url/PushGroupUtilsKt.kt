/*
 * Turns a push group's places into request parameters and list icons. copyPushGroup gives a copy
 * with its own place list, and each per-type function collects the ids of one place type. Those
 * ids are URL-encoded, sorted and comma-joined. toQueryString puts the four lists together as one
 * query string.
 */
@file:JvmName("PushGroupUtilsKt")

package app.push.url

import androidx.annotation.DrawableRes
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.shared.general.PushGroup
import de.weldaro.ixvilin.shared.map.PushgroupOrt
import de.weldaro.ixvilin.shared.map.PushgroupOrtType
import java.net.URLEncoder

/**
 * The copy gets a new list and new PushgroupOrt objects, so changing the copy's places leaves the
 * original untouched; groupId and name are passed as they are.
 */
fun PushGroup.copyPushGroup(): PushGroup {
    return PushGroup(
        groupId,
        orte.mapTo(ArrayList()) { PushgroupOrt(it.pushId, it.name, it.subtitle, it.type) },
        name,
    )
}

fun PushGroup.bundeslandIds(): String {
    // Ids are sorted after encoding, so the result does not depend on list order: ids "9" and "12"
    // give "12,9" (string order). No matching places gives "".
    return (
        orte.filter { it.type == PushgroupOrtType.BUNDESLAND }
            .map { URLEncoder.encode(it.pushId, "UTF-8") }
    ).sorted().joinToString(",")
}

fun PushGroup.gemeindeIds(): String {
    return (
        orte.filter { it.type == PushgroupOrtType.GEMEINDE }
            .map { URLEncoder.encode(it.pushId, "UTF-8") }
    ).sorted().joinToString(",")
}

fun PushGroup.landkreisIds(): String {
    return (
        orte.filter { it.type == PushgroupOrtType.LANDKREIS }
            .map { URLEncoder.encode(it.pushId, "UTF-8") }
    ).sorted().joinToString(",")
}

fun PushGroup.regierungsbezirkIds(): String {
    return (
        orte.filter { it.type == PushgroupOrtType.REGIERUNGSBEZIRK }
            .map { URLEncoder.encode(it.pushId, "UTF-8") }
    ).sorted().joinToString(",")
}

/**
 * Every parameter is always present, even when empty, and Gemeinde ids are sent as "points", e.g.
 * "bundeslaender=09&regierungsbezirke=&landkreise=&points=".
 */
fun PushGroup.toQueryString(): String {
    return "bundeslaender=${bundeslandIds()}" +
        "&regierungsbezirke=${regierungsbezirkIds()}" +
        "&landkreise=${landkreisIds()}" +
        "&points=${gemeindeIds()}"
}

@DrawableRes
fun PushgroupOrt.iconResourceFor(): Int {
    // The when has no else, so a new PushgroupOrtType constant will not compile until it gets an
    // icon here.
    return when (this.type) {
        PushgroupOrtType.BUNDESLAND -> R.drawable.ic_flag
        PushgroupOrtType.REGIERUNGSBEZIRK -> R.drawable.ic_work
        PushgroupOrtType.LANDKREIS -> R.drawable.ic_houses
        PushgroupOrtType.GEMEINDE -> R.drawable.ic_single_house
    }
}
