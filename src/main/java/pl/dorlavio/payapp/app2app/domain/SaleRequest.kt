/*
 * Holds a sale amount with an optional tip, cashback and description, plus a printout flag that
 * defaults to false, as a PaymentRequest.
 */
package pl.dorlavio.payapp.app2app.domain

@Deprecated("Deprecated since v0.5 (protocol version 4) of lib pep-integration-payapp")
data class SaleRequest(
    val amount: Long,
    val amountTip: Long? = null,
    val amountCashback: Long? = null,
    val transactionDescription: String? = null,
    val noPrintout: Boolean = false
) : PaymentRequest()
