/*
 * Sealed common parent for payment requests, declaring no members of its own.
 */
package pl.dorlavio.payapp.app2app.domain

@Deprecated("Deprecated since v0.5 (protocol version 4) of lib pep-integration-payapp")
sealed class PaymentRequest
