/*
 * Turns the decision outcome string reported by the payment app into either a timeout or a
 * selected decision.
 */
package pl.dorlavio.payapp.app2app.domain

import android.util.Log

enum class DecisionTypeFromPayApp {
    TIMEOUT,
    DECISION_SELECTED,
    ;

    companion object {
        fun getEnumDecisionPayAppType(decisionPayAppType: String): DecisionTypeFromPayApp? =
            when (decisionPayAppType) {
                "TIMEOUT" -> TIMEOUT
                "DECISION_SELECTED" -> DECISION_SELECTED
                else -> {
                    // Matching is exact and case-sensitive, so a value such as "timeout" is logged
                    // and returns null instead of throwing.
                    Log.e("DecisionPayAppType:", "Can't map getEnumDecisionPayAppType, provided String $decisionPayAppType")
                    null
                }
            }
    }
}
