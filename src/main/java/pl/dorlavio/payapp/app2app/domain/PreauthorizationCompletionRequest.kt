/*
 * Requests completion of a preauthorization, given by its id, for a Long amount; noPrintout is
 * false unless the caller passes it.
 */
package pl.dorlavio.payapp.app2app.domain

@Deprecated(message = "Deprecated since v0.5 (protocol version 4) of lib pep-integration-payapp")
data class PreauthorizationCompletionRequest(
    val amount: Long,
    val preauthorizationId: String,
    val noPrintout: Boolean = false
) : PaymentRequest()
