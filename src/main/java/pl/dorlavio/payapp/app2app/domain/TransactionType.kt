/*
 * Maps the integer transaction type codes to enum constants. fromInt does a lookup and rejects
 * unknown codes with an exception, and an extension marks which types count as background-handled.
 */
package pl.dorlavio.payapp.app2app.domain

import pl.dorlavio.payapp.app2app.exception.IntegrationException

enum class TransactionType(val code: Int) {
    UNKNOWN(0),
    SALE(1),
    CANCELLATION(2),
    REFUND(3),
    PREAUTHORIZATION(5),
    PREAUTHORIZATION_COMPLETION(6),
    SALE_WITH_CASHBACK(8),
    READ_CARD_DATA(60),
    RECONCILIATION_REPORT(70),
    TRANSACTION_REPORT(71),
    RECONCILIATION(72),
    LAST_TRANSACTION_REPORT(73),
    PRINT_LAST_RECEIPT(80),
    CONNECTION_TEST(99),
    STOP_CURRENT_TRANSACTION(100),
    CAN_PROCESS_TRANSACTION(101),
    PAYMENT_TITLE_AVAILABLE(102),
    TIP_AVAILABLE(103),
    CASHBACK_AVAILABLE(104),
    CURRENCY(105),
    DECISION(106);

    companion object {
        /**
         * Built once from every constant; all codes are unique, so no entry overwrites another.
         */
        private val map = values().associateBy(TransactionType::code)

        /**
         * Codes not listed, such as 4 or 7, throw instead of returning UNKNOWN; only code 0 yields
         * UNKNOWN.
         */
        fun fromInt(type: Int): TransactionType = map[type] ?: throw IntegrationException(
            "Transaction Type not found by value: $type",
            IntegrationError.INVALID_REQUEST.code)

        /**
         * Declared inside the companion, so callers need it in scope; it returns true for exactly
         * eight types, and RECONCILIATION and TRANSACTION_REPORT are not among them.
         */
        fun TransactionType.isTransactionBackgroundHandled() = when (this) {
            RECONCILIATION_REPORT,
            LAST_TRANSACTION_REPORT,
            CONNECTION_TEST,
            CAN_PROCESS_TRANSACTION,
            PAYMENT_TITLE_AVAILABLE,
            TIP_AVAILABLE,
            CASHBACK_AVAILABLE,
            CURRENCY -> true
            else -> false
        }
    }
}
