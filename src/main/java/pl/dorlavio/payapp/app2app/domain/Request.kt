/*
 * Builds the Bundle of parameters that goes with a transaction type. Each Builder setter writes
 * one or more fixed keys into a shared Bundle and returns the same Builder, so calls can be
 * chained, and build() wraps the type and that Bundle in a Request. A later call that writes the
 * same key replaces the earlier value, so call order matters where keys meet. The Bundle is held
 * by reference, so a Bundle passed in is changed in place and is the very object the Request
 * carries.
 */
package pl.dorlavio.payapp.app2app.domain

import android.os.Bundle

/**
 * Goes before, between and after each flag value in the string that setTransactionFlags builds.
 */
private const val SEPARATOR = "/"

data class Request(
    val transactionType: TransactionType,
    val params: Bundle
) {
    /**
     * build() can be called more than once, and every Request it returns shares this one Bundle,
     * so a setter called after build() also changes Requests already built.
     */
    class Builder(
        private val transactionType: TransactionType,
        private val params: Bundle = Bundle()
    ) {

        fun setCashRegisterProtocol(protocol: CashRegisterProtocol): Builder {
            params.putString("CASH_REGISTER_PROTOCOL", protocol.name)
            return this
        }

        fun setBaseAmount(amountMinor: Long): Builder {
            // Stored as a decimal string, for example 1250 becomes "1250", while the cashback and
            // tip amounts are stored as Long.
            params.putString("AMOUNT_MINOR", amountMinor.toString())
            return this
        }

        fun setIsModifiableAmount(isModifiable: Boolean): Builder {
            params.putBoolean("IS_MODIFIABLE_AMOUNT", isModifiable)
            return this
        }

        fun setIsModifiableCashbackAmount(isModifiable: Boolean): Builder {
            params.putBoolean("IS_MODIFIABLE_CASHBACK_AMOUNT", isModifiable)
            return this
        }

        fun setTransactionReferenceNumber(transactionReference: Long): Builder {
            params.putLong("TRANSACTION_REFERENCE", transactionReference)
            return this
        }

        fun setPreauthorizationId(preauthorizationId: String?): Builder {
            // A null or empty ID skips the put, so an ID set earlier stays in place.
            preauthorizationId?.takeIf(String::isNotEmpty)?.let {
                params.putString("PREAUTHORIZATION_ID", it)
            }
            return this
        }

        fun setTransactionTitle(title: String?): Builder {
            // A null title is still put, as a null value under the key, rather than skipped.
            params.putString("TRANSACTION_DESCRIPTION", title)
            return this
        }

        fun setTransactionFlag(flag: TransactionFlag): Builder {
            // Writes the same key as setTransactionFlags, so whichever runs last wins; a single
            // flag is stored bare, with no separators.
            params.putString("TRANSACTION_FLAG", flag.value)
            return this
        }

        fun setTransactionFlags(flags: List<TransactionFlag>): Builder {
            if (flags.isNotEmpty()) {
                // Flags are stored as "/FLAG1/FLAG2/"
                var convertedFlags = SEPARATOR
                // Flags A and B give "/A/B/". An empty list skips the put, so a flag set earlier
                // stays.
                flags.onEach { convertedFlags += it.value.plus(SEPARATOR) }
                params.putString("TRANSACTION_FLAG", convertedFlags)
            }
            return this
        }

        fun setCashbackAmount(amountMinor: Long?): Builder {
            // Null skips the put and keeps any earlier value; tip below works the same way.
            amountMinor?.let { params.putLong("AMOUNT_CASHBACK_MINOR", it) }
            return this
        }

        fun setTipAmount(amountMinor: Long?): Builder {
            amountMinor?.let { params.putLong("AMOUNT_TIP_MINOR", it) }
            return this
        }

        fun setIsFinalizeBeforePrintout(finalizeBeforePrintout: Boolean): Builder {
            params.putBoolean("FINALIZE_BEFORE_PRINTOUT", finalizeBeforePrintout)
            return this
        }

        fun setPrintoutCopyPolicy(printoutCopyPolicy: PrintoutCopyPolicy): Builder {
            // The enum name of the policy goes under the NO_PRINTOUT key.
            params.putString("NO_PRINTOUT", printoutCopyPolicy.name)
            return this
        }

        fun setGuid(guid: String): Builder {
            params.putString("GUID", guid)
            return this
        }

        fun setCashierId(cashierId: String?): Builder {
            // A null cashier ID is put as a null value, not skipped.
            params.putString("CASHIER_ID", cashierId)
            return this
        }
        fun setIsWrongCashierId(isWrongCashierId: Boolean): Builder {
            params.putBoolean("IS_WRONG_CASHIER_ID", isWrongCashierId)
            return this
        }

        fun setCashRegisterData(cashRegister: CashRegister): Builder {
            // Each of the three fields goes under its own key.
            params.putString("CASH_REGISTER_PRODUCER", cashRegister.producer)
            params.putString("CASH_REGISTER_TYPE", cashRegister.type)
            params.putString("CASH_REGISTER_SYSTEM_TYPE", cashRegister.system)
            return this
        }

        fun addExtra(key: String, value: String): Builder {
            // The key is chosen by the caller, so an extra can replace a value from any setter
            // above, or be replaced by one, depending on call order.
            params.putString(key, value)
            return this
        }

        fun addExtras(keyToValueMap: Map<String, String>): Builder {
            keyToValueMap.forEach { params.putString(it.key, it.value) }
            return this
        }

        fun build(): Request {
            return Request(transactionType, params)
        }


        fun setDecisionId(id: Int): Builder {
            // Stored as an Int, unlike most values here, which are strings.
            params.putInt(
                "DECISION_RESULT",
                id
            )
            return this
        }

        fun setDecisionUUID(UUID: String): Builder {
            params.putString(
                "DECISION_UUID",
                UUID
            )
            return this
        }

    }
}
