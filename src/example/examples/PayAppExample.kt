/*
 * Drives PayAppIntegration against the service that installPayApp registers, printing every
 * callback it gets. Two requests go through processRequest with the untyped result listener, then
 * two through the deprecated typed calls startSale and getTerminalId. Each call is followed by
 * deliver(), which idles the main looper so that queued messages are handled before the next
 * request is made. Without those calls the printed output of one request could mix with the next.
 */
package examples

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.dorlavio.payapp.app2app.AppIntegrationResultListener
import pl.dorlavio.payapp.app2app.PayAppIntegration
import pl.dorlavio.payapp.app2app.PayAppIntegrationListener
import pl.dorlavio.payapp.app2app.deliver
import pl.dorlavio.payapp.app2app.domain.ListResult
import pl.dorlavio.payapp.app2app.domain.ProgressInfo
import pl.dorlavio.payapp.app2app.domain.Request
import pl.dorlavio.payapp.app2app.domain.Result
import pl.dorlavio.payapp.app2app.domain.SaleRequest
import pl.dorlavio.payapp.app2app.domain.SaleResponse
import pl.dorlavio.payapp.app2app.domain.SingleResult
import pl.dorlavio.payapp.app2app.domain.TerminalIdResponse
import pl.dorlavio.payapp.app2app.domain.TransactionType
import pl.dorlavio.payapp.app2app.installPayApp

/** An app's payments through PayAppIntegration, answered by the PayApp stand-in. */
@Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
@RunWith(RobolectricTestRunner::class)
class PayAppExample {

    /**
     * Prints each event of the current protocol. onResult branches on the two result kinds: a
     * single record with its fields, or a list with the reconciliation balance state and the type
     * and amount of each record.
     */
    private val printer = object : AppIntegrationResultListener {
        override fun onError(e: Exception) = println("  error: $e")
        override fun onProgress(progress: ProgressInfo) = println("  progress: $progress")
        override fun onResult(result: Result) = when (result) {
            is SingleResult -> println("  record: ${result.getRecord().let { "${it.transactionType} amount=${it.baseAmountMinorAsLong} reference=${it.trxReferenceNumber} time=${it.trxTime} status=${it.transactionStatus}" }}")
            is ListResult -> println("  ${result.transactionType}: ${result.reconciliationBalanceState}, records ${result.getRecords().map { "${it.transactionType} ${it.baseAmountMinorAsLong}" }}")
        }
    }

    /**
     * Builds a fresh listener on each call for the deprecated protocol, typed by the expected
     * response class R. It only prints what it receives.
     */
    private fun <R> typed() = object : PayAppIntegrationListener<R> {
        override fun onSuccess(response: R) = println("  response: $response")
        override fun onError(e: Exception) = println("  error: $e")
        override fun onProgress(progress: pl.dorlavio.payapp.app2app.domain.ProgressType) = println("  progress: $progress")
    }

    @Test
    fun run() {
        // Must run before any request, so that the package manager resolves the payment service
        // and binding to it returns a binder.
        installPayApp()
        val integration = PayAppIntegration(RuntimeEnvironment.getApplication())

        println("SALE 12.50 (protocol 4)")
        // The amount is 1250, which the heading above shows as 12.50. The guid travels with the
        // request.
        integration.processRequest(Request.Builder(TransactionType.SALE).setBaseAmount(1250).setGuid("example-1").build(), printer)
        deliver()
        println("RECONCILIATION (protocol 4)")
        integration.processRequest(Request.Builder(TransactionType.RECONCILIATION).build(), printer)
        deliver()
        println("startSale 30.00 (deprecated protocol 3)")
        // SaleRequest takes 3000 for the 30.00 in the heading, and the listener is typed to
        // SaleResponse.
        integration.startSale(SaleRequest(amount = 3000, transactionDescription = "example"), typed<SaleResponse>())
        deliver()
        println("getTerminalId (deprecated protocol 3)")
        integration.getTerminalId(typed<TerminalIdResponse>())
        deliver()
    }
}
