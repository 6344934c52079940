/*
 * Carries a cancellation's amount and reference number; a printout is requested unless noPrintout
 * is true.
 */
package pl.dorlavio.payapp.app2app.domain

@Deprecated(message = "Deprecated since v0.5 (protocol version 4) of lib pep-integration-payapp")
data class CancellationRequest(
        val amount: Long,
        val referenceNumber: Long,
        val noPrintout: Boolean = false

) : PaymentRequest()
