/*
 * Maps reason strings to enum constants explaining why a transaction cannot be processed, matching
 * each constant's exact name.
 */
package pl.dorlavio.payapp.app2app.domain

import android.util.Log

enum class CannotProcessTransactionReason {
    STATUS_NOT_IDLE, IS_PROCESSING, BATTERY_LOW;

    companion object {
        fun getEnumCannotProcessTransactionReason(reason: String?): CannotProcessTransactionReason? =
                when (reason) {
                    "STATUS_NOT_IDLE" -> STATUS_NOT_IDLE
                    "IS_PROCESSING" -> IS_PROCESSING
                    "BATTERY_LOW" -> BATTERY_LOW
                    else -> {
                        // A null or unknown reason is logged and returns null, so callers must
                        // handle a missing reason.
                        Log.e("Enum mapping error: ", "Can't map getEnumCannotProcessTransactionReason, provided String $reason")
                        null
                    }
                }
    }
}
