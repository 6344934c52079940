/*
 * Asks to cancel the preauthorization given by preauthorizationId for the amount, and the printout
 * is kept unless noPrintout is true.
 */
package pl.dorlavio.payapp.app2app.domain

@Deprecated("Deprecated since v0.5 (protocol version 4) of lib pep-integration-payapp")
data class PreauthorizationCancellationRequest(
    val amount: Long,
    val preauthorizationId: String,

    /**
     * Skips printout.
     */
    val noPrintout: Boolean = false
) : PaymentRequest()
