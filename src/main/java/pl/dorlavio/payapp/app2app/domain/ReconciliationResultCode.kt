/*
 * Lists the possible outcomes of a reconciliation operation.
 */
package pl.dorlavio.payapp.app2app.domain

@Suppress("DEPRECATION")
@Deprecated(message = "Deprecated since v0.5 (protocol version 4) of lib pep-integration-payapp")
enum class ReconciliationResultCode {
    NO_TRANSACTIONS,
    SUCCESS_IN_BALANCE,
    SUCCESS_OUT_OF_BALANCE,
    /**
     * Only this value makes ReconciliationResponse report DECLINED; every other value, UNKNOWN
     * included, reports SUCCESS.
     */
    FAILED,
    UNKNOWN
}
