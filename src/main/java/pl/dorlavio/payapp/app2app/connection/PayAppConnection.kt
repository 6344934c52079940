/*
 * Binds to the one installed service that answers a fixed intent action, sends it a single request
 * as a Message bundle, and passes its replies on to a listener. The send overloads store the
 * request and listener, then bindService turns the action into an explicit component and binds.
 * onServiceConnected turns the stored request into a Bundle, adds protocol version and package
 * name, and sends it with a Messenger on a main-looper Handler as replyTo. That handler sorts each
 * reply bundle through a fixed chain of checks into progress, decision, result or error handlers.
 * Errors and terminal replies call release, which clears both listeners, drops queued replies and
 * unbinds.
 */
package pl.dorlavio.payapp.app2app.connection

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.util.Log

import pl.dorlavio.payapp.app2app.AppIntegrationResultListener
import pl.dorlavio.payapp.app2app.BuildConfig
import pl.dorlavio.payapp.app2app.PayAppIntegration
import pl.dorlavio.payapp.app2app.PayAppIntegrationListener
import pl.dorlavio.payapp.app2app.connection.conversion.toBundle
import pl.dorlavio.payapp.app2app.connection.conversion.integrationError
import pl.dorlavio.payapp.app2app.connection.conversion.integrationErrorCode
import pl.dorlavio.payapp.app2app.connection.conversion.progressType
import pl.dorlavio.payapp.app2app.connection.conversion.isDeprecatedStopCurrentTransactionResponse
import pl.dorlavio.payapp.app2app.connection.conversion.isIntegrationError
import pl.dorlavio.payapp.app2app.connection.conversion.isPaymentResponse
import pl.dorlavio.payapp.app2app.connection.conversion.isProgressType
import pl.dorlavio.payapp.app2app.connection.conversion.toPaymentResponse
import pl.dorlavio.payapp.app2app.domain.Decision
import pl.dorlavio.payapp.app2app.domain.DecisionPayAppResult
import pl.dorlavio.payapp.app2app.domain.IntegrationError.APPLICATION_NOT_AVAILABLE
import pl.dorlavio.payapp.app2app.domain.IntegrationError.APPLICATION_NOT_CONNECTED
import pl.dorlavio.payapp.app2app.domain.IntegrationError.INCOMPATIBLE_APPLICATION_VERSION
import pl.dorlavio.payapp.app2app.domain.ListResult
import pl.dorlavio.payapp.app2app.domain.PaymentRequest
import pl.dorlavio.payapp.app2app.domain.PaymentResponse
import pl.dorlavio.payapp.app2app.domain.ProgressInfo
import pl.dorlavio.payapp.app2app.domain.ProgressType
import pl.dorlavio.payapp.app2app.domain.Request
import pl.dorlavio.payapp.app2app.domain.SingleResult
import pl.dorlavio.payapp.app2app.domain.TransactionType.Companion.isTransactionBackgroundHandled
import pl.dorlavio.payapp.app2app.exception.IntegrationException

/**
 * Action resolved in convertImplicitIntentToExplicit; it must match exactly one installed service.
 */
private const val PAYAPP_SERVICE = "pl.dorlavio.payapp.app2app.PEP_INTEGRATION_PAYMENT"

/**
 * Mechanizm komunikacji PayApp - klasa odpowiedzialna za komunikację między dwoma aplikacjami na Androidzie:
 * - PayApp - jako serwer, który udostępnia swoją funkcjonalność
 * - biblioteka podpięta pod aplikację PayApp - jako klient, który korzysta z udostępnionej funkcjonalności
 *
 * @param<R> - Typ podstawowego rezultatu transakcji zwracanego przez listenera [PayAppIntegrationListener]
 */
class PayAppConnection<R>(private val context: Context) : ServiceConnection {

