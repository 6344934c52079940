/*
 * Stand-in for the PayApp, the payment application on the terminal (a host program and a device,
 * not rebuilt). A bound Service whose Messenger answers each request of the app2app library on
 * msg.replyTo, computed from the request: no card, host or printer takes part, so every payment
 * whose target exists is approved, unless it is stopped while it waits for a decision. It keeps
 * the records that it approved, the references and preauthorization ids that it issued, and a
 * transaction that waits for a decision.
 */
package standin

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import org.threeten.bp.LocalDateTime
import pl.dorlavio.payapp.app2app.PayAppIntegration
import pl.dorlavio.payapp.app2app.connection.conversion.RequestType
import pl.dorlavio.payapp.app2app.connection.conversion.getBaseAmountMinor
import pl.dorlavio.payapp.app2app.connection.conversion.getCashierId
import pl.dorlavio.payapp.app2app.connection.conversion.getLongOrNull
import pl.dorlavio.payapp.app2app.connection.conversion.getPrintoutCopyPolicy
import pl.dorlavio.payapp.app2app.connection.conversion.isProtocolVersion04
import pl.dorlavio.payapp.app2app.connection.conversion.requestType
import pl.dorlavio.payapp.app2app.connection.getDecisionResultId
import pl.dorlavio.payapp.app2app.connection.getDecisionUUIDFromMessage
import pl.dorlavio.payapp.app2app.createFullDate
import pl.dorlavio.payapp.app2app.domain.CannotProcessTransactionReason
import pl.dorlavio.payapp.app2app.domain.DecisionResponse
import pl.dorlavio.payapp.app2app.domain.DecisionResponse.Companion.toBundle
import pl.dorlavio.payapp.app2app.domain.DecisionType
import pl.dorlavio.payapp.app2app.domain.DecisionTypeFromPayApp
import pl.dorlavio.payapp.app2app.domain.IntegrationError
import pl.dorlavio.payapp.app2app.domain.Keys
import pl.dorlavio.payapp.app2app.domain.PaymentResponseResultCode
import pl.dorlavio.payapp.app2app.domain.PrintoutCopyPolicy
import pl.dorlavio.payapp.app2app.domain.ProgressInfo
import pl.dorlavio.payapp.app2app.domain.ProgressType
import pl.dorlavio.payapp.app2app.domain.ReconciliationBalanceState
import pl.dorlavio.payapp.app2app.domain.ReconciliationResultCode
import pl.dorlavio.payapp.app2app.domain.Record
import pl.dorlavio.payapp.app2app.domain.TransactionStatus
import pl.dorlavio.payapp.app2app.domain.TransactionType
import pl.dorlavio.payapp.app2app.domain.TransactionType.CANCELLATION
import pl.dorlavio.payapp.app2app.domain.TransactionType.PREAUTHORIZATION
import pl.dorlavio.payapp.app2app.domain.TransactionType.PREAUTHORIZATION_COMPLETION
import pl.dorlavio.payapp.app2app.exception.IntegrationException
import java.util.UUID

@Suppress("DEPRECATION")
class PayAppService : Service() {

    companion object {
        const val TERMINAL_ID = "TERMINAL01"
        const val MERCHANT_ID = "MERCHANT01"
        const val CURRENCY_CODE = "PLN"
        const val DECISION_TIMEOUT_MS = 30_000L
        private const val PROTOCOL_VERSION = 4L

        /** The printout-copy question's answers; each key is a PrintoutCopyPolicy name. */
        val PRINTOUT_OPTIONS = listOf(
            DecisionResponse(id = 1, dictionary = false, key = PrintoutCopyPolicy.YES.name, message = "Print a copy", default = false),
            DecisionResponse(id = 2, dictionary = false, key = PrintoutCopyPolicy.NO.name, message = "No copy", default = true),
        )
    }

    private class Pending(val uuid: String, val client: Messenger, val type: TransactionType, val params: Bundle)

    private val approved = ArrayList<Record>()
    private var lastApproved: Record? = null
    private val issuedReferences = HashSet<Long>()
    private val issuedPreauthorizations = HashSet<String>()
    private var nextReference = 1L
    private var pending: Pending? = null

