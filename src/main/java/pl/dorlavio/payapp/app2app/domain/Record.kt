/*
 * Models one payment transaction as a transaction type plus an Android Bundle of string-keyed
 * values. Every Record property reads and converts its value from that bundle on each access.
 * BundleBuilder writes the same keys, and most of its setters skip null input, so an unset field
 * later reads as null, 0 or false. toBundle nests the params under "PARAMS" next to an int
 * "TRANSACTION_TYPE". Builder, getTransactionType and getParams undo that nesting. Built Records
 * keep a reference to the bundle the builder filled rather than a snapshot of it.
 */
package pl.dorlavio.payapp.app2app.domain

import android.os.Bundle

import java.math.BigDecimal

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

import pl.dorlavio.payapp.app2app.createDccDate
import pl.dorlavio.payapp.app2app.createFullDate
import pl.dorlavio.payapp.app2app.fullFormatter
import pl.dorlavio.payapp.app2app.safeLong
import pl.dorlavio.payapp.app2app.connection.getReconciliationBalanceState
import pl.dorlavio.payapp.app2app.connection.conversion.getNonNullString

/**
 * Properties are computed from params on every read, so later changes to the bundle show up in
 * later reads. Bundle does not override equals, so two Records compare equal only when they share
 * the same Bundle instance.
 */
