package de.weldaro.ixvilin.shared.search

import java.util.ArrayList
import java.util.Locale

/**
 * The autocompletion behind LevenshteinSearch.autocompletionResults: which of the source strings
 * a typed target stands for, best first.
 *
 * Comparison ignores case and German umlaut spelling (ä = ae, ß = ss). A source matches when it
 * starts with the target (distance 0), or when its beginning (as long as the target) is within a
 * Levenshtein distance of one edit for every four typed characters. Results are ordered by that
 * distance, then by length, then alphabetically; each string appears once.
 */
object LevenshteinMatcher {

    fun autocompletionResults(target: String?, source: ArrayList<String>?): ArrayList<String> {
        val result = ArrayList<String>()
        if (target == null || source == null) return result
        val needle = normalize(target)
        if (needle.isEmpty()) return result
        val maxDistance = needle.length / 4
        source.distinct()
            .mapNotNull { candidate ->
                val d = prefixDistance(needle, normalize(candidate))
                if (d <= maxDistance) Pair(d, candidate) else null
            }
            .sortedWith(compareBy({ it.first }, { it.second.length }, { it.second }))
            .mapTo(result) { it.second }
        return result
    }

    private fun normalize(s: String): String =
        s.trim().lowercase(Locale.GERMAN)
            .replace("ä", "ae").replace("ö", "oe").replace("ü", "ue").replace("ß", "ss")

    /** Smallest edit distance between the needle and any beginning of the candidate. */
    fun prefixDistance(needle: String, candidate: String): Int {
        if (candidate.startsWith(needle)) return 0
        var previous = IntArray(candidate.length + 1) { 0 }
        var current = IntArray(candidate.length + 1)
        // first row: turning "" into a beginning of length j takes j insertions
        for (j in 0..candidate.length) previous[j] = j
        for (i in 1..needle.length) {
            current[0] = i
            for (j in 1..candidate.length) {
                val cost = if (needle[i - 1] == candidate[j - 1]) 0 else 1
                current[j] = minOf(previous[j] + 1, current[j - 1] + 1, previous[j - 1] + cost)
            }
            val swap = previous
            previous = current
            current = swap
        }
        return previous.minOrNull() ?: needle.length
    }
}
