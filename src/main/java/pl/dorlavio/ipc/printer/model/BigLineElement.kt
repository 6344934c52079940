package pl.dorlavio.ipc.printer.model

import androidx.annotation.Keep

/**
 * A single line of large text
 *
 * @param content Content
 * @param align text alignment
 */
@Keep
class BigLineElement(
    content: String,
    align: Align = Align.LEFT
) : Element() {

    /**
     * Only this field carries the line; the alignment travels as its enum name, e.g. "CENTER".
     */
    private var bigLine: BigLineElementContent? = null

    @Keep
    data class BigLineElementContent(
        val content: String,
        val align: String
    )

    init {
        this.bigLine = BigLineElementContent(content, align.name)
    }

}
