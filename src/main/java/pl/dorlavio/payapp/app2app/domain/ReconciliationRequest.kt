/*
 * Models a reconciliation request as one shared object that adds no fields of its own.
 */
package pl.dorlavio.payapp.app2app.domain

@Suppress("DEPRECATION")
@Deprecated(message = "Deprecated since v0.5 (protocol version 4) of lib pep-integration-payapp")
object ReconciliationRequest : PaymentRequest()
