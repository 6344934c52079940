/*
 * Holds a refund amount, an optional description and a printout flag that defaults to false, as a
 * PaymentRequest.
 */
package pl.dorlavio.payapp.app2app.domain

@Deprecated("Deprecated since v0.5 (protocol version 4) of lib pep-integration-payapp")
data class RefundRequest(
    val amount: Long,
    val transactionDescription: String?,
    val noPrintout: Boolean = false,
) : PaymentRequest()