    /**
     * Set only by the deprecated send overload; it receives progress types, payment responses cast
     * to R, and errors.
     */
    @Deprecated(message = "Deprecated since v0.5 (protocol version 4) of lib pep-integration-payapp")
    private var deprecatedListener: PayAppIntegrationListener<R>? = null
    /**
     * Set by the new send overload; both listeners are nulled by release, so replies arriving
     * afterwards are silently dropped.
     */
    private var resultListener: AppIntegrationResultListener? = null
    /**
     * Lazy, so the Handler is first built in onServiceConnected or release. It is tied to the main
     * looper, so every listener callback from a service reply runs on the main thread.
     */
    private val serviceMessageHandler by lazy {
        object : Handler(Looper.getMainLooper()) {

            @SuppressLint("WrongConstant")
            override fun handleMessage(msg: Message) {
                // Every failure, including the IntegrationException thrown on purpose below, ends
                // in handleError, which reports it and releases the connection.
                try {
                    val bundle = msg.data
                    logBundle("handleMessage", bundle)
                    // Read up front but used only by the list and single result handlers.
                    val protocolVersion = bundle.getProtocolVersion()

                    // Order matters: the error check runs first, so a bundle marked as an error is
                    // never treated as a result. New-protocol checks run before deprecated ones,
                    // so a bundle matching both is handled the new way. A bundle matching nothing
                    // is reported as INCOMPATIBLE_APPLICATION_VERSION.
                    when {
                        /* Common - both old & new protocols */
                        bundle.isIntegrationError -> throw IntegrationException(
                            bundle.integrationError,
                            bundle.integrationErrorCode
                        )
                        /* New protocol (version >= 4) callbacks */
                        bundle.isDecision() -> handleDecision(bundle.getDecision())
                        bundle.isDecisionResult() -> handlePayAppDecisionResult(bundle.getDecisionPayAppResult())
                        bundle.isProgressInfo() -> handleProgress(bundle.getProgressInfo())
                        bundle.isListResult() -> handleListResult(protocolVersion, bundle)
                        bundle.isSingleResult() -> handleSingleResult(protocolVersion, bundle)
                        /* Deprecated protocol (version < 4) callbacks */
                        bundle.isProgressType -> handleProgress(bundle.progressType)
                        bundle.isPaymentResponse -> handleResponse(bundle.toPaymentResponse())
                        bundle.isDeprecatedStopCurrentTransactionResponse -> release()
                        /* New but not "protocol v4" compatible callbacks */
                        bundle.isStopCurrentTransactionResponse() -> release()
                        /* Unknown ??? */
                        else -> throw IntegrationException(
                            "Unknown response $bundle",
                            INCOMPATIBLE_APPLICATION_VERSION.code
                        )
                    }
                } catch (e: Exception) {
                    handleError(e)
                }
            }
        }
    }

    /**
     * Only one of these two is set per send path. If neither is set, reading request in
     * onServiceConnected throws, and handleError reports it.
     */
    private lateinit var request: PaymentRequest
    private lateinit var transactionRequest: Request

    /**
     * Nowa metoda rozpoczęcia nowej komunikacji z PayApp wersji
     * >= 4.0
     */
    fun send(request: Request, listener: AppIntegrationResultListener?) {
        // Stored before binding because onServiceConnected reads them later, when the system
        // delivers the binder.
        this.transactionRequest = request
        this.resultListener = listener
        bindService()
    }

    /**
     * POPRZEDNIA metoda rozpoczęcia komunikacji z PayApp (stary protokół wersji
     * poprzedniej < 4.0)
     */
    @Deprecated("Deprecated since v0.5 (protocol version 4) of lib pep-integration-payapp")
    fun send(request: PaymentRequest, listener: PayAppIntegrationListener<R>?) {
        this.request = request
        this.deprecatedListener = listener
        bindService()
    }

