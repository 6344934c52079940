/*
 * Converts domain payment requests into Android Bundles and reads single fields out of Bundles
 * received back. PaymentRequest.toBundle picks the per-type builder through a when over the
 * request subtypes; because it has no else branch, a new subtype will not compile until a branch
 * is added. Each builder writes REQUEST_TYPE from the matching RequestType name, then only the
 * fields that request carries. The readers are independent lookups on fixed keys, so a missing key
 * gives the Bundle default of false, 0 or null unless a reader converts the value further.
 */
package pl.dorlavio.payapp.app2app.connection.conversion

import android.os.Bundle

import pl.dorlavio.payapp.app2app.domain.CancellationRequest
import pl.dorlavio.payapp.app2app.domain.LastPrintoutRequest
import pl.dorlavio.payapp.app2app.domain.LastTransactionStatusRequest
import pl.dorlavio.payapp.app2app.domain.PaymentRequest
import pl.dorlavio.payapp.app2app.domain.PreauthorizationCancellationRequest
import pl.dorlavio.payapp.app2app.domain.PreauthorizationCompletionRequest
import pl.dorlavio.payapp.app2app.domain.PreauthorizationRequest
import pl.dorlavio.payapp.app2app.domain.PrintoutCopyPolicy
import pl.dorlavio.payapp.app2app.domain.ReconciliationRequest
import pl.dorlavio.payapp.app2app.domain.RefundRequest
import pl.dorlavio.payapp.app2app.domain.SaleRequest
import pl.dorlavio.payapp.app2app.domain.StopCurrentTransactionRequest
import pl.dorlavio.payapp.app2app.domain.TerminalIdRequest

// region -- Convert to Bundle
internal fun PaymentRequest.toBundle(): Bundle = when (this) {
    is SaleRequest -> toBundle()
    is RefundRequest -> toBundle()
    is CancellationRequest -> toBundle()
    is PreauthorizationRequest -> toBundle()
    is PreauthorizationCompletionRequest -> toBundle()
    is PreauthorizationCancellationRequest -> toBundle()
    is StopCurrentTransactionRequest -> toBundle()
    is LastPrintoutRequest -> toBundle()
    is LastTransactionStatusRequest -> toBundle()
    is TerminalIdRequest -> toBundle()
    is ReconciliationRequest -> toBundle()
}

/**
 * Tip, cashback and description are put only when non-null, so the receiver sees the key absent
 * rather than stored as null; AMOUNT and NO_PRINTOUT are always present.
 */
internal fun SaleRequest.toBundle() = Bundle().apply {
    putString("REQUEST_TYPE", RequestType.SALE_REQUEST.name)
    putLong("AMOUNT", amount)
    amountTip?.let { putLong("AMOUNT_TIP", it) }
    amountCashback?.let { putLong("AMOUNT_CASHBACK", it) }
    transactionDescription?.let { putString("TRANSACTION_DESCRIPTION", it) }
    putBoolean("NO_PRINTOUT", noPrintout)
}

internal fun RefundRequest.toBundle() = Bundle().apply {
    putString("REQUEST_TYPE", RequestType.REFUND_REQUEST.name)
    putLong("AMOUNT", amount)
    transactionDescription?.let { putString("TRANSACTION_DESCRIPTION", it) }
    putBoolean("NO_PRINTOUT", noPrintout)
}

/**
 * Cancellation points at the earlier transaction with a numeric REFERENCE_NUMBER, while the
 * preauthorization follow-ups below use a string PREAUTHORIZATION_ID.
 */
internal fun CancellationRequest.toBundle() = Bundle().apply {
    putString("REQUEST_TYPE", RequestType.CANCELLATION_REQUEST.name)
    putLong("AMOUNT", amount)
    putLong("REFERENCE_NUMBER", referenceNumber)
    putBoolean("NO_PRINTOUT", noPrintout)
}

