/*
 * Carries a decision request: type, optional message, timeout in milliseconds, uuid and option
 * bundles.
 */
package pl.dorlavio.payapp.app2app.domain

import android.os.Bundle

data class Decision(
        val decisionType: String,
        val message: String? = null,
        val timeoutMs: Long,
        val uuid: String,
        val decisionOptions: ArrayList<Bundle>
)
