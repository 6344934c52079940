package pl.dorlavio.payapp.app2app.domain

/**
 * Deprecated together with the protocol it belongs to. Enum ordinals follow declaration order, so
 * reordering or inserting constants shifts the ordinal of every later value wherever ordinals are
 * stored or compared.
 */
@Suppress("DEPRECATION")
@Deprecated(message = "Deprecated since v0.5 (protocol version 4) of lib pep-integration-payapp")
enum class ProgressType {

    /**
     * Payment terminal is waiting for card to be put into terminal.
     *
     */
    WAITING_FOR_CARD,

    /**
     * App needs to login to the bank or print service to process further transaction steps.
     *
     */
    WAITING_FOR_LOGIN,

    // TODO: Uwzglednione w WAITING_FOR_ADDITIONAL_DATA
    /**
     * App should provide transaction amount to the payment terminal.
     *
     */
    WAITING_FOR_AMOUNT,

    // TODO: Uwzglednione w WAITING_FOR_ADDITIONAL_DATA
    /**
     * App should provide cashback amount to the payment terminal.
     *
     */
    WAITING_FOR_CASHBACK,

    /**
     * Cardholder enters the PIN in the payment terminal.
     *
     */
    WAITING_FOR_PIN,

    // TODO: Uwzglednione w WAITING_FOR_ADDITIONAL_DATA
    /**
     * App should provide reversal/refund transaction amount to the payment terminal.
     *
     */
    WAITING_FOR_PREVIOUS_AMOUNT,

    // TODO: Uwzglednione w WAITING_FOR_ADDITIONAL_DATA
    /**
     * App should provide reversal/refund transaction Authorization ID to the payment terminal.
     *
     */
    WAITING_FOR_PREVIOUS_AUTHORIZATION_ID,

    /**
     * Decision about calculation of the transaction amount according to the cardholder domicile currency
     * (Dynamic currency conversion) is needed.
     *
     */
    WAITING_FOR_DCC_DECISION,

    // TODO: Uwzglednione jako Int
    /**
     * Payment processor is sending authorising request to the card organization.
     *
     */
    HOST_AUTHORIZATION_1,
    /**
     * HOST_AUTHORIZATION_2 and HOST_AUTHORIZATION_3 share the doc above. This enum models three
     * connection attempts, while ProgressInfo allows connection numbers 1..9 as integer codes.
     */
    HOST_AUTHORIZATION_2,
    HOST_AUTHORIZATION_3,

    /**
     * Handwritten signature should be completed by the cardholder.
     *
     */
    SIGN_VERIFICATION,

    // TODO: Nie uwzglednione, dostepne w END_OF_PROCESSING
    /**
     * OK Printout is ready after the payment is processed.
     *
     */
    PRINTING_OK_CONFIRMATION,

    // TODO: Nie uwzglednione, dostepne w PRINTING_DECLINED
    /**
     * ERROR Printout is ready after the payment is processed.
     *
     */
    PRINTING_ERROR_CONFIRMATION,

    // TODO: Nie uwzglednione, dostepne w PRINTING_CARDHOLDER
    /**
     * Printout is ready as a cardholder's copy.
     *
     */
    PRINTING_CONFIRMATION_COPY,

    // TODO: Uwzglednione w TRANSACTION_REVERSAL
    /**
     * Transaction reversal is performing because of a long connection break or battery life end
     *
     */
    TRANSACTION_REVERSAL,

    // TODO: Uwzglednione w END_OF_PROCESSING
    /**
     * Reversal Printout is ready.
     *
     */
    PRINTING_REVERSAL_CONFIRMATION,

    /**
     * Unknown state - please wait
     *
     */
    UNKNOWN
}
