/*
 * Wraps a string map of parameters and offers the same Builder and companion build entry points as
 * Elements.
 */
package pl.dorlavio.ipc.printer

class Parameters(
    val parameters: Map<String, String>
) {
    private constructor(builder: Builder) : this(emptyMap())

    class Builder {
        fun build() = Parameters(this)
    }

    companion object {
        fun build(block: Builder.() -> Unit = {}): Parameters {
            return Builder().apply(block).build()
        }
    }
}
