/*
 * Robolectric tests that SingleResult and ListResult carry their data through a Parcel write and
 * read, and that the values set on Record.BundleBuilder come back from the built Record's getters.
 * The second test also pins how additionalData depends on the transaction flags and on which of
 * its two strings is given.
 */
package pl.dorlavio.payapp.app2app

import android.os.Bundle
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.dorlavio.payapp.app2app.domain.CashRegister
import pl.dorlavio.payapp.app2app.domain.ListResult
import pl.dorlavio.payapp.app2app.domain.ReconciliationBalanceState
import pl.dorlavio.payapp.app2app.domain.Record
import pl.dorlavio.payapp.app2app.domain.SingleResult
import pl.dorlavio.payapp.app2app.domain.TransactionFlag
import pl.dorlavio.payapp.app2app.domain.TransactionStatus
import pl.dorlavio.payapp.app2app.domain.TransactionType
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class RecordTest {

    /**
     * Rewinding to position 0 is required because createFromParcel reads from the current data
     * position, which sits at the end of the written data after write.
     */
    private fun parcelled(write: (Parcel) -> Unit): Parcel = Parcel.obtain().apply {
        write(this)
        setDataPosition(0)
    }

    @Test
    fun resultsSurviveParcel() {
        val record = Record.BundleBuilder(TransactionType.SALE).setBaseAmount(700L).build().toBundle()
        val single = SingleResult(4L, record, "T1", "M1")
        val singleBack = SingleResult.CREATOR.createFromParcel(parcelled { single.writeToParcel(it, 0) }) as SingleResult
        assertEquals(700L, singleBack.getRecord().baseAmountMinorAsLong)
        assertEquals("M1", singleBack.merchantId)

        val list = ListResult(4L, TransactionType.RECONCILIATION, arrayListOf(record, Bundle(record)), "T1", "M1", null)
        val listBack = ListResult.CREATOR.createFromParcel(parcelled { list.writeToParcel(it, 0) })
        assertEquals(TransactionType.RECONCILIATION, listBack.transactionType)
        assertEquals(listOf(700L, 700L), listBack.getRecords().map { it.baseAmountMinorAsLong })
        assertNull(listBack.reconciliationBalanceState)

        // Repeats the round trip with a non-null balance state, so the state's value is checked as
        // well as its absence.
        val balanced = list.copy(reconciliationBalanceState = ReconciliationBalanceState.IN_BALANCE)
        assertEquals(
            ReconciliationBalanceState.IN_BALANCE,
            ListResult.CREATOR.createFromParcel(parcelled { balanced.writeToParcel(it, 0) }).reconciliationBalanceState
        )
    }

    @Test
    fun bundleBuilderFeedsGetters() {
        val record = Record.BundleBuilder(TransactionType.SALE)
            .setIsDcc(true)
            .setDccAmount(2345L)
            .setDccExchangeRate(BigDecimal("4.2512"))
            .setCashRegister(CashRegister("producer", "type", "system"))
            .setTransactionStatus(TransactionStatus(TransactionStatus.TRANSACTION_REJECTED_HOST_AUTH, ""))
            .setAdditionalData(listOf(TransactionFlag.EXTENDED_TRANSACTION_DATA), "9F2608", "blik")
            .build()

        assertTrue(record.isDcc)
        assertEquals(2345L, record.dccAmount)
        assertEquals(BigDecimal("4.2512"), record.dccExchangeRate)
        assertEquals(CashRegister("producer", "type", "system"), record.cashRegisterData)
        // The status was built with an empty message but is compared with one whose message is
        // null, so the test expects these to be equal once read back from the record.
        assertEquals(TransactionStatus(TransactionStatus.TRANSACTION_REJECTED_HOST_AUTH, null), record.transactionStatus)
        // When EXTENDED_TRANSACTION_DATA is set and both strings are given, the first one
        // ("9F2608") is what additionalData returns.
        assertEquals("9F2608", record.additionalData)

        val unflagged = Record.BundleBuilder(TransactionType.SALE)
            .setAdditionalData(listOf(TransactionFlag.READY_TO_SEND_CONFIRMATION), "9F2608", null)
            .addExtra("CASH_REGISTER_PRODUCER", "producer")
            .build()
        // With only READY_TO_SEND_CONFIRMATION set, additionalData stays null even though a string
        // was given. A lone CASH_REGISTER_PRODUCER extra is not enough to yield cashRegisterData.
        assertNull(unflagged.additionalData)
        assertNull(unflagged.cashRegisterData)
        // With the flag set and the first string null, the second string ("blik") is returned.
        assertEquals("blik", Record.BundleBuilder(TransactionType.SALE)
            .setAdditionalData(listOf(TransactionFlag.EXTENDED_TRANSACTION_DATA), null, "blik").build().additionalData)
    }
}
