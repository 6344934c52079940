@file:JvmName("PrinterApiKt")

package pl.dorlavio.ipc.printer

/**
 * Used as the bind intent action and logged by PrinterApi.build.
 */
const val API_NAME = "pl.dorlavio.ipc.printer"
