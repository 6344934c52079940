/*
 * Turns the Bundle that comes back from the payment application into typed response objects. The
 * top helpers read single values: a key that is missing fails with an IntegrationException
 * carrying the INVALID_REQUEST code, and optional keys fall back to a default, null or an empty
 * map. The predicates sort an incoming Bundle into an integration error, a progress notice, a
 * deprecated stop reply or a payment response. toPaymentResponse then reads REQUEST_TYPE and hands
 * the Bundle to one converter per request type.
 */
package pl.dorlavio.payapp.app2app.connection.conversion

import android.os.Bundle
import java.text.SimpleDateFormat
import pl.dorlavio.payapp.app2app.domain.CancellationResponse
import pl.dorlavio.payapp.app2app.domain.IntegrationError
import pl.dorlavio.payapp.app2app.domain.LastPrintoutResponse
import pl.dorlavio.payapp.app2app.domain.LastTransactionStatusResponse
import pl.dorlavio.payapp.app2app.domain.PaymentResponse
import pl.dorlavio.payapp.app2app.domain.PaymentResponseResultCode
import pl.dorlavio.payapp.app2app.domain.PreauthorizationCancellationResponse
import pl.dorlavio.payapp.app2app.domain.PreauthorizationCompletionResponse
import pl.dorlavio.payapp.app2app.domain.PreauthorizationResponse
import pl.dorlavio.payapp.app2app.domain.ProgressType
import pl.dorlavio.payapp.app2app.domain.ReconciliationResponse
import pl.dorlavio.payapp.app2app.domain.ReconciliationResultCode
import pl.dorlavio.payapp.app2app.domain.RefundResponse
import pl.dorlavio.payapp.app2app.domain.SaleResponse
import pl.dorlavio.payapp.app2app.domain.TerminalIdResponse
import pl.dorlavio.payapp.app2app.exception.IntegrationException

/**
 * Expects twelve digits: two-digit year, month, day, 24-hour hour, minute and second. No time zone
 * or locale is given, so the device defaults apply. This one instance is shared by every getDate
 * call.
 */
private val DATE_TIME_FORMAT = SimpleDateFormat("yyMMddHHmmss")


// Helpers

fun Bundle.required(key: String): Bundle =
        takeIf { it.containsKey(key) }
                ?: throw IntegrationException(
                        "Missing required parameter (key=$key) in response from the application",
                        IntegrationError.INVALID_REQUEST.code)
/**
 * Bundle.getString returns null both for a missing key and for a value of another type, so both
 * cases throw here. Callers run required() first so that a missing key gives the clearer
 * IntegrationException instead.
 */
fun Bundle.getNonNullString(key: String) = getString(key) as String
/**
 * parse throws ParseException when the start of the text does not match the pattern.
 */
fun Bundle.getDate(key: String) = DATE_TIME_FORMAT.parse(getNonNullString(key))

/**
 * getLong alone would return 0 for a missing key, so the containsKey check is what tells "absent"
 * (null) apart from a real zero.
 */
fun Bundle.getLongOrNull(key: String) =
        takeIf { containsKey(key) }?.getLong(key)

/**
 * valueOf throws IllegalArgumentException when the text does not name a RequestType constant.
 */
internal val Bundle.requestType: RequestType get() = RequestType.valueOf(getNonNullString("REQUEST_TYPE"))
/**
 * Both result-code properties read the same RESULT_CODE key. Each converter picks the enum that
 * matches its response type.
 */
val Bundle.paymentResultCode: PaymentResponseResultCode get() = PaymentResponseResultCode.valueOf(getNonNullString("RESULT_CODE"))
val Bundle.reconciliationResultCode: ReconciliationResultCode get() = ReconciliationResultCode.valueOf(getNonNullString("RESULT_CODE"))

// Parses "key:value;key:value" pairs; empty map when absent
val Bundle.optionalAdditionalData: Map<String, String>
    get() {
        // When the key is missing or null, the elvis return exits the whole getter with an empty
        // map.
        return (getString("ADDITIONAL_DATA", null) ?: return emptyMap())
            .split(";")
            .map {
                // Each segment must contain a colon, and only the first two parts are kept. For
                // example, "a:1;b:2:3" gives {a=1, b=2}. If a key repeats, toMap keeps the last
                // value.
                it.split(":").let { it[0] to it[1] }
            }
            .toMap()
    }


// Checks and conversions

val Bundle.isIntegrationError: Boolean
    get() = containsKey("INTEGRATION_ERROR")
/**
 * Throws if the key is absent, so check isIntegrationError first.
 */
val Bundle.integrationError: String
    get() = getNonNullString("INTEGRATION_ERROR")
/**
 * getInt returns 0 when the code key is absent.
 */
val Bundle.integrationErrorCode: Int
    get() = getInt("INTEGRATION_ERROR_CODE")

/**
 * Only checks that the key is present. progressType below throws on an unknown name.
 */
