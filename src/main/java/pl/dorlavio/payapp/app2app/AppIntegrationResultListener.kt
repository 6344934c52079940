/*
 * Callbacks for a request sent through PayAppIntegration.processRequest; only onError and onResult
 * must be implemented, while the other three default to doing nothing.
 */
package pl.dorlavio.payapp.app2app

import pl.dorlavio.payapp.app2app.domain.Decision
import pl.dorlavio.payapp.app2app.domain.DecisionPayAppResult
import pl.dorlavio.payapp.app2app.domain.ProgressInfo
import pl.dorlavio.payapp.app2app.domain.Result

interface AppIntegrationResultListener {
    fun onError(e: Exception)
    fun onResult(result: Result)
    fun onDecision(decision: Decision) {}
    fun onPayAppDecision(payAppResult: DecisionPayAppResult) {}
    fun onProgress(progress: ProgressInfo) {}
}
