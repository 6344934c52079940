/*
 * Combines parameters and element content into a template and serialises it with Gson. The Builder
 * rejects empty content and unwraps Parameters into a plain map, so the JSON carries a parameters
 * object and a content object.
 */
package pl.dorlavio.ipc.printer

import com.google.gson.Gson

class TemplateGenerator(
    private val parameters: Map<String, String>,
    private val content: Elements
) {
    class Builder {
        internal var parameters: Parameters = Parameters.Builder().build()
        var content: Elements = Elements.Builder().build()

        fun build(): TemplateGenerator {
            // Empty is the Builder default, so the block must assign Elements holding at least one
            // entry.
            if (content.content.isEmpty()) throw IllegalStateException("Content must not be empty")
            return TemplateGenerator(this)
        }
    }

    private constructor(builder: Builder) : this(
        parameters = builder.parameters.parameters,
        content = builder.content
    )

    companion object {
        fun build(block: Builder.() -> Unit = {}): TemplateGenerator {
            return Builder().apply(block).build()
        }
    }

    /**
     * Gson reflects over the private fields, so content appears nested as an object with its own
     * content array.
     */
    fun toJson(): String = Gson().toJson(this)
}
