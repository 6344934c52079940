/*
 * Stand-in for the binder of the terminal management service (pl.dorlavio.mngapp, another app: a
 * host, not rebuilt). It takes a print's result through PrinterApiCallback and keeps what arrived.
 * Like the binder of another process it offers no local interface, so
 * PrinterApiCallback.Stub.asInterface gives its callers a proxy that parcels every call.
 */
package standin

import android.os.IInterface
import pl.dorlavio.ipc.printer.callback.PrinterApiCallback
import pl.dorlavio.ipc.printer.model.PrinterErrorIpcResponse

class ManagementServiceBinder : PrinterApiCallback.Stub() {

    /** Each onError's response as it was read from the parcel. */
    val errors = mutableListOf<PrinterErrorIpcResponse?>()

    var successes = 0
        private set

    override fun queryLocalInterface(descriptor: String): IInterface? = null

    override fun onError(error: PrinterErrorIpcResponse?) {
        errors += error
    }

    override fun onSuccess() {
        successes++
    }
}
