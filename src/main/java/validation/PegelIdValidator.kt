package validation

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/**
 * Checks the string values read from map features and search results (gauge ids, gauge names,
 * warning ids, subtitles) before they are used: a value counts only when it is present and not
 * blank.
 */
@OptIn(ExperimentalContracts::class)
object PegelIdValidator {

    @JvmStatic
    fun isValid(value: String?): Boolean {
        contract { returns(true) implies (value != null) }
        return !value.isNullOrBlank()
    }

    /** The same check, under the name the warning map calls it by. */
    @JvmStatic
    fun isValidPegelId(value: String?): Boolean {
        contract { returns(true) implies (value != null) }
        return isValid(value)
    }
}
