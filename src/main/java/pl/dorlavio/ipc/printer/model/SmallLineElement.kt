package pl.dorlavio.ipc.printer.model

import androidx.annotation.Keep

/**
 * A single line of small text
 *
 * @param content Content
 * @param align text alignment
 */
@Keep
class SmallLineElement(
    content: String,
    align: Align = Align.LEFT
) : Element() {

    /**
     * Only this field carries the line; the alignment travels as its enum name, e.g. "RIGHT".
     */
    private var smallLine: SmallLineElementContent? = null

    @Keep
    data class SmallLineElementContent(
        val content: String,
        val align: String
    )

    init {
        this.smallLine = SmallLineElementContent(content, align.name)
    }

}
