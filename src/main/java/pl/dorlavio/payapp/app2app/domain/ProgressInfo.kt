package pl.dorlavio.payapp.app2app.domain

import kotlin.ranges.IntRange

/**
 * Offset added to a connection number to form its progress code. Connection 1 is code 11 and
 * connection 9 is code 19.
 */
private const val CODE_TO_CONNECTION_RETRY_NUMBER = 10

/**
 * Describes the progress of the transaction processing
 *
 */
data class ProgressInfo(

    /**
     * <br><br>
     * Result code represents which operation is now performed in the payment app - see below constants.
     * <br><br>
     * [UNKNOWN] - Payment app should handle this situation in its own way.
     * <br><br>
     * [WAITING_FOR_CARD] - Payment terminal is waiting for the card to be put into terminal.
     * <br><br>
     * [WAITING_FOR_REMOVE_CARD] - Payment terminal is waiting for the card to be released from terminal.
     * <br><br>
     * [WAITING_FOR_ADDITIONAL_DATA] - App should provide additional information to the Transaction Provider - if needed.
     * <br><br>
     * [TRANSACTION_FINALIZATION] - Payment request has been finished. Wait for response from the Transaction Provider.
     * <br><br>
     * [HOST_AUTHORIZATION_RANGE] - Payment processor is sending authorising request to the card organization.
     * After that the transaction response from the card organization is processed. Communication attempts range is: 1..9 - connection number in range: 1..9
     * <br><br>
     * [ASK_FOR_UPDATE] - App identificator is not specified, inform user about possibility of updating app to the correct version for integration.
     * <br><br>
     * [WAITING_FOR_LOGIN] - App needs to login to the bank or print service to process further transaction steps.
     * <br><br>
     * [TRANSACTION_REVERSAL] - Transaction reversal is performed.
     * <br><br>
     * [PRINTING_APPROVED] - Transaction receipt is printed.
     * <br><br>
     * [PRINTING_DECLINED] - Transaction declined recipe is printed.
     * <br><br>
     * [PRINTING_CARDHOLDER] - Cardholder receipt is printed.
     * <br><br>
     * [WAITING_FOR_PIN] - Payment terminal is waiting for protected PIN from cardholder
     * <br><br>
     * [WAITING_FOR_SIGNATURE] - Handwritten signature should be completed by the cardholder.
     * <br><br>
     * [WAITING_FOR_DCC_DECISION] - Decision about calculation of the transaction amount according to the cardholder domicile currency is needed.
     * <br><br>
     * [END_OF_PROCESSING] - Payment terminal process is finished - receipt is ready for printout.
     * <br><br>
     * [DIAGNOSTIC_INFO] - Diagnostic info is provided for debug purpose.
     * <br><br>
     * [WAITING_FOR_REMOVE_CARD] - Payment terminal is waiting for the card to be released from terminal.
     * <br><br>
     *
     */
    val code: Int,

    /**
     * <br><br>GUID reference of performed transaction.
     * <br><br>
     * Available only in the case when code >= [TRANSACTION_FINALIZATION].
     *
     */
    val guid: String?,

    /**
     * <br><br>
     * optional! - human readable for debug purpose only - don't use it in app logic
     *
     */
    val message: String?
) {

    /**
     * Codes are not contiguous. 2..4, 7, 8, 10 and 20..29 are unassigned, and getNameForCode
     * reports them as UNKNOWN.
     */
    companion object {

        const val UNKNOWN = 0
        const val WAITING_FOR_CARD = 1
        const val WAITING_FOR_REMOVE_CARD = 5
        const val WAITING_FOR_ADDITIONAL_DATA = 6
        /**
         * The guid doc relies on numeric order: code >= 9 includes the host authorization range,
         * the printing codes and END_OF_PROCESSING.
         */
        const val TRANSACTION_FINALIZATION = 9
        /**
         * Inclusive range 11..19, meaning connection numbers 1..9. It cannot be const because an
         * IntRange is an object, not a compile-time constant.
         */
        val HOST_AUTHORIZATION_RANGE = IntRange(1 + CODE_TO_CONNECTION_RETRY_NUMBER, 9 + CODE_TO_CONNECTION_RETRY_NUMBER)
        const val ASK_FOR_UPDATE = 30
        const val DIAGNOSTIC_INFO = 90
        const val WAITING_FOR_LOGIN = 100
        const val TRANSACTION_REVERSAL = 101
        const val PRINTING_APPROVED = 102
        const val PRINTING_DECLINED = 103
        const val PRINTING_CARDHOLDER = 104
        const val WAITING_FOR_PIN = 105
        const val WAITING_FOR_SIGNATURE = 106
        const val WAITING_FOR_DCC_DECISION = 107
        const val END_OF_PROCESSING = 200

        /**
         * Creates the human readable interpretation for progress info code.
         * Returns the string which is NOT localized. This is only for developer debug purpose.
         *
         * @param code
         * @return String
         */
        fun getNameForCode(code: Int) = when (code) {
            // UNKNOWN (0) has no branch of its own and reaches else like any unlisted code. In the
            // range branch below, code 13 prints as "connection number=3".
            WAITING_FOR_CARD -> "WAITING_FOR_CARD"
            WAITING_FOR_REMOVE_CARD -> "WAITING_FOR_REMOVE_CARD"
            WAITING_FOR_ADDITIONAL_DATA -> "WAITING_FOR_ADDITIONAL_DATA"
            TRANSACTION_FINALIZATION -> "TRANSACTION_FINALIZATION"
            in HOST_AUTHORIZATION_RANGE -> "HOST_AUTHORIZATION_RANGE, connection number=${code - CODE_TO_CONNECTION_RETRY_NUMBER}"
            ASK_FOR_UPDATE -> "ASK_FOR_UPDATE"
            DIAGNOSTIC_INFO -> "DIAGNOSTIC_INFO"
            WAITING_FOR_LOGIN -> "WAITING_FOR_LOGIN"
            TRANSACTION_REVERSAL -> "TRANSACTION_REVERSAL"
            PRINTING_APPROVED -> "PRINTING_APPROVED"
            PRINTING_DECLINED -> "PRINTING_DECLINED"
            PRINTING_CARDHOLDER -> "PRINTING_CARDHOLDER"
            WAITING_FOR_PIN -> "WAITING_FOR_PIN"
            WAITING_FOR_SIGNATURE -> "WAITING_FOR_SIGNATURE"
            WAITING_FOR_DCC_DECISION -> "WAITING_FOR_DCC_DECISION"
            END_OF_PROCESSING -> "END_OF_PROCESSING"
            else -> "UNKNOWN"
        }
    }

    /**
     * Replaces the generated data-class toString, so logs show the debug name, e.g.
     * ProgressInfo(name=WAITING_FOR_PIN, code=105, ...).
     */
    override fun toString(): String {
        return "ProgressInfo(name=${getNameForCode(code)}, code=$code, guid=$guid, message=$message)"
    }
}
