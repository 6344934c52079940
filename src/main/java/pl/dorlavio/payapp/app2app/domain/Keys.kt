package pl.dorlavio.payapp.app2app.domain

/**
 * Literal keys for Bundle entries. Each value equals its constant's name except
 * INSTALLMENT_PAYMENT_MARK, whose value is "PAYMENT_MARK_FOR_INSTALLMENTS". Being const vals, they
 * are inlined at compile time, so changing a value needs every user rebuilt.
 */
object Keys {
    const val IS_SUCCESS: String = "IS_SUCCESS"
    const val RESULT_CODE: String = "RESULT_CODE"

    const val PROGRESS_TYPE: String = "PROGRESS_TYPE"
    const val REQUEST_TYPE: String = "REQUEST_TYPE"
    const val PARAMS = "PARAMS"

    /**
     * Responses hold this as a Long, matching protocolVersion in LastPrintoutResponse.
     */
    const val PROTOCOL_VERSION: String = "PROTOCOL_VERSION"
    const val RECORDS: String = "RECORDS"
    const val RECORD: String = "RECORD"
    const val PROGRESS_INFO_TYPE: String = "PROGRESS_INFO_TYPE"
    const val PROGRESS_INFO_MESSAGE: String = "PROGRESS_INFO_MESSAGE"
    const val DECISION_TYPE: String = "DECISION_TYPE"
    const val DECISION_PAYAPP_TYPE: String = "DECISION_PAYAPP_TYPE"
    const val DECISION_PAYAPP_RESULT_ID: String = "DECISION_PAYAPP_RESULT_ID"
    const val DECISION_TIMEOUT: String = "DECISION_TIMEOUT"
    const val DECISION_UUID: String = "DECISION_UUID"
    const val DECISION_MESSAGE: String = "DECISION_MESSAGE"

    const val DECISION_RESULT: String = "DECISION_RESULT"
    const val DECISION_OPTIONS: String = "DECISION_OPTIONS"
    /**
     * DECISION_OPTION_ID through DECISION_OPTION_DICTIONARY are the per-option keys written by
     * DecisionResponse.toBundle. Readers must use the same five keys and expect key and message to
     * map to null.
     */
    const val DECISION_OPTION_ID: String = "DECISION_OPTION_ID"
    const val DECISION_OPTION_KEY: String = "DECISION_OPTION_KEY"
    const val DECISION_OPTION_MESSAGE: String = "DECISION_OPTION_MESSAGE"
    const val DECISION_OPTION_DEFAULT: String = "DECISION_OPTION_DEFAULT"
    const val DECISION_OPTION_DICTIONARY: String = "DECISION_OPTION_DICTIONARY"

    const val NO_PRINTOUT: String = "NO_PRINTOUT"
    const val EXTENDED_DATA: String = "EXTENDED_DATA"

    /** kwota transakcji */
    const val AMOUNT: String = "AMOUNT"
    /** kwota transakcji w najmniejszej jednostce monetarnej (na przykład 1.23 PLN reprezentowane jest przez 123L) */
    const val AMOUNT_MINOR: String = "AMOUNT_MINOR"
    /**  kwota cashbacku */
    const val AMOUNT_CASHBACK: String = "AMOUNT_CASHBACK"
    /** kwota cashbacku w najmniejszej jednostce monetarnej */
    const val AMOUNT_CASHBACK_MINOR: String = "AMOUNT_CASHBACK_MINOR"
    /** kwota napiwku */
    const val AMOUNT_TIP: String = "AMOUNT_TIP"
    /** kwota napiwku w najmniejszej jednostce monetarnej */
    const val AMOUNT_TIP_MINOR: String = "AMOUNT_TIP_MINOR"
    /* waluta transakcji zgodna z norma ISO 4217 o trzech kodach literowych (na przykład "PLN") */
    const val CURRENCY: String = "CURRENCY"

    /* Protokół płatniczy */
    const val CASH_REGISTER_SYSTEM_TYPE: String = "CASH_REGISTER_SYSTEM_TYPE"
    const val CASH_REGISTER_PRODUCER: String = "CASH_REGISTER_PRODUCER"
    const val CASH_REGISTER_PROTOCOL: String = "CASH_REGISTER_PROTOCOL"
    const val CASH_REGISTER_TYPE: String = "CASH_REGISTER_TYPE"
    /** Identyfikator operatora transakcji */
    const val CASHIER_ID: String = "CASHIER_ID"
    /** Imię i nazwisko operatora transakcji */
    const val CASHIER_NAME: String = "CASHIER_NAME"
    const val IS_WRONG_CASHIER_ID: String = "IS_WRONG_CASHIER_ID"
    /**
     * nazwa, jaka będzie identyfikowała opłatę na wyciągu z konta bankowego
     */
    const val AUTHORIZATION_SUBJECT = "AUTHORIZATION_SUBJECT"
    const val TRANSACTION_DESCRIPTION = "TRANSACTION_DESCRIPTION"

