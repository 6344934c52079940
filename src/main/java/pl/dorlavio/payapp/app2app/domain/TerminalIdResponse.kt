/*
 * Response that varies only by protocol version and terminal id.
 */
package pl.dorlavio.payapp.app2app.domain

@Deprecated("Deprecated since v0.5 (protocol version 4) of lib pep-integration-payapp")
data class TerminalIdResponse(override val protocolVersion: Long,
                              override val terminalId: String) : PaymentResponse() {

    /**
     * Body properties are outside the constructor, so equals and toString ignore them.
     */
    override val resultCode = PaymentResponseResultCode.SUCCESS

    override val merchantId = ""
}
