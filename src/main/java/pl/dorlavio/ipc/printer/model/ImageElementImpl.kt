package pl.dorlavio.ipc.printer.model

import android.graphics.Bitmap
import androidx.annotation.Keep

/**
 * @param content Image in a form of base 64 string
 * @param align Image align
 */
internal class ImageElementImpl(
    content: String,
    align: Align = Align.CENTER
) : Element(){

    companion object {
        fun build(
            bitmap: Bitmap,
            block: Builder.() -> Unit = {},
        ): ImageElementImpl {
            // The block runs before build, so its settings reach the width check and the encoding.
            val builder = Builder(bitmap)
            builder.block()
            return builder.build()
        }
    }

    // Encodes the builder's bitmap, then releases it
    private constructor(
        builder: Builder
    ) : this(
        encodeLogo(builder.bitmap, quality = builder.quality, imageFormat = builder.imageFormat, encodeFlag = builder.encodeFlag),
        builder.align
    ) {
        // Runs only after encodeLogo has produced the string; the passed bitmap is unusable
        // afterwards.
        builder.bitmap.recycle()
    }

    class Builder(val bitmap: Bitmap) {
        var encodeFlag: Int = 0
        var align: Align = Align.CENTER
        var imageFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG
        var quality: Int = ImageElement.QUALITY

        fun build(): ImageElementImpl{
            // Checked before encoding, so a too-wide bitmap is neither encoded nor recycled.
            if(bitmap.width > ImageElement.MAX_WIDTH) {
                throw Exception("Maximum width of bitmap is ${ImageElement.MAX_WIDTH}px")
            }
            return ImageElementImpl(this)
        }
    }

    /**
     * Data Class contains image and align
     *
     * @param content Image in a form of base 64 string
     * @param align Image align
     */
    @Keep
    data class ImageElementContent(
        val content: String,
        val align: Align = Align.CENTER
    )

    /**
     * Holds the Base64 text of the compressed bitmap, not raw pixels.
     */
    private val image: ImageElementContent = ImageElementContent(content, align)

}
