package pl.dorlavio.ipc.printer.model

import androidx.annotation.Keep

/**
 * SpaceElement - Insert Space in Receipt
 *
 * @param value how many new lines [0, inf]
 */
@Keep
class SpaceElement(
    value: Int
) : Element() {

    private var space: SpaceElementContent? = null

    @Keep
    data class SpaceElementContent(
        val value: String
    )

    /**
     * Zero is accepted and negatives throw during construction. The count travels as text, so 3
     * becomes "3".
     */
    private fun validateSpaceElement(value: Int): String {
       return if (value >= 0) {
            value.toString()
        } else {
            throw Exception("SpaceElement must be positive")
        }
    }

    init {
        this.space = SpaceElementContent(validateSpaceElement(value))
    }

}
