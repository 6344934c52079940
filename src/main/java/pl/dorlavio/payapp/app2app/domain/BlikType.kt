/*
 * Converts a BLIK type string to its enum constant by exact, case-sensitive match.
 */
package pl.dorlavio.payapp.app2app.domain

import android.util.Log

enum class BlikType {
    T6, V9;

    companion object {
        fun getEnumBlikType(blikType: String): BlikType? =
                when (blikType) {
                    "T6" -> T6
                    "V9" -> V9
                    else -> {
                        // Unmatched input such as "t6" is logged and yields null rather than an
                        // exception.
                        Log.e("BlikType error: ", "Can't map getBlikType, provided String $blikType")
                        null
                    }
                }
    }
}
