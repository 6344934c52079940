/*
 * Checks the Bundle readers and response converters without any service. getProgressInfo and
 * getDecision read progress and decision bundles. Deprecated protocol-3 bundles built by
 * deprecatedResponse are converted to sale, preauthorization and reconciliation responses. A
 * SingleResult is built from a Record bundle.
 */
package pl.dorlavio.payapp.app2app

import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.LocalDateTime
import pl.dorlavio.payapp.app2app.connection.getDecision
import pl.dorlavio.payapp.app2app.connection.getProgressInfo
import pl.dorlavio.payapp.app2app.connection.conversion.toPreauthorizationResponse
import pl.dorlavio.payapp.app2app.connection.conversion.toReconciliationResponse
import pl.dorlavio.payapp.app2app.connection.conversion.toSaleResponse
import pl.dorlavio.payapp.app2app.domain.PaymentResponseResultCode
import pl.dorlavio.payapp.app2app.domain.ProgressInfo
import pl.dorlavio.payapp.app2app.domain.Record
import pl.dorlavio.payapp.app2app.domain.ReconciliationResultCode
import pl.dorlavio.payapp.app2app.domain.SingleResult
import pl.dorlavio.payapp.app2app.domain.TransactionType

/** Bundle readers and converters of the PayApp responses. */
@RunWith(RobolectricTestRunner::class)
class ConversionTest {

    /**
     * Builds a minimal protocol-3 response: version 3 as a long, plus date-time, terminal and
     * merchant strings. Each extra pair is added as a string entry.
     */
    private fun deprecatedResponse(vararg extra: Pair<String, String>) = Bundle().apply {
        putLong("PROTOCOL_VERSION", 3L)
        putString("DATE_TIME", "261217101500")
        putString("TERMINAL_ID", "T1")
        putString("MERCHANT_ID", "M1")
        extra.forEach { (key, value) -> putString(key, value) }
    }

    @Test
    fun progressAndDecisionBundles() {
        val progress = Bundle().apply {
            putInt("PROGRESS_INFO_TYPE", ProgressInfo.WAITING_FOR_PIN)
            putString("GUID", "g-1")
        }.getProgressInfo()
        // Nothing else was put in the bundle, so the third constructor value is null.
        assertEquals(ProgressInfo(ProgressInfo.WAITING_FOR_PIN, "g-1", null), progress)

        val decision = Bundle().apply {
            putString("DECISION_TYPE", "PRINTOUT_COPY")
            putString("DECISION_UUID", "u-1")
            putLong("DECISION_TIMEOUT", 30_000L)
            putParcelableArrayList("DECISION_OPTIONS", arrayListOf(Bundle()))
        }.getDecision()
        assertEquals("u-1", decision.uuid)
        assertEquals(30_000L, decision.timeoutMs)
        // No message was put, and it reads as an empty string rather than null.
        assertEquals("", decision.message)
        // One empty option bundle gives one decision option.
        assertEquals(1, decision.decisionOptions.size)
    }

    @Test
    fun deprecatedReaders() {
        val sale = deprecatedResponse("RESULT_CODE" to "SUCCESS").apply { putLong("REFERENCE_NUMBER", 7L) }
            .toSaleResponse()
        assertEquals(PaymentResponseResultCode.SUCCESS, sale.resultCode)
        assertEquals(7L, sale.referenceNumber)
        // Without ADDITIONAL_DATA the map is empty, not null.
        assertEquals(emptyMap<String, String>(), sale.additionalData)

        val preauthorization = deprecatedResponse("RESULT_CODE" to "SUCCESS", "ADDITIONAL_DATA" to "a:1;b:2")
            .toPreauthorizationResponse()
        // "a:1;b:2" is split at semicolons into entries and at colons into key and value.
        assertEquals(mutableMapOf("a" to "1", "b" to "2"), preauthorization.additionalData)
        // No preauthorization id was put, so it reads as null.
        assertNull(preauthorization.preauthorizationId)

        val reconciliation = deprecatedResponse("RESULT_CODE" to "FAILED").toReconciliationResponse()
        assertEquals(ReconciliationResultCode.FAILED, reconciliation.reconciliationResultCode)
        // A FAILED reconciliation is also reported with resultCode DECLINED.
        assertEquals(PaymentResponseResultCode.DECLINED, reconciliation.resultCode)
    }

    @Test
    fun singleResultTypeAndRecordTime() {
        val time = LocalDateTime.of(2026, 12, 17, 10, 15, 30)
        val record = Record.BundleBuilder(TransactionType.REFUND).setTrxTime(time).build()
        // The record goes in only as a bundle, so the result must read both the type and the time
        // from that bundle.
        val result = SingleResult(4L, record.toBundle(), "T1", "M1")

        assertEquals(TransactionType.REFUND, result.transactionType)
        // The time comes back equal after the round trip through toBundle and getRecord.
        assertEquals(time, result.getRecord().trxTime)
    }
}
