/*
 * Wiring for the PayApp library in tests. installPayApp makes PayAppService visible to the package
 * manager under the payment intent action and registers its binder for that component. deliver
 * drains the main looper. RecordingListener keeps every event of the current protocol in arrival
 * order. TypedListener keeps the last response, the last error and every progress of the
 * deprecated protocol.
 */
package pl.dorlavio.payapp.app2app

import android.content.ComponentName
import android.content.IntentFilter
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.dorlavio.payapp.app2app.domain.Decision
import pl.dorlavio.payapp.app2app.domain.DecisionPayAppResult
import pl.dorlavio.payapp.app2app.domain.ProgressInfo
import pl.dorlavio.payapp.app2app.domain.ProgressType
import pl.dorlavio.payapp.app2app.domain.Result
import standin.PayAppService

/** Installs the PayApp stand-in as the service that the library looks up and binds. */
fun installPayApp() {
    val app = RuntimeEnvironment.getApplication()
    val component = ComponentName(app, PayAppService::class.java)
    // The service must be present and must also carry the intent filter, so that an intent with
    // this action resolves to its component.
    shadowOf(app.packageManager).apply {
        addServiceIfNotPresent(component)
        addIntentFilterForService(component, IntentFilter("pl.dorlavio.payapp.app2app.PEP_INTEGRATION_PAYMENT"))
    }
    // setupService creates the service and runs onCreate. onBind is called once with a null
    // intent, and that one binder is handed out for every bind.
    val binder = Robolectric.setupService(PayAppService::class.java).onBind(null)
    shadowOf(app).setComponentNameAndServiceForBindService(component, binder)
    // As on Android, unbindService does not call onServiceDisconnected.
    shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
}

/** Delivers the messages that wait on the main looper. */
fun deliver() = shadowOf(Looper.getMainLooper()).idle()

class RecordingListener : AppIntegrationResultListener {
    val events = mutableListOf<Any>()
    override fun onError(e: Exception) { events += e }
    override fun onResult(result: Result) { events += result }
    override fun onDecision(decision: Decision) { events += decision }
    override fun onPayAppDecision(payAppResult: DecisionPayAppResult) { events += payAppResult }
    override fun onProgress(progress: ProgressInfo) { events += progress }
    // Returns the first recorded event of type T, and throws NoSuchElementException when there is
    // none.
    inline fun <reified T> first(): T = events.filterIsInstance<T>().first()
}

@Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
class TypedListener<R> : PayAppIntegrationListener<R> {
    /**
     * Each callback overwrites the previous value, and null means none has arrived yet.
     */
    var response: R? = null
    var error: Exception? = null
    val progress = mutableListOf<ProgressType>()
    override fun onSuccess(response: R) { this.response = response }
    override fun onError(e: Exception) { error = e }
    override fun onProgress(progress: ProgressType) { this.progress += progress }
}