val Bundle.isProgressType
    get() = containsKey("PROGRESS_TYPE")
val Bundle.progressType: ProgressType
    get() = ProgressType.valueOf(getNonNullString("PROGRESS_TYPE"))

/**
 * The containsKey check comes first because requestType throws when REQUEST_TYPE is missing.
 */
val Bundle.isDeprecatedStopCurrentTransactionResponse
    get() = containsKey("REQUEST_TYPE") && requestType == RequestType.STOP_CURRENT_TRANSACTION_REQUEST

/**
 * A Bundle counts as a payment response when it has any REQUEST_TYPE except the stop request. This
 * keeps toPaymentResponse off its throwing branch.
 */
val Bundle.isPaymentResponse
    get() = !isDeprecatedStopCurrentTransactionResponse && containsKey("REQUEST_TYPE")

/**
 * `when` is used as an expression over the enum, so it must cover every RequestType. A new
 * constant needs a branch here before the code compiles.
 */
fun Bundle.toPaymentResponse(): PaymentResponse =
        when (required("REQUEST_TYPE").requestType) {
            RequestType.SALE_REQUEST -> toSaleResponse()
            RequestType.REFUND_REQUEST -> toRefundResponse()
            RequestType.CANCELLATION_REQUEST -> toCancellationResponse()
            RequestType.PREAUTHORIZATION_REQUEST -> toPreauthorizationResponse()
            RequestType.PREAUTHORIZATION_COMPLETION_REQUEST -> toPreauthorizationCompletionResponse()
            RequestType.PREAUTHORIZATION_CANCELLATION_REQUEST -> toPreauthorizationCancellationResponse()
            RequestType.LAST_PRINTOUT_REQUEST -> toLastPrintoutResponse()
            RequestType.LAST_TRANSACTION_STATUS_REQUEST -> toLastTransactionStatusResponse()
            RequestType.TERMINAL_ID_REQUEST -> toTerminalIdResponse()
            // Only reached if isPaymentResponse was not checked first.
            RequestType.STOP_CURRENT_TRANSACTION_REQUEST -> throw IllegalStateException("should not happen")
            RequestType.RECONCILIATION_REQUEST -> toReconciliationResponse()
        }

/**
 * Arguments are evaluated in order, so the first missing required key reports the error. IS_DCC
 * defaults to false, REFERENCE_NUMBER to null and ADDITIONAL_DATA to an empty map.
 */
fun Bundle.toSaleResponse(): SaleResponse =
        SaleResponse(
                protocolVersion = required("PROTOCOL_VERSION").getLong("PROTOCOL_VERSION"),
                resultCode = required("RESULT_CODE").paymentResultCode,
                dateTime = required("DATE_TIME").getDate("DATE_TIME"),
                terminalId = required("TERMINAL_ID").getNonNullString("TERMINAL_ID"),
                merchantId = required("MERCHANT_ID").getNonNullString("MERCHANT_ID"),
                isDcc = getBoolean("IS_DCC", false),
                referenceNumber = getLongOrNull("REFERENCE_NUMBER"),
                additionalData = optionalAdditionalData)

/**
 * Reads the same keys with the same defaults as toSaleResponse.
 */
fun Bundle.toRefundResponse(): RefundResponse =
        RefundResponse(
                protocolVersion = required("PROTOCOL_VERSION").getLong("PROTOCOL_VERSION"),
                resultCode = required("RESULT_CODE").paymentResultCode,
                dateTime = required("DATE_TIME").getDate("DATE_TIME"),
                terminalId = required("TERMINAL_ID").getNonNullString("TERMINAL_ID"),
                merchantId = required("MERCHANT_ID").getNonNullString("MERCHANT_ID"),
                isDcc = getBoolean("IS_DCC", false),
                referenceNumber = getLongOrNull("REFERENCE_NUMBER"),
                additionalData = optionalAdditionalData)

/**
 * Like the sale conversion, but it has no IS_DCC field.
 */
fun Bundle.toCancellationResponse(): CancellationResponse =
        CancellationResponse(
                protocolVersion = required("PROTOCOL_VERSION").getLong("PROTOCOL_VERSION"),
                resultCode = required("RESULT_CODE").paymentResultCode,
                dateTime = required("DATE_TIME").getDate("DATE_TIME"),
                terminalId = required("TERMINAL_ID").getNonNullString("TERMINAL_ID"),
                merchantId = required("MERCHANT_ID").getNonNullString("MERCHANT_ID"),
                referenceNumber = getLongOrNull("REFERENCE_NUMBER"),
                additionalData = optionalAdditionalData)

/**
 * Here PREAUTHORIZATION_ID is optional and may be null, unlike in completion and cancellation. The
 * additional data is passed as a mutable copy.
 */
