package pl.dorlavio.ipc.printer.model

import androidx.annotation.Keep

/**
 * A single line of medium text
 *
 * @param content Content
 * @param align text alignment
 */
@Keep
class MediumLineElement(
    content: String,
    align: Align = Align.LEFT
) : Element() {

    /**
     * Only this field carries the line; the alignment travels as its enum name, e.g. "LEFT".
     */
    private var mediumLine: MediumLineElementContent? = null

    @Keep
    data class MediumLineElementContent(
        val content: String,
        val align: String
    )

    init {
        this.mediumLine = MediumLineElementContent(content, align.name)
    }

}
