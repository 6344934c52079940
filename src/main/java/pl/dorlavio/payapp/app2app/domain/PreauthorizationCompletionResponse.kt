/*
 * Holds a preauthorization completion result as a PaymentResponse. It has the same fields as the
 * cancellation response plus an isDcc flag, and referenceNumber may be null.
 */
package pl.dorlavio.payapp.app2app.domain

import java.util.Date

@Deprecated(message = "Deprecated since v0.5 (protocol version 4) of lib pep-integration-payapp")
data class PreauthorizationCompletionResponse(
    override val protocolVersion: Long,
    override val resultCode: PaymentResponseResultCode,
    val dateTime: Date,
    override val terminalId: String,
    override val merchantId: String,
    val isDcc: Boolean,
    val preauthorizationId: String,
    val referenceNumber: Long?,
    val additionalData: Map<String, String>
) : PaymentResponse()
