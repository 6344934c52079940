/*
 * Holds a list result: the main transaction type, raw record bundles, terminal and merchant
 * identifiers and an optional reconciliation state. It travels through a Parcel, and writeToParcel
 * and Creator.createFromParcel must handle the fields in the same order. Records stay as Bundles
 * until getRecords turns them into Record objects.
 */
package pl.dorlavio.payapp.app2app.domain

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

data class ListResult(
    override val protocolVersion: Long,
    val mainTransactionType: TransactionType,
    val records: ArrayList<Bundle>,
    override val terminalId: String,
    override val merchantId: String,
    val reconciliationBalanceState: ReconciliationBalanceState?
) : Result() {

    override val transactionType: TransactionType
        get() = mainTransactionType

    /**
     * Builds new Record objects from the bundles on every call, so nothing is cached, and an empty
     * records list gives an empty list.
     */
    fun getRecords(): List<Record> = records.map { Record.Builder(it).build() }

    class Creator : Parcelable.Creator<ListResult> {
        override fun createFromParcel(parcel: Parcel): ListResult {
            // Reads the fields in the order writeToParcel writes them, and restores each enum by
            // name, so an unknown name makes valueOf throw.
            return ListResult(
                parcel.readLong(),
                TransactionType.valueOf(parcel.readString()),
                ArrayList<Bundle>().apply {
                    // The count written before the bundles drives the loop, and with a count of 0
                    // the range 1..0 is empty, so no bundle is read.
                    val recordsSize = parcel.readInt()
                    (1..recordsSize).forEach { _ ->
                        this.add(parcel.readBundle())
                    }
                },
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) ReconciliationBalanceState.valueOf(parcel.readString()) else null
            )
        }

        override fun newArray(size: Int): Array<ListResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(protocolVersion)
        parcel.writeString(this.mainTransactionType.name)

        // records array
        parcel.writeInt(this.records.size)
        this.records.forEach {
            parcel.writeBundle(it)
        }

        parcel.writeString(terminalId)
        parcel.writeString(merchantId)

        // An int flag comes before the optional state: 1 followed by its name, or 0 alone for
        // null, and the reader checks it before reading a string.
        if (reconciliationBalanceState != null) {
            parcel.writeInt(1)
            parcel.writeString(reconciliationBalanceState.name)
        } else {
            parcel.writeInt(0)
        }
    }
}
