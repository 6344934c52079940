/*
 * Lists the request kinds sent to the payment app; each entry's name is written as the
 * REQUEST_TYPE string in a Bundle, so renaming an entry changes the value the receiver sees.
 */
package pl.dorlavio.payapp.app2app.connection.conversion

@Deprecated("Deprecated since v0.5 (protocol version 4) of lib pep-integration-payapp")
internal enum class RequestType {
    SALE_REQUEST,
    REFUND_REQUEST,
    CANCELLATION_REQUEST,
    PREAUTHORIZATION_REQUEST,
    PREAUTHORIZATION_COMPLETION_REQUEST,
    PREAUTHORIZATION_CANCELLATION_REQUEST,
    LAST_PRINTOUT_REQUEST,
    LAST_TRANSACTION_STATUS_REQUEST,
    TERMINAL_ID_REQUEST,
    STOP_CURRENT_TRANSACTION_REQUEST,
    RECONCILIATION_REQUEST
}
