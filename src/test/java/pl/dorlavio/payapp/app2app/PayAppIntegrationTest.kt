/*
 * Runs PayAppIntegration end to end against PayAppService, which setUp installs before each test.
 * process sends one request through processRequest with a new RecordingListener and then drains
 * the main looper, so the listener holds every event once it returns. Deprecated typed calls are
 * queued first and drained together with one deliver. The checks cover sale records, request
 * validation, the decision round trip, reconciliation, errors, a missing service, background
 * queries, stopping waiting transactions and each deprecated call. Most of them also assert that
 * no service connection is left bound.
 */
package pl.dorlavio.payapp.app2app

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.dorlavio.payapp.app2app.domain.CancellationRequest
import pl.dorlavio.payapp.app2app.domain.CancellationResponse
import pl.dorlavio.payapp.app2app.domain.CannotProcessTransactionReason
import pl.dorlavio.payapp.app2app.domain.Decision
import pl.dorlavio.payapp.app2app.domain.DecisionPayAppResult
import pl.dorlavio.payapp.app2app.domain.DecisionTypeFromPayApp
import pl.dorlavio.payapp.app2app.domain.IntegrationError
import pl.dorlavio.payapp.app2app.domain.Keys
import pl.dorlavio.payapp.app2app.domain.LastPrintoutResponse
import pl.dorlavio.payapp.app2app.domain.LastTransactionStatusResponse
import pl.dorlavio.payapp.app2app.domain.ListResult
import pl.dorlavio.payapp.app2app.domain.PaymentResponseResultCode
import pl.dorlavio.payapp.app2app.domain.PreauthorizationCancellationRequest
import pl.dorlavio.payapp.app2app.domain.PreauthorizationCancellationResponse
import pl.dorlavio.payapp.app2app.domain.PreauthorizationCompletionRequest
import pl.dorlavio.payapp.app2app.domain.PreauthorizationCompletionResponse
import pl.dorlavio.payapp.app2app.domain.PreauthorizationRequest
import pl.dorlavio.payapp.app2app.domain.PreauthorizationResponse
import pl.dorlavio.payapp.app2app.domain.PrintoutCopyPolicy
import pl.dorlavio.payapp.app2app.domain.ProgressInfo
import pl.dorlavio.payapp.app2app.domain.ProgressType
import pl.dorlavio.payapp.app2app.domain.ReconciliationBalanceState
import pl.dorlavio.payapp.app2app.domain.ReconciliationResponse
import pl.dorlavio.payapp.app2app.domain.ReconciliationResultCode
import pl.dorlavio.payapp.app2app.domain.RefundRequest
import pl.dorlavio.payapp.app2app.domain.RefundResponse
import pl.dorlavio.payapp.app2app.domain.Request
import pl.dorlavio.payapp.app2app.domain.SaleRequest
import pl.dorlavio.payapp.app2app.domain.SaleResponse
import pl.dorlavio.payapp.app2app.domain.SingleResult
import pl.dorlavio.payapp.app2app.domain.TerminalIdResponse
import pl.dorlavio.payapp.app2app.domain.TransactionStatus
import pl.dorlavio.payapp.app2app.domain.TransactionType
import pl.dorlavio.payapp.app2app.exception.IntegrationException
import standin.PayAppService

