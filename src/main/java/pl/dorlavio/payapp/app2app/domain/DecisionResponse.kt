/*
 * Describes one selectable decision option and packs it into an Android Bundle under the
 * DECISION_OPTION_* keys from Keys, so the option can pass between apps as plain key-value data.
 */
package pl.dorlavio.payapp.app2app.domain

import android.os.Bundle
import pl.dorlavio.payapp.app2app.domain.Keys.DECISION_OPTION_DEFAULT
import pl.dorlavio.payapp.app2app.domain.Keys.DECISION_OPTION_DICTIONARY
import pl.dorlavio.payapp.app2app.domain.Keys.DECISION_OPTION_ID
import pl.dorlavio.payapp.app2app.domain.Keys.DECISION_OPTION_KEY
import pl.dorlavio.payapp.app2app.domain.Keys.DECISION_OPTION_MESSAGE

data class DecisionResponse(
    val id: Int,
    val dictionary : Boolean,
    val key: String? = null,
    val message: String? = null,
    val default: Boolean,
) {
    companion object {
        /**
         * This is an extension declared inside the companion, so callers must import it from
         * DecisionResponse.Companion. A null key or message is still written, so those entries
         * exist with null values.
         */
        fun DecisionResponse.toBundle(): Bundle {
            val bundle = Bundle()
            bundle.putInt(DECISION_OPTION_ID, this.id)
            bundle.putString(DECISION_OPTION_KEY,this.key)
            bundle.putString(DECISION_OPTION_MESSAGE,this.message)
            bundle.putBoolean(DECISION_OPTION_DEFAULT, this.default)
            bundle.putBoolean(DECISION_OPTION_DICTIONARY,this.dictionary)
            return bundle
        }
    }
}
