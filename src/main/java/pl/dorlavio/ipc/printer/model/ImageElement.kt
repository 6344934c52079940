package pl.dorlavio.ipc.printer.model

import android.graphics.Bitmap

/**
 * Builds an element with a bitmap image to print and its align
 *
 * @param bitmap image
 * @param align align
 */

class ImageElement {
    companion object {
        /**
         * Builder.build throws for any bitmap wider than this many pixels.
         */
        const val MAX_WIDTH = 378
        const val QUALITY = 100
        fun build(
            bitmap: Bitmap,
            align : Align = Align.CENTER,
            imageFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG,
            quality: Int = QUALITY,
            encodeFlag: Int = 0
        ): Element {
            // The bitmap is recycled after encoding, so callers must not use it after this call.
            return ImageElementImpl.build(bitmap){
                this.align = align
                this.quality = quality
                this.imageFormat = imageFormat
                this.encodeFlag = encodeFlag
            }
        }
    }
}
