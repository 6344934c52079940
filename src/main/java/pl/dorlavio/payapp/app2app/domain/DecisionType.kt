/*
 * Maps decision type names, given as strings, to enum values whose names match them exactly.
 */
package pl.dorlavio.payapp.app2app.domain

import android.util.Log

enum class DecisionType {
    DCC_SELECT,
    PRINTOUT_COPY,
    OTHER,
    ;

    companion object {
        fun getEnumDecisionType(decisionType: String): DecisionType? =
            when (decisionType) {
                "DCC_SELECT" -> DCC_SELECT
                "PRINTOUT_COPY" -> PRINTOUT_COPY
                "OTHER" -> OTHER
                else -> {
                    // Unknown or differently cased input is logged as an error and returns null,
                    // so callers must handle a missing type.
                    Log.e("DecisionType error: ", "Can't map getDecisionType, provided String $decisionType")
                    null
                }
            }
    }
}