data class Record(
  val transactionType: TransactionType,
  val params: Bundle
) {
  // '!' characters in the stored amount are read as zeros
  val baseAmountMinorAsString: String?
    get() = params.getString("AMOUNT_MINOR")
      ?.replace('!', '0')

  /**
   * Null when no amount is stored; otherwise the '!'-replaced string goes to safeLong, e.g. "1!5"
   * becomes "105" first.
   */
  val baseAmountMinorAsLong: Long?
    get() = baseAmountMinorAsString?.safeLong()

  /**
   * Bundle.getLong returns 0 for a missing key, and the setter skips null, so an unset reference
   * reads as 0.
   */
  val trxReferenceNumber: Long
    get() = params.getLong("TRANSACTION_REFERENCE")

  val preauthorizationId: String?
    get() = params.getString("PREAUTHORIZATION_ID")

  val authorizationCode: String?
    get() = params.getString("AUTHORIZATION_CODE")

  val cashierName: String?
    get() = params.getString("CASHIER_NAME")

  val transactionTitle: String?
    get() = params.getString("TRANSACTION_DESCRIPTION")

  /**
   * Reads 0 when unset; the tip amount below works the same way.
   */
  val cashbackAmountMinor: Long
    get() = params.getLong("AMOUNT_CASHBACK_MINOR")

  val tipAmountMinor: Long
    get() = params.getLong("AMOUNT_TIP_MINOR")

  val guid: String?
    get() = params.getString("GUID")

  val cashierId: String?
    get() = params.getString("CASHIER_ID")

  /**
   * The string may be null when the key is absent; it is passed to getPrintoutCopyPolicy
   * unchanged. BundleBuilder has no setter for this key, so only addExtra or an incoming bundle
   * can supply it.
   */
  val printoutCopyPolicy: PrintoutCopyPolicy?
    get() = params.getString("NO_PRINTOUT")
      .let { print ->
        PrintoutCopyPolicy.getPrintoutCopyPolicy(print)
      }

  /**
   * Fixes the Java getter name to getIsFinalizeBeforePrintout; reads false when the key is absent.
   */
  @get:JvmName("getIsFinalizeBeforePrintout")
  val isFinalizeBeforePrintout: Boolean
    get() = params.getBoolean("FINALIZE_BEFORE_PRINTOUT")

  /**
   * Must match the format createFullDate writes in setTrxTime; a string that fullFormatter cannot
   * parse makes LocalDateTime.parse throw instead of returning null.
   */
  val trxTime: LocalDateTime?
    get() = params.getString("TRANSACTION_TIME")
      ?.let { original ->
        LocalDateTime.parse(original, fullFormatter)
      }

  val currency: String?
    get() = params.getString("CURRENCY")

  val maskedPan: String?
    get() = params.getString("MASKED_PAN")

  val cardBrand: String?
    get() = params.getString("CARD_BRAND")

  val additionalData: String?
    get() = params.getString("EXTENDED_DATA")

  @get:JvmName("getIsDcc")
  val isDcc: Boolean
    get() = params.getBoolean("IS_DCC")

  val dccAmount: Long
    get() = params.getLong("DCC_AMOUNT")

  val dccFee: String?
    get() = params.getString("DCC_FEE")

  /**
   * Reads 0 when unset; it is written by setDccAmountCommaPosition.
   */
  val dccAmountExponent: Int
    get() = params.getInt("DCC_AMOUNT_EXPONENT")

  val dccCurrency: String?
    get() = params.getString("DCC_CURRENCY")

  /**
   * setDccExchangeRate stores BigDecimal.toString, so the value round-trips; any other non-numeric
   * string makes the constructor throw NumberFormatException.
   */
  val dccExchangeRate: BigDecimal?
    get() = params.getString("DCC_EXCHANGE_RATE")
      ?.let { rateString ->
        BigDecimal(rateString)
      }

  /**
   * Returned as the raw string written by createDccDate and not parsed back into a date.
   */
  val exchangeRateDateTime: String?
    get() = params.getString("TIME_OF_DCC_EXCHANGE_RATE")

  val installmentPaymentMark: InstallmentMark?
    get() = InstallmentMark.getInstallmentMark(
      params.getString("PAYMENT_MARK_FOR_INSTALLMENTS")
    )

  val cashRegisterData: CashRegister?
    get() = with(params) {
      // A CashRegister is built only when all three keys exist, which setCashRegister guarantees
      // by writing them together; otherwise the result is null.
      if (containsKey("CASH_REGISTER_PRODUCER") &&
        containsKey("CASH_REGISTER_TYPE") &&
        containsKey("CASH_REGISTER_SYSTEM_TYPE")
      )
        CashRegister(cashRegisterProducer, cashRegisterType, cashRegisterSystem)
      else null
    }

  val transactionStatus: TransactionStatus
    get() = with(params) {
      // An absent code reads as 0, and an absent message as null; the setter drops empty messages,
      // so "" never comes back.
      TransactionStatus(
        getInt("TRANSACTION_STATUS_CODE"),
        getString("TRANSACTION_STATUS_MESSAGE")
      )
    }

  /**
   * required returns the bundle only when the key exists, so an unset subject gives null instead
   * of passing 0 to fromInt.
   */
  val authorizationSubject: AuthorizationSubject?
    get() = params.required("AUTHORIZATION_SUBJECT")
      ?.let { bundle ->
        AuthorizationSubject
          .fromInt(
            bundle.getInt(
              "AUTHORIZATION_SUBJECT"
            )
          )
      }

  val cardReaderType: CardReaderType?
    get() = params.required("CARD_READER_TYPE")
      ?.let { bundle ->
        CardReaderType.fromInt(
          bundle.getInt(
            "CARD_READER_TYPE"
          )
        )
      }

  val transactionAuthorizationType: TransactionAuthorizationType?
    get() = params.required("TRANSACTION_AUTHORIZATION_TYPE")
      ?.let {
        // Reads from params rather than the lambda argument; the two are the same object because
        // required returns its receiver.
        TransactionAuthorizationType.fromInt(
          params.getInt(
            "TRANSACTION_AUTHORIZATION_TYPE"
          )
        )
      }

  val transactionProcessingMode: TransactionProcessingMode?
    get() = params.required("TRANSACTION_PROCESSING_MODE")
      ?.let { bundle ->
        TransactionProcessingMode
          .fromInt(
            bundle.getInt(
              "TRANSACTION_PROCESSING_MODE"
            )
          )
      }

  /**
   * Reads false when unset; the same holds for available below.
   */
  @get:JvmName("getIsSuccess")
  val isSuccess: Boolean
    get() = params.getBoolean(
      "IS_SUCCESS"
    )

  val transactionTypeFromLastTransactionReport: TransactionType?
    get() = params.required("LAST_TRANSACTION_TYPE")
      ?.let { bundle ->
        TransactionType.fromInt(
          bundle.getInt(
            "LAST_TRANSACTION_TYPE"
          )
        )
      }

  val available: Boolean
    get() = params.getBoolean(
      "AVAILABLE"
    )

  /**
   * The matching setter stores the state's code as an int.
   */
  val reconciliationBalanceState: ReconciliationBalanceState?
    get() = params.getReconciliationBalanceState()

  /**
   * setReasonIfCannotProcessTransaction stores the enum name, which is mapped back here.
   */
  val reasonIfCannotProcessTransaction: CannotProcessTransactionReason?
    get() = params.getString("CANNOT_PROCESS_TRANSACTION_REASON")?.let { reason ->
      CannotProcessTransactionReason.getEnumCannotProcessTransactionReason(reason)
    }

  fun getExtra(key: String): String? = params.getString(key)

  /**
   * Keys missing from params are skipped. A key that is present but holds null, such as after
   * setBaseAmount(null), or holds a non-String value, such as a tip stored with putLong, makes
   * getString return null. The !! then throws NullPointerException.
   */
  fun getExtras(keys: List<String>) =
    keys
      .filter(params::containsKey)
      .associate { key ->
        key to params.getString(key)!!
      }

  fun toBundle(): Bundle =
    Bundle().apply {
      // The int code is what getTransactionType later passes to TransactionType.fromInt.
      putInt("TRANSACTION_TYPE", transactionType.code)
      // Nests the params bundle itself under "PARAMS"; getParams retrieves it when the result is
      // read back.
      putBundle("PARAMS", params)
    }

  /**
   * Gives null when the key is absent, letting callers tell "unset" apart from Bundle's 0 default.
   */
  private fun Bundle.required(keyToCheck: String) = takeIf { containsKey(keyToCheck) }

  private val cashRegisterProducer: String
    get() = params.getNonNullString("CASH_REGISTER_PRODUCER")

  private val cashRegisterType: String
    get() = params.getNonNullString("CASH_REGISTER_TYPE")

  private val cashRegisterSystem: String
    get() = params.getNonNullString("CASH_REGISTER_SYSTEM_TYPE")

  class Builder(
    private val params: Bundle
  ) {
    // A flat bundle with no "PARAMS" entry also works: getParams falls back to the whole bundle,
    // which then still contains "TRANSACTION_TYPE" among the params.
    fun build(): Record =
      Record(
        transactionType = params.getTransactionType(),
        params = params.getParams()
      )
  }

  class BundleBuilder(
    private val transactionType: TransactionType
  ) {

    /**
     * Passed as-is into every Record from build, so calling a setter after build changes Records
     * already built.
     */
    private val params = Bundle()

    fun setTransactionAmounts(
      baseAmount: Long,
      pepProtocolTransactionType: TransactionType? = null,
      completionAmount: Long? = null
    ): BundleBuilder {
      // The completion amount replaces the base amount only for PREAUTHORIZATION_COMPLETION with a
      // non-null completion; e.g. base 1000 and completion 800 store "800", and any other type
      // stores "1000".
      if (pepProtocolTransactionType == TransactionType.PREAUTHORIZATION_COMPLETION &&
        completionAmount != null
      ) {
        params.putString("AMOUNT_MINOR", completionAmount.toString())
      } else {
        params.putString("AMOUNT_MINOR", baseAmount.toString())
      }
      return this
    }

    fun setBaseAmount(amountMinor: Long?): BundleBuilder {
      // A null amount still creates the key with a null value, so containsKey becomes true while
      // getString returns null.
      params.putString("AMOUNT_MINOR", amountMinor?.toString())
      return this
    }

    fun setBaseAmount(amountMinor: String): BundleBuilder {
      // Stored verbatim, so any '!' characters are turned into '0' only when read.
      params.putString("AMOUNT_MINOR", amountMinor)
      return this
    }

    fun setCashbackAmount(amount: Long?): BundleBuilder {
      amount?.let {
        params.putLong("AMOUNT_CASHBACK_MINOR", amount)
      }
      return this
    }

    fun setTipAmount(amount: Long?): BundleBuilder {
      amount?.let {
        params.putLong("AMOUNT_TIP_MINOR", amount)
      }
      return this
    }

    fun setTrxReferenceNumber(transactionReference: Long?): BundleBuilder {
      transactionReference?.let {
        params.putLong("TRANSACTION_REFERENCE", transactionReference)
      }
      return this
    }

    fun setPreauthorizationId(preauthorizationId: String?): BundleBuilder {
      preauthorizationId?.let {
        params.putString("PREAUTHORIZATION_ID", preauthorizationId)
      }
      return this
    }

    fun setAuthorizationCode(authorizationCode: String?): BundleBuilder {
      authorizationCode?.let {
        params.putString("AUTHORIZATION_CODE", authorizationCode)
      }
      return this
    }

    fun setCashierName(cashierName: String?): BundleBuilder {
      cashierName?.let {
        params.putString("CASHIER_NAME", cashierName)
      }
      return this
    }

    fun setTransactionTitle(title: String?): BundleBuilder {
      title?.let {
        params.putString("TRANSACTION_DESCRIPTION", title)
      }
      return this
    }

    fun setGuid(guid: String?): BundleBuilder {
      guid?.let {
        params.putString("GUID", guid)
      }
      return this
    }

    fun setTrxTime(trxTime: LocalDateTime?): BundleBuilder {
      trxTime?.let {
        params.putString("TRANSACTION_TIME", trxTime.createFullDate())
      }
      return this
    }

    fun setTransactionStatus(status: TransactionStatus): BundleBuilder {
      params.putInt("TRANSACTION_STATUS_CODE", status.code)
      // Empty or null messages are not written, leaving transactionStatus.message null.
      status.message?.takeIf(String::isNotEmpty)?.let {
        params.putString("TRANSACTION_STATUS_MESSAGE", it)
      }
      return this
    }

    fun setCurrencyCode(currencyCode: String): BundleBuilder {
      params.putString("CURRENCY", currencyCode)
      return this
    }

    /**
     * Record has no property for this key (nor for "MERCHANT_ID" or "RESULT_CODE"); getExtra reads
     * them back as strings.
     */
    fun setTerminalId(terminalId: String?): BundleBuilder {
      terminalId?.let {
        params.putString("TERMINAL_ID", terminalId)
      }
      return this
    }

    fun setMerchantId(merchantId: String?): BundleBuilder {
      merchantId?.let {
        params.putString("MERCHANT_ID", merchantId)
      }
      return this
    }

    fun setMaskedPan(maskedPan: String?): BundleBuilder {
      maskedPan?.let {
        params.putString("MASKED_PAN", maskedPan)
      }
      return this
    }

    fun setTransactionAuthorizationType(trxAuthorizationType: TransactionAuthorizationType?): BundleBuilder {
      trxAuthorizationType?.let {
        params.putInt(
          "TRANSACTION_AUTHORIZATION_TYPE",
          trxAuthorizationType.value
        )
      }
      return this
    }

    fun setCardReaderType(cardReaderType: CardReaderType?): BundleBuilder {
      cardReaderType?.let {
        params.putInt("CARD_READER_TYPE", it.value)
      }
      return this
    }

    fun setAuthorizationSubject(authorizationSubject: AuthorizationSubject?): BundleBuilder {
      authorizationSubject?.let {
        params.putInt(
          "AUTHORIZATION_SUBJECT",
          authorizationSubject.value
        )
      }
      return this
    }

    /**
     * Unlike most setters, this one takes a non-null value and always writes the key.
     */
    fun setTransactionProcessingMode(transactionProcessingMode: TransactionProcessingMode): BundleBuilder {
      params.putInt(
        "TRANSACTION_PROCESSING_MODE",
        transactionProcessingMode.value
      )
      return this
    }

    fun setCardBrand(cardBrand: String?): BundleBuilder {
      cardBrand?.let {
        params.putString("CARD_BRAND", cardBrand)
      }
      return this
    }

    fun setIsDcc(isDcc: Boolean): BundleBuilder {
      // Always writes, so false is stored explicitly instead of being left to the default.
      params.putBoolean("IS_DCC", isDcc)
      return this
    }

    fun setDccAmount(dccAmount: Long?): BundleBuilder {
      dccAmount?.let {
        params.putLong("DCC_AMOUNT", it)
      }
      return this
    }

    fun setDccAmountCommaPosition(commaPosition: Int?): BundleBuilder {
      commaPosition?.let {
        params.putInt("DCC_AMOUNT_EXPONENT", it)
      }
      return this
    }

    fun setDccCurrency(currency: String?): BundleBuilder {
      currency?.let {
        params.putString("DCC_CURRENCY", it)
      }
      return this
    }

    fun setDccExchangeRate(exchangeRate: BigDecimal?): BundleBuilder {
      exchangeRate?.let {
        params.putString("DCC_EXCHANGE_RATE", exchangeRate.toString())
      }
      return this
    }

    fun setTimeOfTakenExchangeRate(date: LocalDate?): BundleBuilder {
      date?.let {
        // isDcc, the amount and the exponent are separate keys; nothing here enforces that they
        // are set together.
        params.putString(
          "TIME_OF_DCC_EXCHANGE_RATE", date.createDccDate()
        )
      }
      return this
    }

    fun setDccFee(exchangeMarkup: String?): BundleBuilder {
      exchangeMarkup?.let {
        params.putString("DCC_FEE", exchangeMarkup)
      }
      return this
    }

    fun setInstallmentPaymentMark(mark: String?): BundleBuilder {
      mark?.let {
        params.putString(
          "PAYMENT_MARK_FOR_INSTALLMENTS",
          it
        )
      }
      return this
    }

    /**
     * Writes all three keys or none, which is the condition cashRegisterData checks before
     * building a CashRegister.
     */
    fun setCashRegister(cashRegister: CashRegister?): BundleBuilder {
      cashRegister?.let {
        params.putString(
          "CASH_REGISTER_PRODUCER", it.producer
        )
        params.putString(
          "CASH_REGISTER_TYPE", it.type
        )
        params.putString(
          "CASH_REGISTER_SYSTEM_TYPE", it.system
        )
      }
      return this
    }

    fun setAdditionalData(
      transactionFlags: List<TransactionFlag>?,
      iccRelatedDataHexString: String?,
      blikAuthorisationData: String?
    ): BundleBuilder {
      transactionFlags?.let {
        // EXTENDED_DATA is written only when the flags include EXTENDED_TRANSACTION_DATA; the ICC
        // hex string wins over the BLIK data, and if both are null nothing is written.
        if (transactionFlags.contains(TransactionFlag.EXTENDED_TRANSACTION_DATA)) {
          (iccRelatedDataHexString ?: blikAuthorisationData)?.let {
            params.putString(
              "EXTENDED_DATA", it
            )
          }
        }
      }
      return this
    }

    fun setIsSuccess(isSuccess: Boolean): BundleBuilder {
      params.putBoolean("IS_SUCCESS", isSuccess)
      return this
    }

    fun setAvailable(available: Boolean): BundleBuilder {
      params.putBoolean("AVAILABLE", available)
      return this
    }

    fun setReasonIfCannotProcessTransaction(reason: CannotProcessTransactionReason?): BundleBuilder {
      reason?.let {
        // Stored by enum name, matching the name lookup in reasonIfCannotProcessTransaction.
        params.putString("CANNOT_PROCESS_TRANSACTION_REASON", reason.name)
      }
      return this
    }

    fun setReconciliationBalanceState(state: ReconciliationBalanceState): BundleBuilder {
      params.putInt("RECONCILIATION_BALANCE_STATE", state.code)
      return this
    }

    fun setTransactionTypeFromLastTransactionReport(transactionType: TransactionType): BundleBuilder {
      params.putInt("LAST_TRANSACTION_TYPE", transactionType.code)
      return this
    }

    fun addExtra(key: String, value: String): BundleBuilder {
      // Can overwrite any key set by another setter. For example, addExtra("AMOUNT_TIP_MINOR",
      // "5") replaces the long with a string, and tipAmountMinor then reads Bundle's default of 0.
      params.putString(key, value)
      return this
    }

    fun addExtras(keyToValueMap: Map<String, String>): BundleBuilder {
      // Applied in map iteration order, so a later entry overwrites an earlier value for the same
      // key.
      keyToValueMap.forEach { (key, value) ->
        params.putString(key, value)
      }
      return this
    }

    fun setResultCode(resultCode: PaymentResponseResultCode): BundleBuilder {
      params.putString("RESULT_CODE", resultCode.name)
      return this
    }

    /**
     * Uses the builder's own bundle, not a copy.
     */
    fun build(): Record =
      Record(
        transactionType = transactionType,
        params = params
      )
  }
}

/**
 * A missing "TRANSACTION_TYPE" reads as 0, which is passed to fromInt unchanged.
 */
internal fun Bundle.getTransactionType(): TransactionType =
  TransactionType.fromInt(getInt("TRANSACTION_TYPE"))

// Falls back to the bundle itself when it holds no nested params bundle
internal fun Bundle.getParams(): Bundle = getBundle("PARAMS") ?: this
