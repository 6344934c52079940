package pl.dorlavio.payapp.app2app.domain

import pl.dorlavio.payapp.app2app.exception.IntegrationException

/**
 * <br><br>State of the reconciliation response.
 *
 */
enum class ReconciliationBalanceState(val code: Int) {

    /**
     * Code 0 maps here, so fromInt(0) returns UNKNOWN rather than throwing.
     */
    UNKNOWN(0),

    /**
     * Reconciliation number of all transactions not equal to number of transactions done by an Integrated Application.
     *
     */
    OUT_OF_BALANCE(1),

    /**
     * The reconciliation was performed for transactions done by an Integrated Application.
     *
     */
    IN_BALANCE(2),

    /**
     * Reconciliation operation failed.
     *
     */
    FAILED(3),

    /**
     * Reconciliation hasn't been performed because terminal has no performed transactions.
     *
     */
    NO_TRANSACTIONS(4);

    /**
     * Codes must stay unique, because associateBy keeps only the last constant for a repeated
     * code. Any code not listed throws, carrying the INVALID_REQUEST error code.
     */
    companion object {

        // Creation of map Int to object values
        private val map = values().associateBy(ReconciliationBalanceState::code)

        /**
         * Creates the enum instance based upon the raw value.
         * Throws IntegrationException about invalid value if there's no matching case for code.
         *
         * @param code
         * @return ReconciliationBalanceState
         * @throws IntegrationException
         */
        fun fromInt(code: Int): ReconciliationBalanceState = map[code]
                ?: throw IntegrationException(
                        "ReconciliationBalanceState not found by code: $code",
                        IntegrationError.INVALID_REQUEST.code
                )
    }
}
