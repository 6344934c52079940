/*
 * Builds a receipt template using every element kind and prints its JSON. It then binds a
 * PrinterApi bridge to the service that installManagementService registers. The main looper is
 * idled so that the bind completes and onBind captures the binder. That binder is wrapped as a
 * PrinterApiCallback, one error and one success are sent through it, and the service's record of
 * both is printed before unbinding.
 */
package examples

import android.graphics.Bitmap
import android.graphics.Color
import android.os.IBinder
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.dorlavio.ipc.bridge.BindCallback
import pl.dorlavio.ipc.installManagementService
import pl.dorlavio.ipc.printer.Elements
import pl.dorlavio.ipc.printer.PrinterApi
import pl.dorlavio.ipc.printer.TemplateGenerator
import pl.dorlavio.ipc.printer.callback.PrinterApiCallback
import pl.dorlavio.ipc.printer.model.Align
import pl.dorlavio.ipc.printer.model.BigLineElement
import pl.dorlavio.ipc.printer.model.ImageElement
import pl.dorlavio.ipc.printer.model.MediumLineElement
import pl.dorlavio.ipc.printer.model.PrinterErrorIpcResponse
import pl.dorlavio.ipc.printer.model.SmallLineElement
import pl.dorlavio.ipc.printer.model.SmallLinesElement
import pl.dorlavio.ipc.printer.model.SpaceElement
import pl.dorlavio.ipc.printer.model.TwoTextsInBigLineElement
import pl.dorlavio.ipc.printer.model.TwoTextsInMediumLineElement
import pl.dorlavio.ipc.printer.model.TwoTextsInSmallLineElement

/** A receipt template, a bind to the management service stand-in and a print's result. */
@RunWith(RobolectricTestRunner::class)
class PrinterExample {

    @Test
    fun run() {
        // A 16 by 8 bitmap filled with black, used as the logo image element.
        val logo = Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) }
        // TemplateGenerator.build takes a builder block whose content is an Elements block. The
        // order of the element list is kept in the JSON.
        val template = TemplateGenerator.build {
            content = Elements.build {
                content = listOf(
                    ImageElement.build(logo, Align.CENTER),
                    BigLineElement("SHOP", Align.CENTER),
                    MediumLineElement("Receipt no. 17"),
                    SmallLineElement("2026-12-17 10:15", Align.RIGHT),
                    SmallLinesElement(listOf("Coffee 1 x 9.00", "Cake 1 x 3.50")),
                    TwoTextsInBigLineElement("TOTAL", "12.50"),
                    TwoTextsInMediumLineElement("Card", "12.50"),
                    TwoTextsInSmallLineElement("VAT 23%", "2.34"),
                    SpaceElement(3),
                )
            }
        }
        println("Template JSON:\n${template.toJson()}")

        val service = installManagementService()
        // Assigned only inside onBind, which runs when the looper is idled below.
        var binder: IBinder? = null
        val bridge = PrinterApi.build(RuntimeEnvironment.getApplication())
        bridge.bindCallback = object : BindCallback {
            override fun onBind(service: IBinder) {
                binder = service
                println("onBind received: $service")
            }

            override fun onUnBind() = println("onUnBind")
        }
        bridge.bind()
        // Bind completion is delivered through the main looper. Idling it runs onBind before
        // binder is read on the next line.
        shadowOf(Looper.getMainLooper()).idle()

        // Wraps the binder that onBind received, so the two calls below reach the service returned
        // by installManagementService.
        val callback = PrinterApiCallback.Stub.asInterface(binder)
        callback.onError(PrinterErrorIpcResponse.build(502, "out of paper"))
        callback.onSuccess()
        // Entries are nullable, so code and description are read with safe calls. The error sent
        // above is expected here with its code and description.
        service.errors.forEach { println("onError arrived: code=${it?.code}, description=${it?.description}") }
        println("onSuccess arrived ${service.successes} time(s)")
        // Ends the binding that bind() opened.
        bridge.unBind()
    }
}
