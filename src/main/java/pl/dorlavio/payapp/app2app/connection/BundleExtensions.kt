package pl.dorlavio.payapp.app2app.connection

import android.os.Bundle
import pl.dorlavio.payapp.app2app.connection.conversion.getNonNullString
import pl.dorlavio.payapp.app2app.connection.conversion.required
import pl.dorlavio.payapp.app2app.domain.Decision
import pl.dorlavio.payapp.app2app.domain.DecisionPayAppResult
import pl.dorlavio.payapp.app2app.domain.DecisionTypeFromPayApp
import pl.dorlavio.payapp.app2app.domain.ProgressInfo
import pl.dorlavio.payapp.app2app.domain.ReconciliationBalanceState
import pl.dorlavio.payapp.app2app.domain.TransactionType

/**
 *  Szuka czy w [Bundle] jest jeden obiekt o nazwie "RECORD" co oznacza jedną odpowiedz
 */
fun Bundle.isSingleResult() = containsKey("RECORD")
        && !isStopCurrentTransactionResponse()

/**
 *  Szuka czy w [Bundle] jest lista obiektów o nazwie "RECORDS"
 */
fun Bundle.isListResult() = containsKey("RECORDS")
        && !isStopCurrentTransactionResponse()

/**
 *  Sprawdza czy w [Bundle] jest obiekt o nazwie "TRANSACTION_TYPE"
 *  oraz czy jest on typu STOP_CURRENT_TRANSACTION
 */
fun Bundle.isStopCurrentTransactionResponse() = containsKey("TRANSACTION_TYPE")
        && TransactionType.fromInt(getInt("TRANSACTION_TYPE")) ==
        TransactionType.STOP_CURRENT_TRANSACTION

/**
 * When RECORD is present the type is read from inside that nested record, otherwise from
 * TRANSACTION_TYPE on this bundle, which reads as 0 when absent.
 */
fun Bundle.getTransactionType() = if (containsKey("RECORD")) {
    getTransactionTypeFromSingleResult()
} else {
    getTransactionTypeFromListResult()
}

/**
 * Missing identifiers become empty strings rather than null.
 */
fun Bundle.getTerminalId() = getString("TERMINAL_ID").orEmpty()

fun Bundle.getMerchantId() = getString("MERCHANT_ID").orEmpty()

/**
 * A missing state key reads as 0 before conversion.
 */
fun Bundle.getReconciliationBalanceState() =
    ReconciliationBalanceState.fromInt(getInt("RECONCILIATION_BALANCE_STATE"))

/**
 *  Pobiera listę obiektów typu [Bundle] z obiektu o nazwie "RECORDS"
 */
fun Bundle.getRecordsList() = getParcelableArrayList<Bundle>("RECORDS") ?: ArrayList()

/**
 *  Pobiera obiektów typu [Bundle] z obiektu o nazwie "RECORD"
 */
fun Bundle.getRecordBundle() = getBundle("RECORD")!!

/**
 *  Szuka czy w [Bundle] jest obiekt o nazwie "PROGRESS_INFO_TYPE"
 *  oznaczający ze jest to odpowiedz na żądanie o informacje
 */
fun Bundle.isProgressInfo() = containsKey("PROGRESS_INFO_TYPE")

/**
 *  Pobiera typ odpowiedzi z obiektu o nazwie "PROGRESS_INFO_TYPE"
 *  oraz komunikat z obiektu o nazwie "PROGRESS_INFO_MESSAGE"
 */
fun Bundle.getProgressInfo() = ProgressInfo(
    code = getInt("PROGRESS_INFO_TYPE", 0),
    guid = getString("GUID").orEmpty(),
    message = getString("PROGRESS_INFO_MESSAGE")
)

/**
 * Type and UUID go through getNonNullString, a missing message becomes empty and a missing timeout
 * becomes 0.
 */
fun Bundle.getDecision() = Decision(
    decisionType = getNonNullString("DECISION_TYPE"),
    uuid = getNonNullString("DECISION_UUID"),
    message = getString("DECISION_MESSAGE").orEmpty(),
    timeoutMs = getLong("DECISION_TIMEOUT"),
    decisionOptions = getDecisionOptions()
)

fun Bundle.getProtocolVersion() = required("PROTOCOL_VERSION").getLong("PROTOCOL_VERSION")
/**
 * Returns null when PARAMS or GUID is missing, but RECORD itself must hold a Bundle or
 * getRecordBundle throws.
 */
fun Bundle.getGuidFromResult() = getRecordBundle().getBundle("PARAMS")?.getString("GUID")

private fun Bundle.getTransactionTypeFromListResult() =
    TransactionType.fromInt(getInt("TRANSACTION_TYPE"))

private fun Bundle.getTransactionTypeFromSingleResult() =
    TransactionType.fromInt(getRecordBundle().getInt("TRANSACTION_TYPE"))

/**
 *  Szuka czy w [Bundle] jest obiekt o nazwie "DECISION_UUID"
 *  oznaczający ze jest to prośba o podjęcie decyzji
 */
fun Bundle.isDecision() = containsKey("DECISION_UUID")

fun Bundle.getDecisionOptions() =
    getParcelableArrayList<Bundle>("DECISION_OPTIONS") ?: ArrayList()

fun Bundle.isDecisionResult() = containsKey("DECISION_PAYAPP_RESULT_ID")

/**
 * PARAMS goes through required before reading, and a missing DECISION_RESULT inside it reads as 0.
 */
fun Bundle.getDecisionResultId() = required("PARAMS").getBundle("PARAMS")?.getDecisionId()

fun Bundle.getDecisionUUIDFromMessage() = required("PARAMS").getBundle("PARAMS")?.getDecisionUUID()

private fun Bundle.getDecisionId() = getInt("DECISION_RESULT")
private fun Bundle.getDecisionUUID() = getString("DECISION_UUID")

fun Bundle.getDecisionPayAppResult(): DecisionPayAppResult {

    // Brak lub nieznany typ decyzji traktowany jest jako TIMEOUT
    val decisionPayAppType = getString("DECISION_PAYAPP_TYPE")?.let {
        DecisionTypeFromPayApp.getEnumDecisionPayAppType(it)
    } ?: DecisionTypeFromPayApp.TIMEOUT

    // A missing result id reads as 0, so it is paired with whatever type was resolved above.
    val decisionPayAppResultId = getInt("DECISION_PAYAPP_RESULT_ID")

    return DecisionPayAppResult(decisionPayAppType, decisionPayAppResultId)
}