internal fun PreauthorizationRequest.toBundle() = Bundle().apply {
    putString("REQUEST_TYPE", RequestType.PREAUTHORIZATION_REQUEST.name)
    putLong("AMOUNT", amount)
    transactionDescription?.let { putString("TRANSACTION_DESCRIPTION", it) }
    putBoolean("NO_PRINTOUT", noPrintout)
}

internal fun PreauthorizationCompletionRequest.toBundle() = Bundle().apply {
    putString("REQUEST_TYPE", RequestType.PREAUTHORIZATION_COMPLETION_REQUEST.name)
    putLong("AMOUNT", amount)
    putString("PREAUTHORIZATION_ID", preauthorizationId)
    putBoolean("NO_PRINTOUT", noPrintout)
}

internal fun PreauthorizationCancellationRequest.toBundle() = Bundle().apply {
    putString("REQUEST_TYPE", RequestType.PREAUTHORIZATION_CANCELLATION_REQUEST.name)
    putLong("AMOUNT", amount)
    putString("PREAUTHORIZATION_ID", preauthorizationId)
    putBoolean("NO_PRINTOUT", noPrintout)
}

/**
 * This builder and the next three carry nothing beyond REQUEST_TYPE.
 */
internal fun StopCurrentTransactionRequest.toBundle() = Bundle().apply {
    putString("REQUEST_TYPE", RequestType.STOP_CURRENT_TRANSACTION_REQUEST.name)
}

internal fun LastPrintoutRequest.toBundle() = Bundle().apply {
    putString("REQUEST_TYPE", RequestType.LAST_PRINTOUT_REQUEST.name)
}

internal fun LastTransactionStatusRequest.toBundle() = Bundle().apply {
    putString("REQUEST_TYPE", RequestType.LAST_TRANSACTION_STATUS_REQUEST.name)
}

internal fun TerminalIdRequest.toBundle() = Bundle().apply {
    putString("REQUEST_TYPE", RequestType.TERMINAL_ID_REQUEST.name)
}

internal fun ReconciliationRequest.toBundle() = Bundle().apply {
    putString("REQUEST_TYPE", RequestType.RECONCILIATION_REQUEST.name)
}
// endregion

// region -- Read bundles
internal fun Bundle.isProtocolVersion04() = getLong("PROTOCOL_VERSION") == 4L

internal fun Bundle.getCashierId(): String? = getString("CASHIER_ID")

/**
 * getBoolean returns false when the key is missing, so an absent flag reads as a correct cashier
 * id.
 */
internal fun Bundle.getIsWrongCashierId(): Boolean = getBoolean("IS_WRONG_CASHIER_ID")

/**
 * The amount arrives as a string; toLong turns "1250" into 1250 and throws NumberFormatException
 * on "12.50" or on a value outside the Long range.
 */
internal fun Bundle.getBaseAmountMinor(): Long = getNonNullString("AMOUNT_MINOR").toLong()

// The flag may be stored either as a Boolean or as a PrintoutCopyPolicy name
internal fun Bundle.getPrintoutCopyPolicy() = when (val flagValue = get("NO_PRINTOUT")) {
    // A Boolean flag maps true to YES and false to NO; a String must exactly match a
    // PrintoutCopyPolicy entry name, otherwise valueOf throws IllegalArgumentException.
    true -> PrintoutCopyPolicy.YES
    false -> PrintoutCopyPolicy.NO
    is String -> PrintoutCopyPolicy.valueOf(flagValue)
    else -> PrintoutCopyPolicy.NO // missing or unexpected value
}

/**
 * Like the cashback flag below, this reads false when the key is absent.
 */
internal fun Bundle.getIsAmountModifiable(): Boolean = getBoolean("IS_MODIFIABLE_AMOUNT")

internal fun Bundle.getIsCashbackAmountModifiable(): Boolean = getBoolean("IS_MODIFIABLE_CASHBACK_AMOUNT")

/**
 * Only the key's presence is checked; the stored value, even null, is not examined.
 */
internal fun Bundle.isApplicationPackagePresent(): Boolean = containsKey("APPLICATION_PACKAGE")
// endregion