    override fun onServiceConnected(
        name: ComponentName, service: IBinder
    ) {
        try {
            // The new-protocol request wins whenever it has been set, even if the deprecated send
            // was also called on this instance.
            val bundle = if (this::transactionRequest.isInitialized) transactionRequest.toBundle() else request.toBundle()

            val message = bundle.toMessage()
            // Replies from the service come back through this Messenger into
            // serviceMessageHandler.
            message.replyTo = Messenger(serviceMessageHandler)

            logBundle("sendMessage", bundle)
            Messenger(service).send(message)
        } catch (e: Exception) {
            handleError(e)
        }
    }

    /**
     * A lost connection is reported as APPLICATION_NOT_CONNECTED and ends the session through
     * handleError.
     */
    override fun onServiceDisconnected(name: ComponentName) {
        handleError(
            IntegrationException(
                "Service disconnected",
                APPLICATION_NOT_CONNECTED.code
            )
        )
    }

    /**
     * Same handling as a disconnect: APPLICATION_NOT_CONNECTED, then release.
     */
    override fun onBindingDied(name: ComponentName) {
        handleError(
            IntegrationException(
                "Binding died during connection",
                APPLICATION_NOT_CONNECTED.code
            )
        )
    }

    /**
     * The service bound but gave no binder, so no request can be sent; this is reported as not
     * connected.
     */
    override fun onNullBinding(name: ComponentName) {
        handleError(
            IntegrationException(
                "Binding returned NULL during connection",
                APPLICATION_NOT_CONNECTED.code
            )
        )
    }

    private fun bindService() {
        try {
            val implicitIntent = Intent(PAYAPP_SERVICE)
            // Null when zero or several services match. Whatever bindService then does with it, a
            // false return or an exception, ends in handleError.
            val explicitIntent = convertImplicitIntentToExplicit(implicitIntent)
            // A false return means the bind was refused, so it is reported as
            // APPLICATION_NOT_AVAILABLE.
            if (!context.bindService(explicitIntent, this, Context.BIND_AUTO_CREATE)) {
                throw IntegrationException(
                    "Failed to connect to application",
                    APPLICATION_NOT_AVAILABLE.code
                )
            }
        } catch (e: Exception) {
            handleError(e)
        }
    }

    /**
     * Dokonuje konwersji niejawnego intentu na jawny
     */
    private fun convertImplicitIntentToExplicit(implicitIntent: Intent): Intent? {
        val pm = context.packageManager
        val resolveInfo = pm.queryIntentServices(implicitIntent, 0)

        // Needs exactly one match; two installed services for the action give size 2 and a null
        // result, just as none does.
        if (resolveInfo.size != 1) {
            return null
        }

        val serviceInfo = resolveInfo[0].serviceInfo
        Log.d(
            "PayAppConnection",
            "package " + serviceInfo.packageName + ", class " + serviceInfo.name
        )

        val componentName = ComponentName(serviceInfo.packageName, serviceInfo.name)

        // The copy keeps the action and any extras of the implicit intent and adds only the
        // component.
        val dupIntent = Intent(implicitIntent)
        dupIntent.component = componentName
        return dupIntent
    }

    private fun handleProgress(progress: ProgressInfo) {
        resultListener?.onProgress(progress)

        // END_OF_PROCESSING is the last progress step, so the session is closed here.
        if (progress.code == ProgressInfo.END_OF_PROCESSING) {
            release()
        }
    }

    /**
     * Context result method for integration responses
     */
    internal fun handleDecision(decision: Decision) {
        resultListener?.onDecision(decision)
    }

    internal fun handlePayAppDecisionResult(decisionPayAppResult: DecisionPayAppResult) {
        resultListener?.onPayAppDecision(decisionPayAppResult)
    }

    /**
     * Context result method for integration responses
     */
    internal fun handleSingleResult(protocolVersion: Long, response: Bundle) {
        // Built from the record bundle plus terminal and merchant ids. The connection is released
        // only for background-handled transaction types; otherwise it stays bound for further
        // replies.
        val result = SingleResult(
            protocolVersion,
            response.getRecordBundle(),
            response.getTerminalId(),
            response.getMerchantId()
        )

        resultListener?.onResult(result)

        if (result.transactionType.isTransactionBackgroundHandled()) {
            release()
        }
    }

