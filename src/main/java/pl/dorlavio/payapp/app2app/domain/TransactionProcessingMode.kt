/*
 * Converts the integer codes 1 and 3 into online and offline processing modes.
 */
package pl.dorlavio.payapp.app2app.domain

import pl.dorlavio.payapp.app2app.exception.IntegrationException

enum class TransactionProcessingMode(val value: Int) {
    ONLINE(1),

    OFFLINE(3);

    companion object {

        private val map = TransactionProcessingMode.values().associateBy({ it.value }, { it })

        fun fromInt(type: Int): TransactionProcessingMode {
            // Any other code, for example 2, throws IntegrationException carrying INVALID_REQUEST.
            return map[type] ?: throw IntegrationException(
                    "Transaction Processing Mode not found by value: $type",
                    IntegrationError.INVALID_REQUEST.code)
        }
    }
}
