/*
 * Wraps a transaction-result Bundle together with protocol version, terminal id and merchant id so
 * it can cross process boundaries as a Parcelable. The record and transaction type are both
 * decoded from the bundle when asked for.
 */
package pl.dorlavio.payapp.app2app.domain

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

internal data class SingleResult(override val protocolVersion: Long,
                                val bundle: Bundle,
                                override val terminalId: String,
                                override val merchantId: String) : Result() {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<*> = Creator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Write order must match the read order in createFromParcel exactly, or values land in the
        // wrong properties.
        parcel.writeLong(protocolVersion)
        parcel.writeBundle(bundle)
        parcel.writeString(terminalId)
        parcel.writeString(merchantId)
    }

    class Creator : Parcelable.Creator<SingleResult> {

        override fun createFromParcel(parcel: Parcel): SingleResult {
            // The !! assertions throw NullPointerException if the parcel holds a null bundle or
            // string.
            return SingleResult(parcel.readLong(), parcel.readBundle()!!, parcel.readString()!!,
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<SingleResult?> {
            return arrayOfNulls(size)
        }
    }

    fun getRecord(): Record {
        // Builds a fresh Record on every call; nothing is cached.
        return Record.Builder(bundle).build()
    }

    override val transactionType: TransactionType
        get() = TransactionType.fromInt(
                bundle.getInt("TRANSACTION_TYPE"))
}
