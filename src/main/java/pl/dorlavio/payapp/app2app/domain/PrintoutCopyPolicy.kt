package pl.dorlavio.payapp.app2app.domain

/**
 * Describes when an app should print receipt additional copy.
 * In each case app should print main receipt copy.
 *
 */
enum class PrintoutCopyPolicy {

    /**
     * App should never print receipt additional copy.
     *
     */
    NO,

    /**
     * App should always print receipt additional copy.
     *
     */
    YES,

    /**
     * App should show a NO/YES dialog and let User decide if receipt additional should be printed.
     *
     */
    ASK;

    /**
     * Matching is exact and case-sensitive. Null, an empty string, lowercase "yes" or any unknown
     * value all fall back to NO, so no additional copy is printed.
     */
    companion object {

        /**
         * Creates the enum instance based upon the raw value.
         * Returns the [NO] enum case if there is no matching case for the raw value.
         *
         * @param type
         * @return PrintoutCopyPolicy
         */
        fun getPrintoutCopyPolicy(type: String?): PrintoutCopyPolicy = when (type) {
            "YES" -> YES
            "ASK" -> ASK
            else -> NO
        }
    }
}
