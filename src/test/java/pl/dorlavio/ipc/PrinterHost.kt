/*
 * Helpers shared by the printer tests. installManagementService registers a new
 * ManagementServiceBinder as the binder handed out when the app binds MANAGEMENT_SERVICE. It
 * returns that binder so tests can read what it recorded. RecordingBindCallback keeps every bound
 * binder in order and counts unbinds.
 */
package pl.dorlavio.ipc

import android.content.ComponentName
import android.os.IBinder
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.dorlavio.ipc.bridge.BindCallback
import pl.dorlavio.ipc.bridge.SERVICE_APP_CLASS_NAME
import pl.dorlavio.ipc.bridge.SERVICE_APP_PACKAGE_NAME
import standin.ManagementServiceBinder

/**
 * The component the bridge binds to, built from the same constants the bridge uses.
 */
val MANAGEMENT_SERVICE = ComponentName(SERVICE_APP_PACKAGE_NAME, SERVICE_APP_CLASS_NAME)

/** Hands the management service stand-in to Robolectric for the service's component. */
fun installManagementService(): ManagementServiceBinder = ManagementServiceBinder().also {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    app.setComponentNameAndServiceForBindService(MANAGEMENT_SERVICE, it)
    // As on Android, unbindService does not call onServiceDisconnected.
    app.setUnbindServiceCallsOnServiceDisconnected(false)
}

/**
 * onBind appends to bound, and onUnBind only increments unbound.
 */
class RecordingBindCallback : BindCallback {
    val bound = mutableListOf<IBinder>()
    var unbound = 0
    override fun onBind(service: IBinder) { bound += service }
    override fun onUnBind() { unbound++ }
}
