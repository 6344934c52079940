@file:JvmName("PepBridgeImplKt")

package pl.dorlavio.ipc.bridge

/**
 * The trailing dot in the prefix keeps, e.g., "pl.pepx" from matching.
 */
fun String.isPepPackage(): Boolean {
    return this.startsWith("pl.dorlavio.")
}
