package pl.dorlavio.ipc.bridge

/**
 * Bind lifecycle for one remote service; release clears the callback and any pending auto-unbind.
 */
interface PepBridge {
    fun bind()
    fun unBind()
    fun release()
    var bindCallback: BindCallback?
}
