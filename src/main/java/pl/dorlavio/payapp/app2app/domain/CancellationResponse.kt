/*
 * Holds a cancellation result, overriding PaymentResponse's version, result code, terminal and
 * merchant ids; the reference number may be null.
 */
package pl.dorlavio.payapp.app2app.domain

import java.util.Date

@Deprecated(message = "Deprecated since v0.5 (protocol version 4) of lib pep-integration-payapp")
data class CancellationResponse(
    override val protocolVersion: Long,

    override val resultCode: PaymentResponseResultCode,
    val dateTime: Date,
    override val terminalId: String,
    override val merchantId: String,
    val referenceNumber: Long?,
    val additionalData: Map<String, String>

) : PaymentResponse()
