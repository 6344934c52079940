/*
 * Deprecated singleton request for the last printout, with no parameters.
 */
package pl.dorlavio.payapp.app2app.domain

@Deprecated("Deprecated since v0.5 (protocol version 4) of lib pep-integration-payapp")
object LastPrintoutRequest : PaymentRequest()
