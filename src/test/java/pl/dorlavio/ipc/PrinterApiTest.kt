/*
 * Exercises the PrinterApi bridge, PepBridgeImpl, against the service installed when the test
 * instance is built, along with the JSON that the template builders produce. A ContextWrapper
 * counts unbindService calls. The bridge helper builds each bridge on that context, so the count
 * covers only those bridges, while PrinterApi.build gets the app itself and is not counted. The
 * main looper is idled wherever a bind or a timer must complete. The checks cover binding,
 * unbinding, rebinding after a dead binding, the auto-unbind timer, target validation, the
 * template and image JSON, and a print result sent across the binder.
 */
package pl.dorlavio.ipc

import android.content.ContextWrapper
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.os.Looper
import android.util.Base64
import com.google.gson.JsonParser
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.dorlavio.ipc.bridge.PepBridgeFactory
import pl.dorlavio.ipc.bridge.PepBridgeImpl
import pl.dorlavio.ipc.bridge.SERVICE_APP_CLASS_NAME
import pl.dorlavio.ipc.bridge.SERVICE_APP_PACKAGE_NAME
import pl.dorlavio.ipc.printer.API_NAME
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
import java.io.ByteArrayOutputStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PrinterApiTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit creates a new instance for each test method, so every test gets a freshly installed
     * service with empty records.
     */
    private val service = installManagementService()
    private val looper = shadowOf(Looper.getMainLooper())

    /** The app's context, counting the bridge's unbindService calls. */
    private val context = object : ContextWrapper(app) {
        var unbinds = 0
        // The count is incremented before delegating, so every call is counted even if the wrapped
        // unbind throws.
        override fun unbindService(conn: ServiceConnection) {
            unbinds++
            super.unbindService(conn)
        }
    }

    private fun unbindCount() = context.unbinds

    /**
     * Builds PepBridgeImpl directly on the counting context with the printer's package, class and
     * action constants. The block customises the builder, for example with the auto-unbind
     * settings.
     */
    private fun bridge(block: PepBridgeImpl.Builder.() -> Unit = {}) =
        PepBridgeImpl.build(context, SERVICE_APP_PACKAGE_NAME, SERVICE_APP_CLASS_NAME, API_NAME, block)

    @Test
    fun bindHandsServiceBinderAndDisconnectReachesOnUnBind() {
        val callback = RecordingBindCallback()
        val bridge = PrinterApi.build(app).apply { bindCallback = callback }

        bridge.bind()
        // The connection is delivered through the looper, so onBind has not run until idle()
        // returns.
        looper.idle()

        // onBind received exactly one binder, and it is the registered service.
        assertSame(service, callback.bound.single())
        (bridge as PepBridgeImpl).serviceConnection.onServiceDisconnected(MANAGEMENT_SERVICE)
        // onUnBind is reached only by calling onServiceDisconnected directly, because
        // unbindService is configured not to call it.
        assertEquals(1, callback.unbound)
    }

    @Test
    fun unbindRebindAndNullBinding() {
        val callback = RecordingBindCallback()
        val bridge = bridge().apply { bindCallback = callback }
        bridge.unBind()
        // unBind before any bind makes no unbindService call.
        assertEquals(0, unbindCount())

        bridge.bind()
        bridge.unBind()
        bridge.unBind()
        // A second unBind after a single bind adds nothing, so one bind gives one unbind.
        assertEquals(1, unbindCount())

        bridge.bind()
        // onBindingDied makes the bridge unbind and bind again. The count rises to 2, the bind
        // stays requested, and after idling onBind gets the service again.
        bridge.serviceConnection.onBindingDied(MANAGEMENT_SERVICE)
        looper.idle()
        assertEquals(2, unbindCount())
        assertTrue(bridge.bindRequested)
        assertSame(service, callback.bound.last())

        // onNullBinding unbinds without rebinding. The count reaches 3 and bindRequested turns
        // false.
        bridge.serviceConnection.onNullBinding(MANAGEMENT_SERVICE)
        assertEquals(3, unbindCount())
        assertFalse(bridge.bindRequested)
    }

    @Test
    fun factoryAndBuilderRefuseInvalidTargets() {
        // Each triple breaks one rule: an empty package, a package other than the service app's,
        // an empty class, or an empty action.
        val invalid = listOf(
            Triple("", SERVICE_APP_CLASS_NAME, API_NAME),
            Triple("com.example.app", SERVICE_APP_CLASS_NAME, API_NAME),
            Triple(SERVICE_APP_PACKAGE_NAME, "", API_NAME),
            Triple(SERVICE_APP_PACKAGE_NAME, SERVICE_APP_CLASS_NAME, ""),
        )
        invalid.forEach { (packageName, className, action) ->
            try {
                // Only IllegalStateException counts as a refusal. Any other exception, and the
                // AssertionError from fail, propagate.
                PepBridgeFactory.createPepBridge(app, packageName, className, action)
                fail("accepted $packageName/$className/$action")
            } catch (expected: IllegalStateException) {
            }
        }
    }

    @Test
    fun autoUnbindTimerCancelledByUnBindAndRelease() {
        val timed = bridge { autoUnbind = true; autoUnbindAfterMillis = 500 }
        timed.bind()
        // With a 500 ms auto-unbind, nothing has unbound at 499 ms, and exactly one unbind has
        // happened at 500 ms.
        looper.idleFor(Duration.ofMillis(499))
        assertEquals(0, unbindCount())
        looper.idleFor(Duration.ofMillis(1))
        assertEquals(1, unbindCount())

        timed.bind()
        // unBind brings the count to 2. The next bind starts a new timer, which has not fired
        // after 400 ms.
        timed.unBind()
        timed.bind()
        looper.idleFor(Duration.ofMillis(400))
        assertEquals(2, unbindCount())

        timed.bindCallback = RecordingBindCallback()
        // release stops the pending timer, so the count is still 2 five seconds later. It also
        // clears bindCallback.
        timed.release()
        looper.idleFor(Duration.ofSeconds(5))
        assertEquals(2, unbindCount())
        assertNull(timed.bindCallback)
    }

    @Test
    fun templateJsonHasEachElementUnderItsKey() {
        val json = TemplateGenerator.build {
            content = Elements.build {
                content = listOf(
                    BigLineElement("SHOP", Align.CENTER),
                    MediumLineElement("Receipt"),
                    SmallLineElement("small", Align.RIGHT),
                    SmallLinesElement(listOf("a", "b")),
                    TwoTextsInBigLineElement("TOTAL", "12.50"),
                    TwoTextsInMediumLineElement("Card", "12.50"),
                    TwoTextsInSmallLineElement("VAT", "2.34"),
                    SpaceElement(2),
                )
            }
        }.toJson()

        // Each element is wrapped in an object keyed by its kind. align defaults to LEFT where
        // none is given, and the two-text elements carry no align. SpaceElement's count is written
        // as the string "2", and parameters is an empty object.
        assertEquals(
            "{\"parameters\":{},\"content\":{\"content\":[" +
                "{\"bigLine\":{\"content\":\"SHOP\",\"align\":\"CENTER\"}}," +
                "{\"mediumLine\":{\"content\":\"Receipt\",\"align\":\"LEFT\"}}," +
                "{\"smallLine\":{\"content\":\"small\",\"align\":\"RIGHT\"}}," +
                "{\"smallLines\":{\"content\":[\"a\",\"b\"],\"align\":\"LEFT\"}}," +
                "{\"twoTextsInBigLine\":{\"content\":[\"TOTAL\",\"12.50\"]}}," +
                "{\"twoTextsInMediumLine\":{\"content\":[\"Card\",\"12.50\"]}}," +
                "{\"twoTextsInSmallLine\":{\"content\":[\"VAT\",\"2.34\"]}}," +
                "{\"space\":{\"value\":\"2\"}}]}}",
            json
        )
        // A template without content and a negative space count are both refused with some
        // exception.
        assertRefused { TemplateGenerator.build {} }
        assertRefused { SpaceElement(-1) }
    }

    @Test
    fun imageIsBase64OfCompressedBitmapWithinWidth() {
        // The expected bytes are the same 8 by 4 bitmap compressed to PNG at quality 100. The
        // image element must carry exactly these bytes, Base64-encoded.
        val expected = ByteArrayOutputStream().also {
            Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        val json = TemplateGenerator.build {
            content = Elements.build { content = listOf(ImageElement.build(Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888), Align.LEFT)) }
        }.toJson()
        // Follows content, then content, then the first array entry, then its image object.
        val image = JsonParser.parseString(json).asJsonObject["content"].asJsonObject["content"].asJsonArray[0]
            .asJsonObject["image"].asJsonObject
        assertEquals("LEFT", image["align"].asString)
        assertArrayEquals(expected, Base64.decode(image["content"].asString, Base64.DEFAULT))

        // A bitmap one pixel wider than MAX_WIDTH is refused, and the refusal leaves the caller's
        // bitmap unrecycled.
        val wide = Bitmap.createBitmap(ImageElement.MAX_WIDTH + 1, 1, Bitmap.Config.ARGB_8888)
        assertRefused { ImageElement.build(wide) }
        assertFalse(wide.isRecycled)
    }

    @Test
    fun printResultCrossesBinder() {
        // asInterface takes the registered service binder, and the service records each success
        // and error it receives.
        val callback = PrinterApiCallback.Stub.asInterface(service)
        callback.onSuccess()
        callback.onError(PrinterErrorIpcResponse.build(502, "out of paper"))
        // build() with no arguments leaves both code and description null.
        callback.onError(PrinterErrorIpcResponse.build())

        assertEquals(1, service.successes)
        // Errors are kept in arrival order, and the empty error reads back as the pair null to
        // null.
        assertEquals(listOf(502 to "out of paper", null to null), service.errors.map { it!!.code to it.description })
    }

    /**
     * Passes when the block throws any Exception. fail throws an AssertionError, which is an
     * Error, so it is not swallowed here.
     */
    private fun assertRefused(block: () -> Unit) {
        try {
            block()
            fail("not refused")
        } catch (expected: Exception) {
        }
    }
}
