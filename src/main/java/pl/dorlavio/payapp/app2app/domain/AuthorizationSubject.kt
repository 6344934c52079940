/*
 * Maps integer authorization-subject codes to enum constants through a lookup table built once
 * from each constant's value.
 */
package pl.dorlavio.payapp.app2app.domain

import pl.dorlavio.payapp.app2app.exception.IntegrationException

enum class AuthorizationSubject(val value: Int) {
    NO_AUTHORIZATION(0),
    PROCESSOR_CARD(1),
    CARD_ISSUER(3),
    MERCHANT(4),
    OTHER(5);

    companion object {
        /**
         * Keys are the constants' codes 0, 1, 3, 4 and 5, so 2 has no entry.
         */
        private val map = AuthorizationSubject.values().associateBy(AuthorizationSubject::value)
        fun fromInt(value: Int): AuthorizationSubject {
            val result = map[value]
            if (result != null) {
                return result
            } else {
                // Unknown codes such as 2 or -1 raise IntegrationException with the
                // INVALID_REQUEST code instead of returning null.
                throw IntegrationException(
                    "Authorization Subject not found by value: $value",
                    IntegrationError.INVALID_REQUEST.code
                )
            }
        }
    }
}