fun Bundle.toPreauthorizationResponse(): PreauthorizationResponse =
        PreauthorizationResponse(
                protocolVersion = required("PROTOCOL_VERSION").getLong("PROTOCOL_VERSION"),
                resultCode = required("RESULT_CODE").paymentResultCode,
                dateTime = required("DATE_TIME").getDate("DATE_TIME"),
                terminalId = required("TERMINAL_ID").getNonNullString("TERMINAL_ID"),
                merchantId = required("MERCHANT_ID").getNonNullString("MERCHANT_ID"),
                isDcc = getBoolean("IS_DCC", false),
                referenceNumber = getLongOrNull("REFERENCE_NUMBER"),
                preauthorizationId = getString("PREAUTHORIZATION_ID"),
                additionalData = optionalAdditionalData.toMutableMap())

/**
 * The preauthorization ID is required here, so a missing one fails with an IntegrationException.
 */
fun Bundle.toPreauthorizationCompletionResponse(): PreauthorizationCompletionResponse =
        PreauthorizationCompletionResponse(
                protocolVersion = required("PROTOCOL_VERSION").getLong("PROTOCOL_VERSION"),
                resultCode = required("RESULT_CODE").paymentResultCode,
                dateTime = required("DATE_TIME").getDate("DATE_TIME"),
                terminalId = required("TERMINAL_ID").getNonNullString("TERMINAL_ID"),
                merchantId = required("MERCHANT_ID").getNonNullString("MERCHANT_ID"),
                isDcc = getBoolean("IS_DCC", false),
                referenceNumber = getLongOrNull("REFERENCE_NUMBER"),
                preauthorizationId = required("PREAUTHORIZATION_ID").getNonNullString("PREAUTHORIZATION_ID"),
                additionalData = optionalAdditionalData)

/**
 * Has no IS_DCC, and the preauthorization ID is required.
 */
fun Bundle.toPreauthorizationCancellationResponse(): PreauthorizationCancellationResponse =
        PreauthorizationCancellationResponse(
                protocolVersion = required("PROTOCOL_VERSION").getLong("PROTOCOL_VERSION"),
                resultCode = required("RESULT_CODE").paymentResultCode,
                dateTime = required("DATE_TIME").getDate("DATE_TIME"),
                terminalId = required("TERMINAL_ID").getNonNullString("TERMINAL_ID"),
                merchantId = required("MERCHANT_ID").getNonNullString("MERCHANT_ID"),
                referenceNumber = getLongOrNull("REFERENCE_NUMBER"),
                preauthorizationId = required("PREAUTHORIZATION_ID").getNonNullString("PREAUTHORIZATION_ID"),
                additionalData = optionalAdditionalData)

/**
 * Reports success as a boolean flag rather than a result code, and carries no date or additional
 * data.
 */
fun Bundle.toLastPrintoutResponse(): LastPrintoutResponse =
        LastPrintoutResponse(
                protocolVersion = required("PROTOCOL_VERSION").getLong("PROTOCOL_VERSION"),
                isSuccess = required("IS_SUCCESS").getBoolean("IS_SUCCESS"),
                terminalId = required("TERMINAL_ID").getNonNullString("TERMINAL_ID"),
                merchantId = required("MERCHANT_ID").getNonNullString("MERCHANT_ID"))

/**
 * REFERENCE_NUMBER and AMOUNT are both required here, whereas payment responses treat the
 * reference number as optional.
 */
fun Bundle.toLastTransactionStatusResponse(): LastTransactionStatusResponse =
        LastTransactionStatusResponse(
                protocolVersion = required("PROTOCOL_VERSION").getLong("PROTOCOL_VERSION"),
                isSuccess = required("IS_SUCCESS").getBoolean("IS_SUCCESS"),
                amount = required("AMOUNT").getLong("AMOUNT"),
                dateTime = required("DATE_TIME").getDate("DATE_TIME"),
                referenceNumber = required("REFERENCE_NUMBER").getLong("REFERENCE_NUMBER"),
                terminalId = required("TERMINAL_ID").getNonNullString("TERMINAL_ID"),
                merchantId = required("MERCHANT_ID").getNonNullString("MERCHANT_ID"))

/**
 * Only the protocol version and terminal ID are read. Any other keys in the Bundle are ignored.
 */
fun Bundle.toTerminalIdResponse(): TerminalIdResponse =
        TerminalIdResponse(
                protocolVersion = required("PROTOCOL_VERSION").getLong("PROTOCOL_VERSION"),
                terminalId = required("TERMINAL_ID").getNonNullString("TERMINAL_ID"))

/**
 * Reads RESULT_CODE as a ReconciliationResultCode. A name that only exists in the payment result
 * codes throws IllegalArgumentException.
 */
fun Bundle.toReconciliationResponse(): ReconciliationResponse =
        ReconciliationResponse(
                protocolVersion = required("PROTOCOL_VERSION").getLong("PROTOCOL_VERSION"),
                reconciliationResultCode = required("RESULT_CODE").reconciliationResultCode,
                terminalId = required("TERMINAL_ID").getNonNullString("TERMINAL_ID"),
                merchantId = required("MERCHANT_ID").getNonNullString("MERCHANT_ID"))
