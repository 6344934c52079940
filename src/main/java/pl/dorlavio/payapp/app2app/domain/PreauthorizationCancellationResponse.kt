/*
 * Holds a preauthorization cancellation result as a PaymentResponse: four properties override the
 * base type's, and the rest add the date, preauthorization id, an optional reference number and
 * extra string pairs.
 */
package pl.dorlavio.payapp.app2app.domain

import java.util.Date

@Deprecated(message = "Deprecated since v0.5 (protocol version 4) of lib pep-integration-payapp")
data class PreauthorizationCancellationResponse(
    override val protocolVersion: Long,
    override val resultCode: PaymentResponseResultCode,
    val dateTime: Date,
    override val terminalId: String,
    override val merchantId: String,
    val preauthorizationId: String,
    val referenceNumber: Long?,
    val additionalData: Map<String, String>
) : PaymentResponse()