    /**
     * Context result method for integration responses
     */
    internal fun handleListResult(protocolVersion: Long, response: Bundle) {
        // Unlike single results, a list result never releases; the session stays open until a
        // progress end, an error or a stop response.
        val result = ListResult(
            protocolVersion,
            response.getTransactionType(),
            response.getRecordsList(),
            response.getTerminalId(),
            response.getMerchantId(),
            response.getReconciliationBalanceState()
        )

        resultListener?.onResult(result)
    }

    /**
     * Context result method for deprecated protocol v < 4.0
     */
    @Deprecated("Deprecated since v0.5 (protocol version 4) of lib pep-integration-payapp")
    private fun handleProgress(progress: ProgressType) {
        // Deprecated progress never ends the session; only a payment response, a stop response or
        // an error does.
        deprecatedListener?.onProgress(progress)
    }

    /**
     * Context result method for deprecated protocol v < 4.0
     */
    @Deprecated("Deprecated since v0.5 (protocol version 4) of lib pep-integration-payapp")
    internal fun handleResponse(response: PaymentResponse) {
        // R is erased, so this cast is not checked here. The response is passed on as is, and then
        // the session is released.
        @Suppress("UNCHECKED_CAST")
        deprecatedListener?.onSuccess(response as R)
        release()
    }

    /**
     * Both listeners are notified because this handles errors for either send overload; the one
     * that was not set is null and skipped.
     */
    internal fun handleError(exception: Exception) {
        resultListener?.onError(exception)

        deprecatedListener?.onError(exception)

        release()
    }

    /**
     * May run more than once, for example when a response is followed by a disconnect; after the
     * first run the listeners are null, so later callbacks do nothing.
     */
    internal fun release() {
        Log.d(
            "PayAppConnection",
            "release() resultListener $resultListener, deprecated $deprecatedListener"
        )

        deprecatedListener = null
        resultListener = null
        // Discards replies already queued on the main looper so none is handled after the session
        // ended.
        serviceMessageHandler.removeCallbacksAndMessages(null)
        try {
            // Unbinding when not bound throws; it is swallowed because the session is over anyway.
            context.unbindService(this)
        } catch (e: Exception) {
            // Transakcja jest kończona - nie interesuje nas co sie stanie z błędem tutaj
        }
    }

    private fun Bundle.toMessage(): Message {
        // Stamps the current protocol version first; bundles that contain REQUEST_TYPE get this
        // overwritten with the deprecated version below.
        putLong("PROTOCOL_VERSION", BuildConfig.PROTOCOL_VERSION.toLong())

        if (containsKey("REQUEST_TYPE")) {
            putLong("PROTOCOL_VERSION", PayAppIntegration.DEPRECATED_PROTOCOL_VERSION)
        }

        // Adds the caller's package name to every outgoing request.
        putString("APPLICATION_PACKAGE", context.packageName)

        // All content travels in the data bundle; the message's what field is left at 0.
        val msg = Message.obtain(null, 0)
        msg.data = this
        return msg
    }

    /**
     * Writes each key and value on its own line; a null or empty bundle gives a single line
     * instead.
     */
    internal fun logBundle(tag: String, bundle: Bundle?) {
        if (bundle != null && !bundle.isEmpty) {
            Log.d("BUNDLE", " $tag bundle: ")
            for (key in bundle.keySet()) {
                Log.d("BUNDLE", "$key: [${bundle[key]}]")
            }
        } else {
            Log.d("BUNDLE", "$tag bundle is null or empty")
        }
    }

    /**
     * Builds the new-protocol request from the transaction type code and its params bundle;
     * toMessage adds the version and package name.
     */
    private fun Request.toBundle(): Bundle =
        Bundle().apply {
            putInt("TRANSACTION_TYPE", transactionType.code)
            putBundle("PARAMS", params)
        }
}
