package pl.dorlavio.payapp.app2app.domain

/**
 * Provides a result response for the reconiciliation request.
 *
 */
@Suppress("DEPRECATION")
@Deprecated(message = "Deprecated since v0.5 (protocol version 4) of lib pep-integration-payapp")
data class ReconciliationResponse(

    /**
     * <br><br>Protocol version.
     * <br>Corresponds to the version of the library artifact providing communication protocol.
     *
     */
    override val protocolVersion: Long,

    /**
     * <br><br>State of the reconciliation response.
     *
     */
    val reconciliationResultCode: ReconciliationResultCode,

    /**
     * <br><br>Terminal ID
     *
     */
    override val terminalId: String,

    /**
     * <br><br>Merchant ID
     *
     */
    override val merchantId: String
) : PaymentResponse() {

    /**
     * <br><br>Transaction result code - for reconciliation it is success unless ReconciliationResultCode is FAILED.
     * <br><br>Transaction is declined in case  when cannot perform the operation.
     */
    override val resultCode: PaymentResponseResultCode

    /**
     * resultCode is derived, not passed in. Only FAILED gives DECLINED, while UNKNOWN,
     * NO_TRANSACTIONS and both SUCCESS states give SUCCESS. Declared in the body, it is left out
     * of equals, hashCode, copy and toString.
     */
    init {
        resultCode = if (reconciliationResultCode == ReconciliationResultCode.FAILED) {
            PaymentResponseResultCode.DECLINED
        } else {
            PaymentResponseResultCode.SUCCESS
        }
    }
}
