/*
 * Deprecated reply to a last-printout request, carrying the protocol version and the terminal and
 * merchant IDs.
 */
package pl.dorlavio.payapp.app2app.domain

@Deprecated("Deprecated since v0.5 (protocol version 4) of lib pep-integration-payapp")
data class LastPrintoutResponse(
    override val protocolVersion: Long,
    val isSuccess: Boolean,
    override val terminalId: String,
    override val merchantId: String,
) : PaymentResponse() {
    /**
     * Derived only from isSuccess: true gives SUCCESS and false gives DECLINED, never any other
     * result code.
     */
    override val resultCode = if (isSuccess) PaymentResponseResultCode.SUCCESS else PaymentResponseResultCode.DECLINED
}
