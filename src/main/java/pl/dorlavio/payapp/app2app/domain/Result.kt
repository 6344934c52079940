/*
 * A sealed, parcelable base for results, giving protocol version, transaction type, terminal ID
 * and merchant ID.
 */
package pl.dorlavio.payapp.app2app.domain

import android.os.Parcelable

sealed class Result : Parcelable {
    abstract val protocolVersion: Long
    abstract val transactionType: TransactionType
    abstract val terminalId: String
    abstract val merchantId: String
}
