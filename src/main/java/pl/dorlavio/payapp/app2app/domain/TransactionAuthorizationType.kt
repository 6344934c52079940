/*
 * Converts the integer codes 0, 1 and 5 into authorization types.
 */
package pl.dorlavio.payapp.app2app.domain

import pl.dorlavio.payapp.app2app.exception.IntegrationException

enum class TransactionAuthorizationType(val value: Int) {
    NO_AUTHORIZATION(0),

    PIN(1),

    SIGNATURE(5);

    companion object {

        /**
         * Built once from values(), keyed by each constant's code.
         */
        private val map = TransactionAuthorizationType.values().associateBy({ it.value }, { it })

        /**
         * Unknown codes such as 2 throw IntegrationException with INVALID_REQUEST rather than
         * returning null.
         */
        fun fromInt(type: Int): TransactionAuthorizationType {
            return map[type] ?: throw IntegrationException(
                    "Transaction Authorization Type not found by value: $type",
                    IntegrationError.INVALID_REQUEST.code)
        }
    }
}
