/*
 * Callback that receives the connected service binder and is told when it disconnects.
 */
package pl.dorlavio.ipc.bridge

import android.os.IBinder

interface BindCallback {
    fun onBind(service: IBinder)
    fun onUnBind()
}
