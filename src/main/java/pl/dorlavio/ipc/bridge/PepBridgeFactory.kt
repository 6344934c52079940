package pl.dorlavio.ipc.bridge

import android.content.Context

class PepBridgeFactory {
    companion object {
        /**
         * Builds with auto-unbind off. It throws IllegalStateException for an empty name or a
         * package outside pl.dorlavio.
         */
        fun createPepBridge(
            context: Context,
            packageName: String,
            className: String,
            intentAction: String
        ): PepBridge {
            return PepBridgeImpl.Builder(
                context = context,
                packageName = packageName,
                className = className,
                intentAction = intentAction
            ).build()
        }
    }
}
