/*
 * Declares the fixed management-service target, the default auto-unbind delay in milliseconds, and
 * the bind, unbind and release contract with a settable callback.
 */
package pl.dorlavio.ipc.bridge

// Service
const val SERVICE_APP_PACKAGE_NAME = "pl.dorlavio.mngapp"
const val SERVICE_APP_CLASS_NAME = "pl.dorlavio.mngapp.aidl.TerminalManagementApiService"

// Default settings
const val DEFAULT_AUTO_UNBIND_TIME = 3_000L

interface PepBridge {
    fun bind()
    fun unBind()
    fun release()
    var bindCallback: BindCallback?
}
