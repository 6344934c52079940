package pl.dorlavio.payapp.app2app

import android.content.Context
import android.os.Bundle
import android.util.Log

import pl.dorlavio.payapp.app2app.connection.PayAppConnection
import pl.dorlavio.payapp.app2app.domain.CancellationRequest
import pl.dorlavio.payapp.app2app.domain.CancellationResponse
import pl.dorlavio.payapp.app2app.domain.IntegrationError
import pl.dorlavio.payapp.app2app.domain.LastPrintoutRequest
import pl.dorlavio.payapp.app2app.domain.LastPrintoutResponse
import pl.dorlavio.payapp.app2app.domain.LastTransactionStatusRequest
import pl.dorlavio.payapp.app2app.domain.LastTransactionStatusResponse
import pl.dorlavio.payapp.app2app.domain.PreauthorizationCancellationRequest
import pl.dorlavio.payapp.app2app.domain.PreauthorizationCancellationResponse
import pl.dorlavio.payapp.app2app.domain.PreauthorizationCompletionRequest
import pl.dorlavio.payapp.app2app.domain.PreauthorizationCompletionResponse
import pl.dorlavio.payapp.app2app.domain.PreauthorizationRequest
import pl.dorlavio.payapp.app2app.domain.PreauthorizationResponse
import pl.dorlavio.payapp.app2app.domain.ReconciliationRequest
import pl.dorlavio.payapp.app2app.domain.ReconciliationResponse
import pl.dorlavio.payapp.app2app.domain.RefundRequest
import pl.dorlavio.payapp.app2app.domain.RefundResponse
import pl.dorlavio.payapp.app2app.domain.Request
import pl.dorlavio.payapp.app2app.domain.SaleRequest
import pl.dorlavio.payapp.app2app.domain.SaleResponse
import pl.dorlavio.payapp.app2app.domain.StopCurrentTransactionRequest
import pl.dorlavio.payapp.app2app.domain.TerminalIdRequest
import pl.dorlavio.payapp.app2app.domain.TerminalIdResponse
import pl.dorlavio.payapp.app2app.domain.TransactionType
import pl.dorlavio.payapp.app2app.exception.IntegrationException

/**
 * This class is the entry point of the SDK
 * It provides a method to handle integration requests.
 */
class PayAppIntegration(context: Context) {

    /**
     * Only the application context is kept. This way an Activity passed in is not held by this
     * object.
     */
    private val applicationContext: Context = context.applicationContext

    companion object {
        const val DEPRECATED_PROTOCOL_VERSION = 3L

        private const val TAG = "PEP-A2A-PAY"
    }

    /**
     * This runs on every construction, so each new instance logs the library version, protocol
     * version and build type again.
     */
    init {
        Log.i(
            TAG,
            "pl.dorlavio.payapp.app2app," +
                " lib version: ${BuildConfig.VERSION_NAME}," +
                " protocol version: ${BuildConfig.PROTOCOL_VERSION}," +
                " type: ${BuildConfig.BUILD_TYPE}"
        )
    }

    /**
     * Sends the request and gets the result in the listener.
     *
     * @param request    Class implementing [Request]
     * @param listener   [AppIntegrationResultListener] instance (e.g. anonymous object or custom implementation)
     */
    fun processRequest(request: Request, listener: AppIntegrationResultListener?) {
        // Validation runs before any connection is made. A missing required key throws
        // IntegrationException to the caller and never reaches the listener.
        validateRequest(request)
        // Each request gets a new connection, and none is shared between calls. The listener may
        // be null.
        PayAppConnection<Nothing>(applicationContext)
            .send(request, listener)
    }

    /**
     * Sends an sale transaction request.
     *
     * The deprecated entry points send directly and skip validateRequest, so no required-key check
     * is made for them.
     *
     * @param request    [SaleRequest] instance
     * @param listener   [PayAppIntegrationListener] instance (e.g. anonymous object or custom implementation)
     */
    @Deprecated(
        message = "Deprecated since v0.5 (protocol version 4) of lib pep-integration-payapp",
    )
    fun startSale(request: SaleRequest, listener: PayAppIntegrationListener<SaleResponse>) {
        PayAppConnection<SaleResponse>(applicationContext)
            .send(request, listener)
    }

    /**
     * Sends an refund transaction request.
     *
     * @param request    [RefundRequest] instance
     * @param listener   [PayAppIntegrationListener] instance (e.g. anonymous object or custom implementation)
     */
    @Deprecated(
        message = "Deprecated since v0.5 (protocol version 4) of lib pep-integration-payapp",
    )
    fun startRefund(request: RefundRequest, listener: PayAppIntegrationListener<RefundResponse>) {
        PayAppConnection<RefundResponse>(applicationContext)
            .send(request, listener)
    }

    /**
     * Sends an cancellation transaction request.
     *
     * @param request    [CancellationRequest] instance
     * @param listener   [PayAppIntegrationListener] instance (e.g. anonymous object or custom implementation)
     */
    @Deprecated(
        message = "Deprecated since v0.5 (protocol version 4) of lib pep-integration-payapp",
    )
    fun startCancellation(request: CancellationRequest, listener: PayAppIntegrationListener<CancellationResponse>) {
        PayAppConnection<CancellationResponse>(applicationContext)
            .send(request, listener)
    }

