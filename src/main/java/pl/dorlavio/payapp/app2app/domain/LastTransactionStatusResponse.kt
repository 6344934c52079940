/*
 * Holds the outcome of the last transaction as a payment response. It carries the amount, time and
 * reference number along with the shared terminal and merchant identifiers.
 */
package pl.dorlavio.payapp.app2app.domain

import java.util.Date

@Deprecated("Deprecated since v0.5 (protocol version 4) of lib pep-integration-payapp")
data class LastTransactionStatusResponse(
    override val protocolVersion: Long,
    val isSuccess: Boolean,
    val amount: Long,
    val dateTime: Date,
    val referenceNumber: Long,

    override val terminalId: String,
    override val merchantId: String
) : PaymentResponse() {
    /**
     * Only two codes can come from here: true isSuccess gives SUCCESS, and false gives DECLINED.
     */
    override val resultCode = if (isSuccess) PaymentResponseResultCode.SUCCESS else PaymentResponseResultCode.DECLINED
}
