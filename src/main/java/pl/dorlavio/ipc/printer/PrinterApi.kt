/*
 * Creates the printer bridge for the fixed management service and uses the API name as the intent
 * action. The returned bridge has auto-unbind off, and binding starts only when the caller invokes
 * bind.
 */
package pl.dorlavio.ipc.printer

import android.content.Context
import pl.dorlavio.ipc.bridge.PepBridge
import pl.dorlavio.ipc.bridge.PepBridgeFactory
import pl.dorlavio.ipc.bridge.SERVICE_APP_CLASS_NAME
import pl.dorlavio.ipc.bridge.SERVICE_APP_PACKAGE_NAME
import timber.log.Timber

const val API_NAME = "pl.dorlavio.ipc.printer"

object PrinterApi {

    fun build(context: Context): PepBridge {
        Timber.tag("PEPIPC").i("${API_NAME}, version: 1.1.0,  type: release")
        return PepBridgeFactory.createPepBridge(
            context = context,
            packageName = SERVICE_APP_PACKAGE_NAME,
            className = SERVICE_APP_CLASS_NAME,
            intentAction = API_NAME
        )
    }
}