    /**
     * Sends an preauthorization transaction request.
     *
     * @param request    [PreauthorizationRequest] instance
     * @param listener   [PayAppIntegrationListener] instance (e.g. anonymous object or custom implementation)
     */
    @Deprecated(
        message = "Deprecated since v0.5 (protocol version 4) of lib pep-integration-payapp",
    )
    fun startPreauthorization(request: PreauthorizationRequest, listener: PayAppIntegrationListener<PreauthorizationResponse>) {
        PayAppConnection<PreauthorizationResponse>(applicationContext)
            .send(request, listener)
    }

    /**
     * Sends an preauthorization completion transaction request.
     *
     * @param request    [PreauthorizationCompletionRequest] instance
     * @param listener   [PayAppIntegrationListener] instance (e.g. anonymous object or custom implementation)
     */
    @Deprecated(
        message = "Deprecated since v0.5 (protocol version 4) of lib pep-integration-payapp",
    )
    fun startPreauthorizationCompletion(
        request: PreauthorizationCompletionRequest,
        listener: PayAppIntegrationListener<PreauthorizationCompletionResponse>,
    ) {
        PayAppConnection<PreauthorizationCompletionResponse>(applicationContext)
            .send(request, listener)
    }

    /**
     * Sends an preauthorization cancellation transaction request.
     *
     * @param request    [PreauthorizationCancellationRequest] instance
     * @param listener   [PayAppIntegrationListener] instance (e.g. anonymous object or custom implementation)
     */
    @Deprecated(
        message = "Deprecated since v0.5 (protocol version 4) of lib pep-integration-payapp",
    )
    fun startPreauthorizationCancellation(
        request: PreauthorizationCancellationRequest,
        listener: PayAppIntegrationListener<PreauthorizationCancellationResponse>,
    ) {
        PayAppConnection<PreauthorizationCancellationResponse>(applicationContext)
            .send(request, listener)
    }

    /**
     * Ends current transaction.
     *
     * No listener is passed, so this call has no callback of its own.
     *
     * @see StopCurrentTransactionRequest
     */
    @Deprecated(
        message = "Deprecated since v0.5 (protocol version 4) of lib pep-integration-payapp",
    )
    fun stopCurrentTransaction() {
        PayAppConnection<Nothing>(applicationContext)
                .send(StopCurrentTransactionRequest, null)
    }

    /**
     * Request last printout from Pay App
     *
     * @see LastPrintoutRequest
     */
    @Deprecated(
        message = "Deprecated since v0.5 (protocol version 4) of lib pep-integration-payapp",
    )
    fun requestPrintingLastReceipt(listener: PayAppIntegrationListener<LastPrintoutResponse>) {
        PayAppConnection<LastPrintoutResponse>(applicationContext)
            .send(LastPrintoutRequest, listener)
    }

    /**
     * Request last transaction status from Pay App
     *
     * @see LastTransactionStatusRequest
     */
    @Deprecated(
        message = "Deprecated since v0.5 (protocol version 4) of lib pep-integration-payapp",
    )
    fun getLastTransactionStatus(
        listener: PayAppIntegrationListener<LastTransactionStatusResponse>) {
        PayAppConnection<LastTransactionStatusResponse>(applicationContext)
            .send(LastTransactionStatusRequest, listener)
    }

    /**
     * Request terminal identifier from Pay App
     *
     * @see TerminalIdRequest
     */
    @Deprecated(
        message = "Deprecated since v0.5 (protocol version 4) of lib pep-integration-payapp",
    )
    fun getTerminalId(listener: PayAppIntegrationListener<TerminalIdResponse>) {
        PayAppConnection<TerminalIdResponse>(applicationContext)
            .send(TerminalIdRequest, listener)
    }

    /**
     * Sends a reconciliation request to PAY App.
     *
     * @see ReconciliationRequest
     */
    @Deprecated(
        message = "Deprecated since v0.5 (protocol version 4) of lib pep-integration-payapp",
    )
    fun startReconciliation(listener: PayAppIntegrationListener<ReconciliationResponse>) {
        PayAppConnection<ReconciliationResponse>(applicationContext)
            .send(ReconciliationRequest, listener)
    }

    /**
     * Only the presence of required keys is checked, not their values or types. Transaction types
     * that are not listed, including any added later, pass with no checks.
     */
    private fun validateRequest(request: Request) {
        val params = request.params
        when (request.transactionType) {
            TransactionType.SALE -> required(params, "AMOUNT_MINOR", request.transactionType)
            TransactionType.REFUND -> required(params, "AMOUNT_MINOR", request.transactionType)
            // A cancellation needs AMOUNT_MINOR plus either PREAUTHORIZATION_ID or
            // TRANSACTION_REFERENCE. When PREAUTHORIZATION_ID is present, TRANSACTION_REFERENCE is
            // not required.
            TransactionType.CANCELLATION -> {
                required(params, "AMOUNT_MINOR", request.transactionType)
                if (!params.containsKey("PREAUTHORIZATION_ID"))
                    required(params, "TRANSACTION_REFERENCE", request.transactionType)
            }
            TransactionType.PREAUTHORIZATION -> required(params, "AMOUNT_MINOR", request.transactionType)
            TransactionType.PREAUTHORIZATION_COMPLETION -> required(params, "AMOUNT_MINOR", request.transactionType)
            else -> {}
        }
    }

    private fun required(bundle: Bundle, key: String, type: TransactionType) {
        // This is a presence check only, so a key mapped to null still passes. The thrown
        // exception carries IntegrationError.INVALID_REQUEST.code and names both the missing key
        // and the transaction type.
        if (!bundle.containsKey(key)) throw IntegrationException( "Missing required parameter (key=$key) in request type: ${type.name}", IntegrationError.INVALID_REQUEST.code)
    }

}