    /* Protokół rozliczeniowy */
    const val PREAUTHORIZATION_ID = "PREAUTHORIZATION_ID"
    const val RECONCILIATION_BALANCE_STATE = "RECONCILIATION_BALANCE_STATE"
    const val TRANSACTION_REFERENCE = "TRANSACTION_REFERENCE"
    const val TRANSACTION_AUTHORIZATION_TYPE = "TRANSACTION_AUTHORIZATION_TYPE"

    /* DCC */
    const val IS_DCC = "IS_DCC"
    const val DCC_CURRENCY = "DCC_CURRENCY"
    const val DCC_AMOUNT = "DCC_AMOUNT"
    const val DCC_AMOUNT_EXPONENT = "DCC_AMOUNT_EXPONENT"
    const val DCC_EXCHANGE_RATE = "DCC_EXCHANGE_RATE"
    const val DCC_FEE = "DCC_FEE"
    const val TIME_OF_DCC_EXCHANGE_RATE = "TIME_OF_DCC_EXCHANGE_RATE"

    /* InstallmentPayment */
    const val INSTALLMENT_PAYMENT_MARK = "PAYMENT_MARK_FOR_INSTALLMENTS"

    /* Parametry poczatkowe dla requestow*/
    /** Czy istnieje mozliwosc zmiany kwoty transakcji*/
    const val IS_MODIFIABLE_AMOUNT = "IS_MODIFIABLE_AMOUNT"
    /** Czy istnieje mozliwosc zmiany cashback transakcji*/
    const val IS_MODIFIABLE_CASHBACK_AMOUNT = "IS_MODIFIABLE_CASHBACK_AMOUNT"

    const val ADDITIONAL_DATA = "ADDITIONAL_DATA"

    /* Kody błędów z integracji */
    const val INTEGRATION_ERROR: String = "INTEGRATION_ERROR"
    const val INTEGRATION_ERROR_CODE: String = "INTEGRATION_ERROR_CODE"

    const val TRANSACTION_PROCESSING_MODE: String = "TRANSACTION_PROCESSING_MODE"
    const val TRANSACTION_STATUS_CODE: String = "TRANSACTION_STATUS_CODE"
    /** Komunikat stanu transakcji */
    const val TRANSACTION_STATUS_MESSAGE: String = "TRANSACTION_STATUS_MESSAGE"
    const val AVAILABLE: String = "AVAILABLE"
    const val CARD_READER_TYPE: String = "CARD_READER_TYPE"

    /**
     * IntegrationError.WRONG_APPLICATION_ID_CODE (102) describes an application that has a notify
     * URL set but no GUID and TERMINAL_ID.
     */
    const val TERMINAL_ID: String = "TERMINAL_ID"
    const val GUID: String = "GUID"
    const val APPLICATION_PACKAGE: String = "APPLICATION_PACKAGE"
    const val MERCHANT_ID: String = "MERCHANT_ID"

    const val CARD_BRAND: String = "CARD_BRAND"
    const val CANNOT_PROCESS_TRANSACTION_REASON: String = "CANNOT_PROCESS_TRANSACTION_REASON"

    /** Maska wyciętego PAN'u */
    const val MASKED_PAN: String = "MASKED_PAN"
    /** Data z czasem w formacie ISO 8601 */
    const val DATE_TIME: String = "DATE_TIME"
    const val AUTHORIZATION_CODE: String = "AUTHORIZATION_CODE"
    const val LAST_TRANSACTION_TYPE: String = "LAST_TRANSACTION_TYPE"
    const val FINALIZE_BEFORE_PRINTOUT: String = "FINALIZE_BEFORE_PRINTOUT"
    const val TRANSACTION_TYPE: String = "TRANSACTION_TYPE"
    const val TRANSACTION_TIME: String = "TRANSACTION_TIME"
    const val TRANSACTION_FLAG: String = "TRANSACTION_FLAG"

    /** Numer referencyjny operacji nadany przez terminal płatniczy */
    const val REFERENCE_NUMBER: String = "REFERENCE_NUMBER"
}
