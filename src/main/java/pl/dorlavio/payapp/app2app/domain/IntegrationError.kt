package pl.dorlavio.payapp.app2app.domain

/**
 * Enum reprezentujący możliwe błędy po stronie integracji aplikacji wysyłającej żądania oraz odpowiedzi na żądania obsługiwane przez aplikację płatniczą
 */
enum class IntegrationError(val code: Int) {
    /** Wersje aplikacji nie są kompatybilne */
    INCOMPATIBLE_APPLICATION_VERSION (100),
    /** Żądanie żąda obsługi aplikacji, która nie istnieje */
    UNSUPPORTED_APPLICATION_CODE(101),
    /**
     * Podana aplikacja nie posiada wymaganego identyfikatora.
     *
     * Na przykład jest ustawiony NOTIFY_URL, ale w odpowiedni PCL pola GUID i TERMINAL_ID nie są wypełnione.
     */
    WRONG_APPLICATION_ID_CODE(102),
    /** Podczas próby pobrania kont operatorów pojawił się błąd w aplikacji docelowej */
    FETCH_CASHIERS_ERROR_CODE(103),
    /** Logowanie operatora wymagane w celu realizacji żądania zostało przerwane przez użytkownika (klienta) */
    LOGIN_ABORTED_BY_USER_CODE(104),
    /** Aplikacja docelowa podała niepoprawne dane logowania */
    WRONG_LOGIN_DATA_CODE(105),
    /** Dane logowania wskazują na konto operatora, którego nie ma w aplikacji docelowej */
    NO_CASHIER_CODE(106),
    /** Aplikacja docelowa nie jest uruchomiona, lub nie jest dostępna w operacyjnej magistrali systemowej */
    APPLICATION_NOT_CONNECTED(200),
    /** Aplikacja uruchomiona jako docelowa nie wykonała żądania */
    PROCESSING_FAILED(300),
    /** Brak transakcji potrzebnej do obsłużenia żądania */
    NO_TRANSACTION_TO_RETURN(301),
    /** Aplikacja docelowa jest zajęta */
    APPLICATION_BUSY (302),
    /** Poziom baterii w aplikacji nie pozwala na realizację żądania */
    BATTERY_TOO_LOW(303),
    /*Brak transakcji pasującej do wzorca*/
    TRANSACTION_NOT_FOUND(304),
    /** Logowanie operatora wymagane w celu realizacji żądania zostało przerwane przez kasjera */
    CASHIER_LOGIN_ABORTED(400),
    /** Żądanie jest niedozwolone */
    NOT_ALLOWED (401),
    /** Aplikacja docelowa uznała żądanie za niepoprawne */
    INVALID_REQUEST(402),
    /** Aplikacja docelowa wymaga inicjalizacji */
    TERMINAL_NOT_INITIALIZED(403),
    /**
     * Funkcja żądana przez operację jest niedostępna w aplikacji docelowej
     *
     * Przykład: drukowanie zapisanej transakcji, a aplikacja docelowa nie posiada drukarki
     */
    APPLICATION_NOT_AVAILABLE (404),
    /**Aplikacja nie otrzymała odpowiedzi od aplikacji docelowej**/
    TIMEOUT_CODE(405),
    /** Drukarka nie mogła zrealizować bieżącego wydruku */
    PRINTER_ERROR(500),
    /** Drukarka jest zbyt zajęta, aby wykonać żądanie */
    PRINTER_ERROR_BUSY(501),
    /** Brak papieru do drukowania */
    PRINTER_ERROR_OUT_OF_PAPER(502),
    /** Drukarka ma awarię uniemożliwiającą drukowanie */
    PRINTER_ERROR_MALFUNCTIONS(503),
    /** Drukarka jest przegrzana */
    PRINTER_ERROR_OVERHEAT(504),
    /**
     * fromCode returns this only for code 900. It is never a fallback for unlisted codes.
     */
    UNKNOWN_ERROR(900);

    companion object {
        /**
         * Returns null for any code not declared here, for example 305 or 0, so callers choose
         * their own fallback.
         */
        fun fromCode(code: Int): IntegrationError? {
            // Scans values() in declaration order and builds a new array on each call. Codes must
            // stay unique, or the first declared constant shadows later ones.
            return IntegrationError.values().firstOrNull { it.code == code }
        }
    }
}