@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
class PayAppIntegrationTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Built when the test instance is created. The service is installed by setUp before any
     * request is sent.
     */
    private val integration = PayAppIntegration(app)

    @Before
    fun setUp() = installPayApp()

    /**
     * Returns only after deliver, so every event of this request is already recorded.
     */
    private fun process(request: Request) = RecordingListener().also {
        integration.processRequest(request, it)
        deliver()
    }

    /**
     * The guid is derived from the amount, for example g-1250. The copy policy defaults to NO, and
     * ASK is what leads to a Decision in decisionRoundTrip.
     */
    private fun sale(amount: Long, policy: PrintoutCopyPolicy = PrintoutCopyPolicy.NO) = process(
        Request.Builder(TransactionType.SALE).setBaseAmount(amount).setGuid("g-$amount").setPrintoutCopyPolicy(policy).build()
    )

    /**
     * Connections that Robolectric still counts as bound for the app. Empty means every bind was
     * matched by an unbind.
     */
    private fun boundConnections() = shadowOf(app).boundServiceConnections

    @Test
    fun saleReturnsRecordAndUnbinds() {
        val listener = sale(1250)

        val record = listener.first<SingleResult>().getRecord()
        assertEquals(1250L, record.baseAmountMinorAsLong)
        assertTrue(record.trxReferenceNumber > 0)
        // The last progress event must be END_OF_PROCESSING.
        assertEquals(ProgressInfo.END_OF_PROCESSING, listener.events.filterIsInstance<ProgressInfo>().last().code)
        assertTrue(boundConnections().isEmpty())
    }

    @Test
    fun validationRules() {
        // A sale without an amount is rejected synchronously with INVALID_REQUEST. The check below
        // shows that nothing was left bound.
        try {
            integration.processRequest(Request.Builder(TransactionType.SALE).build(), RecordingListener())
            fail("a sale without amount was sent")
        } catch (e: IntegrationException) {
            assertEquals(IntegrationError.INVALID_REQUEST.code, e.errorCode)
        }
        assertTrue(boundConnections().isEmpty())

        // The preauthorization's id feeds a cancellation, which is accepted and returns a record
        // of type CANCELLATION.
        val preauthorizationId = process(
            Request.Builder(TransactionType.PREAUTHORIZATION).setBaseAmount(500).build()
        ).first<SingleResult>().getRecord().preauthorizationId
        val cancellation = process(
            Request.Builder(TransactionType.CANCELLATION).setBaseAmount(500).setPreauthorizationId(preauthorizationId).build()
        )
        assertEquals(TransactionType.CANCELLATION, cancellation.first<SingleResult>().transactionType)
    }

    @Test
    fun decisionRoundTrip() {
        // With ASK the sale stops at a Decision, and there is no record yet.
        val listener = sale(900, PrintoutCopyPolicy.ASK)
        val decision = listener.first<Decision>()
        // Picks the option whose key is YES and reads its numeric id.
        val yes = decision.decisionOptions.first { it.getString(Keys.DECISION_OPTION_KEY) == "YES" }.getInt(Keys.DECISION_OPTION_ID)
        assertTrue(listener.events.none { it is SingleResult })
        // While the decision is pending, a second request is answered on its own listener with
        // IS_PROCESSING.
        val busy = process(Request.Builder(TransactionType.CAN_PROCESS_TRANSACTION).build()).first<SingleResult>().getRecord()
        assertEquals(CannotProcessTransactionReason.IS_PROCESSING, busy.reasonIfCannotProcessTransaction)

        // Answering with the decision's uuid and id resumes the sale, and its remaining events go
        // to the first listener.
        process(Request.Builder(TransactionType.DECISION).setDecisionUUID(decision.uuid).setDecisionId(yes).build())

        assertEquals(DecisionPayAppResult(DecisionTypeFromPayApp.DECISION_SELECTED, yes), listener.first<DecisionPayAppResult>())
        // The chosen YES becomes the record's copy policy.
        assertEquals(PrintoutCopyPolicy.YES, listener.first<SingleResult>().getRecord().printoutCopyPolicy)
        assertTrue(boundConnections().isEmpty())
    }

    @Test
    fun reconciliationListsApprovedRecords() {
        sale(100)
        sale(200)
        val reconciliation = { process(Request.Builder(TransactionType.RECONCILIATION).build()).first<ListResult>() }

        val first = reconciliation()
        // Both earlier sales are listed in order and the balance is IN_BALANCE.
        assertEquals(listOf(100L, 200L), first.getRecords().map { it.baseAmountMinorAsLong })
        assertEquals(ReconciliationBalanceState.IN_BALANCE, first.reconciliationBalanceState)
        assertTrue(boundConnections().isEmpty())
        // A second reconciliation right after reports NO_TRANSACTIONS, so the first one cleared
        // the listed records.
        assertEquals(ReconciliationBalanceState.NO_TRANSACTIONS, reconciliation().reconciliationBalanceState)
    }

    @Test
    fun errorsReachOnError() {
        // No sale in this test has reference 999, so the cancellation ends in onError with
        // TRANSACTION_NOT_FOUND.
        val unknown = process(
            Request.Builder(TransactionType.CANCELLATION).setBaseAmount(100).setTransactionReferenceNumber(999).build()
        ).first<IntegrationException>()
        assertEquals(IntegrationError.TRANSACTION_NOT_FOUND.code, unknown.errorCode)

        // READ_CARD_DATA is refused with NOT_ALLOWED.
        val notAllowed = process(Request.Builder(TransactionType.READ_CARD_DATA).build()).first<IntegrationException>()
        assertEquals(IntegrationError.NOT_ALLOWED.code, notAllowed.errorCode)
        assertTrue(boundConnections().isEmpty())
    }

    @Test
    fun noPayAppInstalledReachesOnError() {
        // With the service removed from the package manager, the sale must still end in onError
        // with some Exception.
        shadowOf(app.packageManager).removeService(android.content.ComponentName(app, PayAppService::class.java))
        assertNotNull(sale(100).first<Exception>())
    }

    @Test
    fun backgroundQueryReleasedAndStopEndsWaitingTransaction() {
        val currency = process(Request.Builder(TransactionType.CURRENCY).build())
        // A background query such as CURRENCY returns the service's code and releases its binding.
        assertEquals(PayAppService.CURRENCY_CODE, currency.first<SingleResult>().getRecord().currency)
        assertTrue(boundConnections().isEmpty())

        val waiting = sale(300, PrintoutCopyPolicy.ASK)
        // The stop request produces no event on its own listener. It ends the waiting 300 sale,
        // which frees the service for the 400 sale.
        val stop = process(Request.Builder(TransactionType.STOP_CURRENT_TRANSACTION).build())
        assertTrue(stop.events.isEmpty())
        val deprecatedWaiting = sale(400, PrintoutCopyPolicy.ASK)
        // The deprecated stop ends the 400 sale, so both records carry the user-cancelled status.
        integration.stopCurrentTransaction()
        deliver()
        listOf(waiting, deprecatedWaiting).forEach {
            assertEquals(TransactionStatus.TRANSACTION_REJECTED_USER_CANCELED, it.first<SingleResult>().getRecord().transactionStatus.code)
        }
        assertTrue(boundConnections().isEmpty())
        // After both stops the service reports itself available.
        val idle = process(Request.Builder(TransactionType.CAN_PROCESS_TRANSACTION).build()).first<SingleResult>().getRecord()
        assertTrue(idle.available)
    }

    @Test
    fun deprecatedCallsAnswerTypedResponses() {
        val sale = TypedListener<SaleResponse>()
        integration.startSale(SaleRequest(amount = 1000), sale)
        deliver()
        // The deprecated sale reports one progress, WAITING_FOR_CARD. It returns the amount 1000
        // as a string under AMOUNT in additionalData.
        assertEquals(listOf(ProgressType.WAITING_FOR_CARD), sale.progress)
        val reference = sale.response!!.referenceNumber!!
        assertEquals("1000", sale.response!!.additionalData["AMOUNT"])

        val refund = TypedListener<RefundResponse>().also { integration.startRefund(RefundRequest(300, "refund"), it) }
        // These four are queued and drained together. The cancellation uses the sale's reference,
        // and the preauthorization id is read only after deliver.
        val cancellation = TypedListener<CancellationResponse>().also { integration.startCancellation(CancellationRequest(1000, reference), it) }
        val preauthorization = TypedListener<PreauthorizationResponse>().also { integration.startPreauthorization(PreauthorizationRequest(700, null), it) }
        deliver()
        val preauthorizationId = preauthorization.response!!.preauthorizationId!!
        // Completion and cancellation of 650 both use that preauthorization id, and they are sent
        // before the next deliver in this order.
        val completion = TypedListener<PreauthorizationCompletionResponse>().also {
            integration.startPreauthorizationCompletion(PreauthorizationCompletionRequest(650, preauthorizationId), it)
        }
        val preauthorizationCancellation = TypedListener<PreauthorizationCancellationResponse>().also {
            integration.startPreauthorizationCancellation(PreauthorizationCancellationRequest(650, preauthorizationId), it)
        }
        val printout = TypedListener<LastPrintoutResponse>().also { integration.requestPrintingLastReceipt(it) }
        deliver()
        // After that drain, the last transaction status reports 650, the amount of the completion
        // and cancellation sent last.
        val status = TypedListener<LastTransactionStatusResponse>().also { integration.getLastTransactionStatus(it) }
        val terminal = TypedListener<TerminalIdResponse>().also { integration.getTerminalId(it) }
        val reconciliation = TypedListener<ReconciliationResponse>().also { integration.startReconciliation(it) }
        deliver()

        listOf(refund, cancellation, completion, preauthorizationCancellation).forEach {
            assertEquals(PaymentResponseResultCode.SUCCESS, it.response!!.resultCode)
        }
        assertEquals(preauthorizationId, completion.response!!.preauthorizationId)
        assertTrue(printout.response!!.isSuccess)
        assertEquals(650L, status.response!!.amount)
        assertEquals(PayAppService.TERMINAL_ID, terminal.response!!.terminalId)
        // Reconciliation here reports SUCCESS_IN_BALANCE.
        assertEquals(ReconciliationResultCode.SUCCESS_IN_BALANCE, reconciliation.response!!.reconciliationResultCode)
        assertTrue(boundConnections().isEmpty())
    }

    @Test
    fun deprecatedUnknownTargetsAndMissingStatus() {
        // With no earlier transaction, the status call fails with NO_TRANSACTION_TO_RETURN. The
        // cancellation of reference 42 fails with TRANSACTION_NOT_FOUND and reports no progress
        // first.
        val status = TypedListener<LastTransactionStatusResponse>().also { integration.getLastTransactionStatus(it) }
        val cancellation = TypedListener<CancellationResponse>().also { integration.startCancellation(CancellationRequest(10, 42), it) }
        deliver()

        assertEquals(IntegrationError.NO_TRANSACTION_TO_RETURN.code, (status.error as IntegrationException).errorCode)
        assertEquals(IntegrationError.TRANSACTION_NOT_FOUND.code, (cancellation.error as IntegrationException).errorCode)
        assertTrue(cancellation.progress.isEmpty())
    }
}
