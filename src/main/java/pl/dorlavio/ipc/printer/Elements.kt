/*
 * Holds an ordered list of print elements, built directly or through a Builder whose content
 * defaults to an empty list.
 */
package pl.dorlavio.ipc.printer

import pl.dorlavio.ipc.printer.model.Element

class Elements(
    val content: List<Element>
) {
    private constructor(builder: Builder) : this(builder.content)

    class Builder {
        var content: List<Element> = emptyList()

        fun build() = Elements(this)
    }

    companion object {
        fun build(block: Builder.() -> Unit = {}): Elements {
            return Builder().apply(block).build()
        }
    }
}
