package pl.dorlavio.payapp.app2app

import pl.dorlavio.payapp.app2app.domain.ProgressType

/**
 * This interface defines callbacks for transaction result from PAY App.
 *
 * This is the typed callback of the deprecated start and get methods. R is that call's response
 * type, for example SaleResponse for startSale. onProgress has an empty default.
 */
@Deprecated(
    message = "Deprecated since v0.5 (protocol version 4) of lib pep-integration-payapp",
    replaceWith = ReplaceWith("AppIntegrationResultListener"),
)
interface PayAppIntegrationListener<R> {

    /**
     * Called on successful transaction.
     *
     * @param response response from PAY App
     */
    @Deprecated(message = "Deprecated since v0.5 (protocol version 4) of lib pep-integration-payapp")
    fun onSuccess(response: R)

    /**
     * Called on unsuccessful transaction.
     */
    @Deprecated(message = "Deprecated since v0.5 (protocol version 4) of lib pep-integration-payapp")
    fun onError(e: Exception)

    /**
     * Called on transaction's progress.
     */
    @Deprecated(message = "Deprecated since v0.5 (protocol version 4) of lib pep-integration-payapp")
    fun onProgress(progress: ProgressType) {}
}
