package pl.dorlavio.ipc.printer.model

import androidx.annotation.Keep

/**
 * whole Paragraph (List) of small text.
 *
 * @param content list of contents
 * @param align text alignment
 */
@Keep
class SmallLinesElement(
    content: List<String>,
    align: Align = Align.LEFT
) : Element() {

    /**
     * The whole list travels in one element with a single alignment name for every line.
     */
    private var smallLines: SmallLineElementContent? = null

    @Keep
    data class SmallLineElementContent(
        val content: List<String>,
        val align: String
    )

    init {
        this.smallLines = SmallLineElementContent(content, align.name)
    }

}
