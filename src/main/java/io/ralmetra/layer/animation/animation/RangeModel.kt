/*
 * A Serializable id with a start and an end, where title may be null.
 */
package io.ralmetra.layer.animation.animation

import java.io.Serializable

data class RangeModel(val rangeId: Long,
                      val start: Long,
                      val end: Long,
                      val title: String?) : Serializable
