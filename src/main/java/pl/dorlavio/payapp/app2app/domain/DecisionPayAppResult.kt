/*
 * Pairs a decision type with the chosen option's id.
 */
package pl.dorlavio.payapp.app2app.domain

data class DecisionPayAppResult(
        val decisionTypeFromPayApp: DecisionTypeFromPayApp,
        val decisionOptionId: Int
)
