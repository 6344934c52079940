/*
 * Holds a refund result: the PaymentResponse fields it overrides, plus a timestamp, the isDcc
 * flag, an optional reference number and a map of extra string data.
 */
package pl.dorlavio.payapp.app2app.domain

import java.util.Date

@Deprecated("Deprecated since v0.5 (protocol version 4) of lib pep-integration-payapp")
data class RefundResponse(
    override val protocolVersion: Long,
    override val resultCode: PaymentResponseResultCode,
    val dateTime: Date,
    override val terminalId: String,
    override val merchantId: String,
    val isDcc: Boolean,
    val referenceNumber: Long?,
    val additionalData: Map<String, String>
) : PaymentResponse()
