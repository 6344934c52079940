@file:JvmName("RecordKt")

package pl.dorlavio.payapp.app2app.domain

import android.os.Bundle

/**
 * A missing key gives 0, which is still passed to fromInt.
 */
internal fun Bundle.getTransactionType(): TransactionType = "TRANSACTION_TYPE".let {
  TransactionType.fromInt(getInt(it))
}

// Falls back to the bundle itself when it holds no nested params bundle
internal fun Bundle.getParams(): Bundle =
  "PARAMS".let { key ->
    getBundle(key) ?: this
  }