    private val messenger = Messenger(object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            msg.replyTo?.let { answer(msg.data, it) }
        }
    })

    override fun onBind(intent: Intent?): IBinder = messenger.binder

    private fun answer(request: Bundle, client: Messenger) {
        val version = request.getLong(Keys.PROTOCOL_VERSION)
        try {
            if (request.isProtocolVersion04()) answerTransaction(request, client) else answerDeprecated(request, client)
        } catch (e: Exception) {
            sendError(client, version, (e as? IntegrationException)?.errorCode ?: IntegrationError.INVALID_REQUEST.code, e.toString())
        }
    }

    private fun send(client: Messenger, version: Long, fill: Bundle.() -> Unit) {
        val data = Bundle().apply {
            putLong(Keys.PROTOCOL_VERSION, version)
            putString(Keys.TERMINAL_ID, TERMINAL_ID)
            putString(Keys.MERCHANT_ID, MERCHANT_ID)
            fill()
        }
        client.send(Message.obtain().apply { this.data = data })
    }

    private fun sendError(client: Messenger, version: Long, code: Int, message: String) = send(client, version) {
        putString(Keys.INTEGRATION_ERROR, message)
        putInt(Keys.INTEGRATION_ERROR_CODE, code)
    }

    private fun sendProgress(client: Messenger, code: Int, guid: String?) = send(client, PROTOCOL_VERSION) {
        putInt(Keys.PROGRESS_INFO_TYPE, code)
        putString(Keys.GUID, guid)
        putString(Keys.PROGRESS_INFO_MESSAGE, ProgressInfo.getNameForCode(code))
    }

    // region -- Protocol 4
    private fun answerTransaction(request: Bundle, client: Messenger) {
        val type = TransactionType.fromInt(request.getInt(Keys.TRANSACTION_TYPE))
        val params = request.getBundle(Keys.PARAMS) ?: Bundle()
        when (type) {
            TransactionType.SALE, TransactionType.REFUND, PREAUTHORIZATION, PREAUTHORIZATION_COMPLETION, CANCELLATION ->
                startTransaction(type, params, client)
            TransactionType.DECISION -> decide(request, client)
            TransactionType.RECONCILIATION, TransactionType.TRANSACTION_REPORT -> report(type, params.getString(Keys.GUID), client)
            TransactionType.CONNECTION_TEST, TransactionType.CAN_PROCESS_TRANSACTION, TransactionType.PAYMENT_TITLE_AVAILABLE,
            TransactionType.TIP_AVAILABLE, TransactionType.CASHBACK_AVAILABLE, TransactionType.CURRENCY,
            TransactionType.LAST_TRANSACTION_REPORT -> query(type, client)
            TransactionType.STOP_CURRENT_TRANSACTION -> {
                cancelPending()
                send(client, PROTOCOL_VERSION) { putInt(Keys.TRANSACTION_TYPE, type.code) }
            }
            else -> sendError(client, PROTOCOL_VERSION, IntegrationError.NOT_ALLOWED.code, "Transaction type $type is not allowed")
        }
    }

    private fun startTransaction(type: TransactionType, params: Bundle, client: Messenger) {
        params.getBaseAmountMinor() // refuses a missing or malformed amount before any progress is sent
        if (!isIssued(type, params.getString(Keys.PREAUTHORIZATION_ID), params.getLong(Keys.TRANSACTION_REFERENCE))) {
            return sendError(client, PROTOCOL_VERSION, IntegrationError.TRANSACTION_NOT_FOUND.code, "No transaction to $type")
        }
        sendProgress(client, ProgressInfo.WAITING_FOR_CARD, params.getString(Keys.GUID))
        val policy = params.getPrintoutCopyPolicy()
        if (policy != PrintoutCopyPolicy.ASK) return finish(type, params, policy, client)

        val uuid = UUID.randomUUID().toString()
        pending = Pending(uuid, client, type, params)
        send(client, PROTOCOL_VERSION) {
            putString(Keys.DECISION_TYPE, DecisionType.PRINTOUT_COPY.name)
            putString(Keys.DECISION_UUID, uuid)
            putString(Keys.DECISION_MESSAGE, "Print a copy of the receipt?")
            putLong(Keys.DECISION_TIMEOUT, DECISION_TIMEOUT_MS)
            putParcelableArrayList(Keys.DECISION_OPTIONS, PRINTOUT_OPTIONS.mapTo(ArrayList()) { it.toBundle() })
        }
    }

    private fun decide(request: Bundle, client: Messenger) {
        val waiting = pending?.takeIf { it.uuid == request.getDecisionUUIDFromMessage() }
            ?: return sendError(client, PROTOCOL_VERSION, IntegrationError.TRANSACTION_NOT_FOUND.code, "No transaction waits for this decision")
        pending = null
        val chosen = request.getDecisionResultId() ?: 0
        send(waiting.client, PROTOCOL_VERSION) {
            putString(Keys.DECISION_PAYAPP_TYPE, DecisionTypeFromPayApp.DECISION_SELECTED.name)
            putInt(Keys.DECISION_PAYAPP_RESULT_ID, chosen)
        }
        val policy = PrintoutCopyPolicy.getPrintoutCopyPolicy(PRINTOUT_OPTIONS.firstOrNull { it.id == chosen }?.key)
        finish(waiting.type, waiting.params, policy, waiting.client)
        sendProgress(client, ProgressInfo.END_OF_PROCESSING, request.getBundle(Keys.PARAMS)?.getString(Keys.GUID))
    }

    /** Ends a transaction that waits for a decision for its client, rejected as canceled: nothing is approved. */
    private fun cancelPending() {
        val waiting = pending ?: return
        pending = null
        val record = Record.BundleBuilder(waiting.type)
            .setBaseAmount(waiting.params.getBaseAmountMinor())
            .setGuid(waiting.params.getString(Keys.GUID))
            .setTransactionStatus(TransactionStatus(TransactionStatus.TRANSACTION_REJECTED_USER_CANCELED, null))
            .setTerminalId(TERMINAL_ID)
            .setMerchantId(MERCHANT_ID)
            .build()
        send(waiting.client, PROTOCOL_VERSION) { putBundle(Keys.RECORD, record.toBundle()) }
        sendProgress(waiting.client, ProgressInfo.END_OF_PROCESSING, record.guid)
    }

    private fun finish(type: TransactionType, params: Bundle, policy: PrintoutCopyPolicy, client: Messenger) {
        val builder = approve(type, params.getBaseAmountMinor(), params.getString(Keys.PREAUTHORIZATION_ID))
            .setTipAmount(params.getLongOrNull(Keys.AMOUNT_TIP_MINOR))
            .setCashbackAmount(params.getLongOrNull(Keys.AMOUNT_CASHBACK_MINOR))
            .setTransactionTitle(params.getString(Keys.TRANSACTION_DESCRIPTION))
            .setGuid(params.getString(Keys.GUID))
            .addExtra(Keys.NO_PRINTOUT, policy.name)
        params.getCashierId()?.let { builder.addExtra(Keys.CASHIER_ID, it) }
        val record = keep(builder.build())
        send(client, PROTOCOL_VERSION) { putBundle(Keys.RECORD, record.toBundle()) }
        sendProgress(client, ProgressInfo.END_OF_PROCESSING, record.guid)
    }

    private fun report(type: TransactionType, guid: String?, client: Messenger) {
        val records = approved.mapTo(ArrayList()) { it.toBundle() }
        val state = if (records.isEmpty()) ReconciliationBalanceState.NO_TRANSACTIONS else ReconciliationBalanceState.IN_BALANCE
        if (type == TransactionType.RECONCILIATION) approved.clear()
        send(client, PROTOCOL_VERSION) {
            putInt(Keys.TRANSACTION_TYPE, type.code)
            putParcelableArrayList(Keys.RECORDS, records)
            putInt(Keys.RECONCILIATION_BALANCE_STATE, state.code)
        }
        sendProgress(client, ProgressInfo.END_OF_PROCESSING, guid)
    }

    private fun query(type: TransactionType, client: Messenger) {
        val last = lastApproved
        val builder = Record.BundleBuilder(type).setAvailable(true)
        when (type) {
            TransactionType.CURRENCY -> builder.setCurrencyCode(CURRENCY_CODE)
            TransactionType.CAN_PROCESS_TRANSACTION -> if (pending != null) {
                builder.setAvailable(false).setReasonIfCannotProcessTransaction(CannotProcessTransactionReason.IS_PROCESSING)
            }
            TransactionType.LAST_TRANSACTION_REPORT -> if (last == null) {
                builder.setAvailable(false)
            } else {
                builder.setTransactionTypeFromLastTransactionReport(last.transactionType)
            }
            else -> {}
        }
        val record = builder.build()
        if (type == TransactionType.LAST_TRANSACTION_REPORT && last != null) record.params.putAll(last.params)
        send(client, PROTOCOL_VERSION) { putBundle(Keys.RECORD, record.toBundle()) }
    }
    // endregion

    // region -- Deprecated protocol 3
    private fun answerDeprecated(request: Bundle, client: Messenger) {
        val requestType = request.requestType
        val reply = { fill: Bundle.() -> Unit ->
            send(client, PayAppIntegration.DEPRECATED_PROTOCOL_VERSION) {
                putString(Keys.REQUEST_TYPE, requestType.name)
                fill()
            }
        }
        when (requestType) {
            RequestType.SALE_REQUEST -> pay(TransactionType.SALE, request, client, reply)
            RequestType.REFUND_REQUEST -> pay(TransactionType.REFUND, request, client, reply)
            RequestType.CANCELLATION_REQUEST -> pay(CANCELLATION, request, client, reply)
            RequestType.PREAUTHORIZATION_REQUEST -> pay(PREAUTHORIZATION, request, client, reply)
            RequestType.PREAUTHORIZATION_COMPLETION_REQUEST -> pay(PREAUTHORIZATION_COMPLETION, request, client, reply)
            RequestType.PREAUTHORIZATION_CANCELLATION_REQUEST -> pay(CANCELLATION, request, client, reply)
            RequestType.LAST_PRINTOUT_REQUEST -> reply { putBoolean(Keys.IS_SUCCESS, lastApproved != null) }
            RequestType.LAST_TRANSACTION_STATUS_REQUEST -> {
                val last = lastApproved ?: return sendError(
                    client, PayAppIntegration.DEPRECATED_PROTOCOL_VERSION,
                    IntegrationError.NO_TRANSACTION_TO_RETURN.code, "No transaction to return"
                )
                reply {
                    putBoolean(Keys.IS_SUCCESS, last.transactionStatus.code == TransactionStatus.TRANSACTION_ACCEPTED)
                    putLong(Keys.AMOUNT, last.baseAmountMinorAsLong ?: 0L)
                    putString(Keys.DATE_TIME, last.trxTime?.createFullDate())
                    putLong(Keys.REFERENCE_NUMBER, last.trxReferenceNumber)
                }
            }
            RequestType.TERMINAL_ID_REQUEST -> reply {}
            RequestType.RECONCILIATION_REQUEST -> {
                val code = if (approved.isEmpty()) ReconciliationResultCode.NO_TRANSACTIONS else ReconciliationResultCode.SUCCESS_IN_BALANCE
                approved.clear()
                reply { putString(Keys.RESULT_CODE, code.name) }
            }
            RequestType.STOP_CURRENT_TRANSACTION_REQUEST -> {
                cancelPending()
                reply {}
            }
        }
    }

    private fun pay(type: TransactionType, request: Bundle, client: Messenger, reply: (Bundle.() -> Unit) -> Unit) {
        val preauthorizationId = request.getString(Keys.PREAUTHORIZATION_ID)
        if (!isIssued(type, preauthorizationId, request.getLong(Keys.REFERENCE_NUMBER))) {
            return sendError(client, PayAppIntegration.DEPRECATED_PROTOCOL_VERSION, IntegrationError.TRANSACTION_NOT_FOUND.code, "No transaction to $type")
        }
        send(client, PayAppIntegration.DEPRECATED_PROTOCOL_VERSION) { putString(Keys.PROGRESS_TYPE, ProgressType.WAITING_FOR_CARD.name) }
        val record = keep(
            approve(type, request.getLong(Keys.AMOUNT), preauthorizationId)
                .setTipAmount(request.getLongOrNull(Keys.AMOUNT_TIP))
                .setCashbackAmount(request.getLongOrNull(Keys.AMOUNT_CASHBACK))
                .setTransactionTitle(request.getString(Keys.TRANSACTION_DESCRIPTION))
                .build()
        )
        reply {
            putString(Keys.RESULT_CODE, PaymentResponseResultCode.SUCCESS.name)
            putString(Keys.DATE_TIME, record.trxTime?.createFullDate())
            putLong(Keys.REFERENCE_NUMBER, record.trxReferenceNumber)
            putBoolean(Keys.IS_DCC, record.isDcc)
            putString(Keys.ADDITIONAL_DATA, "AMOUNT:${record.baseAmountMinorAsString};REFERENCE_NUMBER:${record.trxReferenceNumber}")
            record.preauthorizationId?.let { putString(Keys.PREAUTHORIZATION_ID, it) }
        }
    }
    // endregion

    /** A cancellation or completion must name a preauthorization id or reference that was issued here. */
    private fun isIssued(type: TransactionType, preauthorizationId: String?, reference: Long) = when {
        type == PREAUTHORIZATION_COMPLETION || type == CANCELLATION && preauthorizationId != null ->
            preauthorizationId in issuedPreauthorizations
        type == CANCELLATION -> reference in issuedReferences
        else -> true
    }

    /** Approves the payment under a new reference, and a new preauthorization id for a preauthorization. */
    private fun approve(type: TransactionType, amountMinor: Long, preauthorizationId: String?): Record.BundleBuilder {
        val reference = nextReference++
        issuedReferences += reference
        val preauthorization = if (type == PREAUTHORIZATION) "PA$reference".also { issuedPreauthorizations += it } else preauthorizationId
        return Record.BundleBuilder(type)
            .setBaseAmount(amountMinor)
            .setTrxReferenceNumber(reference)
            .setPreauthorizationId(preauthorization)
            .setTrxTime(LocalDateTime.now())
            .setTransactionStatus(TransactionStatus(TransactionStatus.TRANSACTION_ACCEPTED, null))
            .setTerminalId(TERMINAL_ID)
            .setMerchantId(MERCHANT_ID)
    }

    private fun keep(record: Record) = record.also {
        approved += it
        lastApproved = it
    }
}
