/*
 * Holds a numeric transaction result code with an optional message and renders it readably for
 * logs. The companion constants define the known codes, and the private lookup turns a code back
 * into its constant's name when toString runs. Nothing checks the code on construction, so any Int
 * can be held; an unmatched one just prints as UNKNOWN.
 */
package pl.dorlavio.payapp.app2app.domain

/**
 * Equality and hashCode come from code and message only; the readable name is recomputed on each
 * toString call and never stored.
 */
data class TransactionStatus(val code: Int, val message: String?) {
    override fun toString(): String {
        // For example, TransactionStatus(101, null) prints as
        // TransactionStatus(name=TRANSACTION_REJECTED_USER_CANCELED, code=101, message=null).
        return "TransactionStatus(name=${getNameForCode(code)}, code=$code, message=$message)"
    }

    /**
     * Has one branch for each of the 25 companion constants; any other code, such as 7 or 50,
     * yields UNKNOWN rather than throwing.
     */
    private fun getNameForCode(code: Int) = when (code) {
        ALREADY_INVALIDATED_TRX -> "ALREADY_INVALIDATED_TRX"
        CASHIER_NOT_LOGGED_IN -> "CASHIER_NOT_LOGGED_IN"
        TRANSACTION_ACCEPTED -> "TRANSACTION_ACCEPTED"
        TRANSACTION_REJECTED_HOST_AUTH -> "TRANSACTION_REJECTED_HOST_AUTH"
        TRANSACTION_REJECTED_OTHER_REASON -> "TRANSACTION_REJECTED_OTHER_REASON"
        TRANSACTION_REJECTED_HOST_AUTH_SPEC_TERMS -> "TRANSACTION_REJECTED_HOST_AUTH_SPEC_TERMS"
        TRANSACTION_REJECTED_CARD_DATA_ISSUE -> "TRANSACTION_REJECTED_CARD_DATA_ISSUE"
        TRANSACTION_REJECTED_FAILURE_DOWNLOAD -> "TRANSACTION_REJECTED_FAILURE_DOWNLOAD"
        TRANSACTION_REJECTED_INVALID_PIN -> "TRANSACTION_REJECTED_INVALID_PIN"
        UNAUTH_INVALIDATION_OFFLINE_TRX -> "UNAUTH_INVALIDATION_OFFLINE_TRX"
        TRX_INVALIDATING_IN_PROGRESS -> "TRX_INVALIDATING_IN_PROGRESS"
        NO_INVALIDATED_TRX -> "NO_INVALIDATED_TRX"
        INCONSISTENT_INVALIDATION_AMOUNT -> "INCONSISTENT_INVALIDATION_AMOUNT"
        PROHIBITED_TRX_TYPE -> "PROHIBITED_TRX_TYPE"
        NO_INVALIDATED_TRX_IN_MSG -> "NO_INVALIDATED_TRX_IN_MSG"
        INVALID_TRX_AMOUNT -> "INVALID_TRX_AMOUNT"
        INVALID_TRX_TYPE -> "INVALID_TRX_TYPE"
        INVALID_MSG_DATA_TAG_FORMAT -> "INVALID_MSG_DATA_TAG_FORMAT"
        INVALID_MSG_FORMAT -> "INVALID_MSG_FORMAT"
        TRANSACTION_REJECTED_TIMEOUT -> "TRANSACTION_REJECTED_TIMEOUT"
        TRANSACTION_REJECTED_USER_CANCELED -> "TRANSACTION_REJECTED_USER_CANCELED"
        SUCCESS_SIGN_AUTHORISATION -> "SUCCESS_SIGN_AUTHORISATION"
        TRANSACTION_REJECTED_TITLE_NOT_ALLOWED -> "TRANSACTION_REJECTED_TITLE_NOT_ALLOWED"
        TRANSACTION_REJECTED_NOT_SUFFICIENT_FUNDS -> "TRANSACTION_REJECTED_NOT_SUFFICIENT_FUNDS"
        TRANSACTION_REJECTED_HOST_CONNECTION_FAILED -> "TRANSACTION_REJECTED_HOST_CONNECTION_FAILED"
        else -> "UNKNOWN"
    }

    /**
     * Values must stay distinct: with a duplicate, the later branch in getNameForCode could never
     * match, so that name would never print.
     */
    companion object {
        const val TRANSACTION_ACCEPTED = 0
        const val TRANSACTION_REJECTED_HOST_AUTH = 1
        const val TRANSACTION_REJECTED_OTHER_REASON = 2
        const val TRANSACTION_REJECTED_HOST_AUTH_SPEC_TERMS = 3
        const val TRANSACTION_REJECTED_CARD_DATA_ISSUE = 4
        const val TRANSACTION_REJECTED_FAILURE_DOWNLOAD = 5
        const val TRANSACTION_REJECTED_INVALID_PIN = 6

        /**
         * Codes are sparse; gaps such as 7 to 19 or 84 to 93 have no constant and print as
         * UNKNOWN.
         */
        const val ALREADY_INVALIDATED_TRX = 20
        const val CASHIER_NOT_LOGGED_IN = 30
        const val UNAUTH_INVALIDATION_OFFLINE_TRX = 80
        const val TRX_INVALIDATING_IN_PROGRESS = 81
        const val NO_INVALIDATED_TRX = 82
        const val INCONSISTENT_INVALIDATION_AMOUNT = 83
        const val PROHIBITED_TRX_TYPE = 94
        const val NO_INVALIDATED_TRX_IN_MSG = 95
        const val INVALID_TRX_AMOUNT = 96
        const val INVALID_TRX_TYPE = 97
        const val INVALID_MSG_DATA_TAG_FORMAT = 98
        const val INVALID_MSG_FORMAT = 99

        const val TRANSACTION_REJECTED_TIMEOUT = 100
        const val TRANSACTION_REJECTED_USER_CANCELED = 101
        const val SUCCESS_SIGN_AUTHORISATION = 102
        const val TRANSACTION_REJECTED_TITLE_NOT_ALLOWED = 103
        const val TRANSACTION_REJECTED_NOT_SUFFICIENT_FUNDS = 104
        const val TRANSACTION_REJECTED_HOST_CONNECTION_FAILED = 105
    }
}
