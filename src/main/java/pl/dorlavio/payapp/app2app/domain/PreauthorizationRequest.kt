/*
 * Requests a preauthorization for a Long amount with an optional description; noPrintout is false
 * unless given.
 */
package pl.dorlavio.payapp.app2app.domain

@Deprecated(message = "Deprecated since v0.5 (protocol version 4) of lib pep-integration-payapp")
data class PreauthorizationRequest(
    val amount: Long,
    val transactionDescription: String?,
    val noPrintout: Boolean = false
) : PaymentRequest()
