/*
 * Sealed parent of payment responses, requiring every subclass to supply protocol version, result
 * code, terminal and merchant identifiers.
 */
package pl.dorlavio.payapp.app2app.domain

@Deprecated("Deprecated since v0.5 (protocol version 4) of lib pep-integration-payapp")
sealed class PaymentResponse {
    abstract val protocolVersion: Long
    abstract val resultCode: PaymentResponseResultCode
    abstract val terminalId: String
    abstract val merchantId: String
}
