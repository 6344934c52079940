/*
 * Picks the language of the installment payment mark from a code string.
 */
package pl.dorlavio.payapp.app2app.domain

enum class InstallmentMark {
    NO,
    PL,
    EN;

    companion object {
        fun getInstallmentMark(language: String?): InstallmentMark {
            // Only exact "PL" or "EN" select a language; null, lowercase or any other value falls
            // back to NO.
            return when (language) {
                "PL" -> PL
                "EN" -> EN
                else -> NO
            }
        }
    }
}
