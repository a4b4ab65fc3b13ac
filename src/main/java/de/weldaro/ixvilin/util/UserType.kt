/*
 * Sorts users into four groups. Every group except NORMAL carries a title string resource and a
 * secret key. Both lookups, by constant name and by secret key, fall back to NORMAL on a null
 * input or when nothing matches, so callers never receive null.
 */
package de.weldaro.ixvilin.util

import androidx.annotation.StringRes

import de.weldaro.ixvilin.R

enum class UserType(
    @StringRes val titleRes: Int?,
    val secretKey: String?,
) {
    KATSCHUTZ(R.string.user_type_katschutz, "NUTZERGRUPPE:KATSCHUTZ"),
    STORMCHASER_DE(R.string.user_type_stormchaser_de, "NUTZERGRUPPE:STORMCHASER_DE"),
    DWD(R.string.user_type_dwd, "NUTZERGRUPPE:DWD"),
    /**
     * NORMAL has a null key, so a non-null key can never match it and it is only reached as the
     * fallback.
     */
    NORMAL(
        null,
        null,
    );

    companion object {
        @JvmStatic
        fun fromNameString(userTypeName: String?) = findByName(userTypeName)

        @JvmStatic
        fun fromSecretKeyString(secretUserTypeKey: String?) =
            findBySecretKey(secretUserTypeKey)

        /**
         * Exact, case-sensitive match on the constant name, so "dwd" returns NORMAL.
         */
        fun findByName(userTypeName: String?): UserType {
            return userTypeName?.let { userTypeLocal ->
                UserType.entries.find { userType ->
                    userType.name == userTypeLocal
                }
            } ?: NORMAL
        }

        fun findBySecretKey(secretUserTypeKey: String?): UserType {
            // Spaces are removed before comparing, so "NUTZERGRUPPE: DWD" finds DWD, but case must
            // still match.
            val secretUserTypeKeyWithoutSpaces = secretUserTypeKey?.replace(" ", "")
            return secretUserTypeKeyWithoutSpaces?.let { secretKeyLocal ->
                UserType.entries.find { userType ->
                    userType.secretKey == secretKeyLocal
                }
            } ?: NORMAL
        }
    }
}
