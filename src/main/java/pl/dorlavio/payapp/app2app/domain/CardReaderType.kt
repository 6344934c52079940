/*
 * Resolves integer card-reader codes to enum constants via a table keyed by each constant's value,
 * built once when the companion initialises.
 */
package pl.dorlavio.payapp.app2app.domain

import pl.dorlavio.payapp.app2app.exception.IntegrationException

enum class CardReaderType(val value: Int) {
    MAGSTRIPE_CARD(2),
    PROCESSOR_CARD(5),
    MANUAL_ENTRY(6),
    CONTACTLESS_PROCESSOR_CARD(7),
    CONTACTLESS_MAGSTRIPE_CARD(8);

    companion object {
        private val map = CardReaderType.values().associateBy(CardReaderType::value)
        fun fromInt(value: Int): CardReaderType {
            val result = map[value]
            if (result != null) {
                return result
            } else {
                // Codes other than 2 and 5 to 8, such as 3, throw IntegrationException with the
                // INVALID_REQUEST code.
                throw IntegrationException(
                    "Card Reader Type not found by value: $value",
                    IntegrationError.INVALID_REQUEST.code
                )
            }
        }
    }
}
