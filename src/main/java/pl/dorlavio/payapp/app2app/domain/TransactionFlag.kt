/*
 * Finds which transaction flags appear as text patterns inside a given string.
 */
package pl.dorlavio.payapp.app2app.domain

import android.util.Log

enum class TransactionFlag(val value: String) {

    EXTENDED_TRANSACTION_DATA("00000000 00000010"),

    TRANSACTION_FINALIZATION_DATA("00000000 00000100"),

    READY_TO_SEND_CONFIRMATION("00000000 00001000");

    companion object {

        /**
         * Uses substring matching, so results follow declaration order, hold each flag at most
         * once, and are empty when none match; "00000000 00000100" yields
         * [TRANSACTION_FINALIZATION_DATA].
         */
        fun fromString(stringWithValues: String): List<TransactionFlag> {
            val transactionFlags: MutableList<TransactionFlag> = mutableListOf()
            TransactionFlag.values().forEach { transactionFlag ->
                if (stringWithValues.contains(transactionFlag.value)) {
                    transactionFlags.add(transactionFlag)
                }
            }

            Log.d("TransactionFlag", "List of flags from String $transactionFlags")
            return transactionFlags
        }
    }
}
