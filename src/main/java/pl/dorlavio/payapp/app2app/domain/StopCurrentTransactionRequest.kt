/*
 * Stateless singleton PaymentRequest whose identity alone forms the message.
 */
package pl.dorlavio.payapp.app2app.domain

@Deprecated("Deprecated since v0.5 (protocol version 4) of lib pep-integration-payapp")
object StopCurrentTransactionRequest: PaymentRequest()
