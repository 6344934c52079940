package pl.dorlavio.payapp.app2app.domain

/**
 * Enumeration with payment response result codes
 */
@Deprecated("Deprecated since v0.5 (protocol version 4) of lib pep-integration-payapp")
enum class PaymentResponseResultCode {
    /**
     * Payment completed successfully.
     */
    SUCCESS,

    /**
     * The transaction was aborted by the user (cancelled on the pin keypad).
     */
    USER_CANCELLED,

    /**
     * The transaction did not finish in the allotted time.
     */
    TIMEOUT,

    /**
     * The transaction did not take place due to the decision of the host.
     */
    HOST_DECLINED,

    /**
     * The transaction did not take place for other reasons (eg the card was rejected by the system).
     */
    DECLINED,

    /**
     * The request parameters were not correct.
     */
    WRONG_DATA,

    /**
     * Pre-Authorization Completed .
     */
    SUCCESS_SIGN_AUTHORIZATION
}
