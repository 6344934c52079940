/*
 * Binds to a remote service through an explicit intent and hands the binder and disconnects to the
 * settable BindCallback. Builder validates the target, and the companion build lets a lambda set
 * the optional auto-unbind fields first. bind registers the connection, sets bindRequested and, if
 * enabled, schedules unBind on the main looper. unBind tears down only when bindRequested is set,
 * and it cancels pending timers. Connection events feed back into this cycle: a dead binding
 * rebinds and a null binding unbinds.
 */
package pl.dorlavio.ipc.bridge

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import timber.log.Timber

class PepBridgeImpl(
    private val context: Context,
    private val packageName: String,
    private val className: String,
    private val intentAction: String,
    private val autoUnbind: Boolean = false,
    private val autoUnbindAfterMillis: Long = DEFAULT_AUTO_UNBIND_TIME
) : PepBridge {

    /**
     * True from bind until the next unBind; it guards unbindService so an unregistered connection
     * is not unbound.
     */
    internal var bindRequested = false
    /**
     * Main-looper handler, so delayed auto-unbinds run on the main thread whichever thread called
     * bind.
     */
    private val handler = Handler(Looper.getMainLooper())

    override var bindCallback: BindCallback? = null

    class Builder(
        val context: Context,
        val packageName: String,
        val className: String,
        val intentAction: String
    ) {
        var autoUnbind: Boolean = false
        var autoUnbindAfterMillis: Long = DEFAULT_AUTO_UNBIND_TIME

        /**
         * Checks package, then class, then action, and throws IllegalStateException at the first
         * failure.
         */
        fun build(): PepBridgeImpl {
            // Only packages under the pl.dorlavio. prefix are accepted as bind targets.
            if (packageName.isEmpty() || !packageName.isPepPackage()) throw IllegalStateException("Provide valid package name")
            if (className.isEmpty()) throw IllegalStateException("Provide component name")
            if (intentAction.isEmpty()) throw IllegalStateException("Provide action name")

            return PepBridgeImpl(this)
        }
    }

    private constructor(builder: Builder) : this(
        builder.context,
        builder.packageName,
        builder.className,
        builder.intentAction,
        builder.autoUnbind,
        builder.autoUnbindAfterMillis
    )

    companion object {
        // The block runs on the Builder before validation, e.g. { autoUnbind = true;
        // autoUnbindAfterMillis = 5_000 } gives a five-second auto-unbind.
        fun build(
            context: Context,
            packageName: String,
            className: String,
            intentAction: String,
            block: (Builder.() -> Unit) = {},
        ): PepBridgeImpl {
            return Builder(
                context = context,
                packageName = packageName,
                className = className,
                intentAction = intentAction
            ).apply(block).build()
        }
    }

    private fun reBind() {
        unBind()
        bind()
    }

    internal val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(component: ComponentName?, service: IBinder?) {
            Timber.d("onServiceConnected service = $service component=${component?.className}")
            // A null binder throws. With no callback set, a non-null binder is ignored, because
            // the elvis yields Unit.
            service?.let { bindCallback?.onBind(it) ?: Unit } ?: throw IllegalStateException("Null binder provided")
        }

        override fun onServiceDisconnected(component: ComponentName?) {
            Timber.d("onServiceDisconnected component=${component?.className}")
            bindCallback?.onUnBind()
        }

        override fun onBindingDied(name: ComponentName?) {
            Timber.d("onBindingDied try reBind component=${name?.className}")
            super.onBindingDied(name)
            // reBind goes through unBind first, so the dead connection is released before a new
            // bindService.
            reBind()
        }

        override fun onNullBinding(name: ComponentName?) {
            Timber.d("onNullBinding component=${name?.className}")
            super.onNullBinding(name)
            unBind()
        }

    }

    @Synchronized
    override fun bind() {
        // BIND_AUTO_CREATE starts the service if it is not running.
        context.bindService(prepareIntent(), serviceConnection, Context.BIND_AUTO_CREATE)
        bindRequested = true
        // With autoUnbind on, unBind fires autoUnbindAfterMillis later, 3000 ms by default. Each
        // bind posts another timer, and the first to fire clears the rest through stopAutoUnbind.
        autoUnbind()
    }

    /**
     * The explicit component lets bindService accept the intent; the action and package are set
     * alongside it.
     */
    private fun prepareIntent() = Intent().apply {
        action = intentAction
        setClassName(packageName, className)
        `package` = packageName
    }

    @Synchronized
    override fun unBind() {
        if (bindRequested) {
            bindRequested = false
            context.unbindService(serviceConnection)
        }
        // Runs even when nothing was bound, so any pending auto-unbind timer is dropped.
        stopAutoUnbind()
    }

    private fun autoUnbind() {
        if (autoUnbind) {
            handler.postDelayed({
                unBind()
            }, autoUnbindAfterMillis)
        }
    }

    private fun stopAutoUnbind() {
        // A null token removes every callback and message on this handler.
        handler.removeCallbacksAndMessages(null)
    }

    override fun release() {
        // Leaves any active binding registered; only unBind calls unbindService.
        stopAutoUnbind()
        bindCallback = null
    }
}

/**
 * The trailing dot in the prefix keeps, e.g., "pl.dorlaviox" from matching.
 */
fun String.isPepPackage(): Boolean {
    // The bare "pl.dorlavio" fails too, since it lacks the trailing dot.
    return this.startsWith("pl.dorlavio.")
}
