/*
 * Checks the six Java wrapper classes against what the runtime registration reports. Their native
 * methods must match the method table, only an exact instance may record an activation, and the
 * reference list must fill and empty. Binder calls made through AIDL proxies must end in the
 * native n_ methods, and the assembly list must have the expected shape. RemoteBinder makes
 * asInterface build a proxy rather than return the local object, so each call goes through
 * transact and onTransact. The native method is not linked here, and the resulting
 * UnsatisfiedLinkError shows that the call arrived.
 */
package mono

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Looper
import cn.nexgo.smartconnect.listener.IInquireResultListener
import cn.nexgo.smartconnect.listener.IStateResultListener
import cn.nexgo.smartconnect.listener.ITransactionRegisterListener
import cn.nexgo.smartconnect.listener.ITransactionResultListener
import cn.nexgo.smartconnect.model.InquireResultEntity
import cn.nexgo.smartconnect.model.RegisterResultEntity
import cn.nexgo.smartconnect.model.TransactionResultEntity
import cyvorix.TransactionInquireCallback
import cyvorix.TransactionRegisterCallback
import cyvorix.TransactionResultCallback
import cyvorix.TransactionStateCallback
import lanbenix.BindingListener
import lanbenix.PrinterListener
import mono.android.IGCUserPeer
import mono.android.Runtime
import mono.android.TypeManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.dorlavio.ipc.installManagementService
import pl.dorlavio.ipc.printer.PrinterApi
import pl.dorlavio.ipc.printer.callback.PrinterApiCallback
import java.lang.reflect.Modifier

/** A wrapper's binder as another process holds it: calls go through the generated proxy and transact. */
private class RemoteBinder(local: Binder) : IBinder by local {
    /**
     * Returning null makes Stub.asInterface build a Proxy. Every other IBinder call is delegated
     * to the wrapped Binder, so transact still reaches that wrapper's onTransact.
     */
    override fun queryLocalInterface(descriptor: String): IInterface? = null
}

@RunWith(RobolectricTestRunner::class)
class MonoWrappersTest {

    private val wrappers = listOf(
        TransactionInquireCallback::class.java, TransactionRegisterCallback::class.java,
        TransactionResultCallback::class.java, TransactionStateCallback::class.java,
        BindingListener::class.java, PrinterListener::class.java,
    )

    /**
     * Only void gets a single-letter code. Every other class becomes L, its name with slashes,
     * then a semicolon, for example java.lang.String gives Ljava/lang/String;.
     */
    private fun jni(type: Class<*>) = if (type == Void.TYPE) "V" else "L${type.name.replace('.', '/')};"

    @Test
    fun methodTablesMatchNativeMethods() {
        wrappers.forEach { wrapper ->
            Class.forName(wrapper.name, true, wrapper.classLoader)
            // Maps each native method name to its descriptor. A native method taking one String
            // and returning void gives (Ljava/lang/String;)V. If two methods share a name,
            // associate keeps the last one.
            val natives = wrapper.declaredMethods.filter { Modifier.isNative(it.modifiers) }
                .associate { it.name to it.parameterTypes.joinToString("", "(", ")") { type -> jni(type) } + jni(it.returnType) }
            // Each non-empty table line is split at colons, and only the first two fields are kept
            // as name and signature. A line without a colon fails with an index error.
            val table = Runtime.getMethods(wrapper).lines().filter(String::isNotEmpty)
                .associate { entry -> entry.split(":").let { it[0] to it[1] } }

            // Map equality ignores order, so the table may list methods in any order but must hold
            // exactly the native set.
            assertEquals(wrapper.name, natives, table)
            // The managed type string must contain a dot, the wrapper's simple name, a comma and a
            // space.
            assertTrue(Runtime.getManagedType(wrapper).contains(".${wrapper.simpleName}, "))
        }
    }

    @Test
    fun onlyTheExactClassActivatesItsPeer() {
        val exact = listOf(
            TransactionInquireCallback(), TransactionRegisterCallback(), TransactionResultCallback(),
            TransactionStateCallback(), BindingListener(), PrinterListener(),
        )
        // An instance of the exact wrapper class records exactly one activation, naming its own
        // managed type.
        exact.forEach { assertEquals(listOf(Runtime.getManagedType(it.javaClass)), TypeManager.getActivations(it)) }

        val subclasses = listOf(
            object : TransactionInquireCallback() {}, object : TransactionRegisterCallback() {},
            object : TransactionResultCallback() {}, object : TransactionStateCallback() {},
            object : BindingListener() {}, object : PrinterListener() {},
        )
        // Anonymous subclasses record no activation, so activation is tied to the exact class
        // rather than to the type hierarchy.
        subclasses.forEach { assertEquals(emptyList<String>(), TypeManager.getActivations(it)) }
    }

    @Test
    fun referencesAreKeptAndCleared() {
        val peer = TransactionStateCallback()
        // refList is a private field of the wrapper, so it is read through reflection.
        val refList = TransactionStateCallback::class.java.getDeclaredField("refList").apply { isAccessible = true }
        val held = Any()

        (peer as IGCUserPeer).monodroidAddReference(held)
        // After one monodroidAddReference the list holds exactly that object.
        assertEquals(listOf(held), refList.get(peer))
        peer.monodroidClearReferences()
        // monodroidClearReferences leaves the list empty rather than null.
        assertEquals(emptyList<Any>(), refList.get(peer))
    }

    /**
     * Passes only when the call ends in an UnsatisfiedLinkError whose message contains the given
     * native name. A normal return reaches fail, whose AssertionError is not caught here, and any
     * other exception also propagates.
     */
    private fun assertReachesNative(name: String, call: () -> Unit) {
        try {
            call()
            fail("$name was not reached")
        } catch (e: UnsatisfiedLinkError) {
            assertTrue(e.message, e.message!!.contains(name))
        }
    }

    @Test
    fun binderCallsReachNativeHandOff() {
        assertReachesNative("n_onInquireResult") {
            // Each pair sends one call through a proxy over the wrapper's binder. The matching n_
            // method must be the one that fails to link.
            IInquireResultListener.Stub.asInterface(RemoteBinder(TransactionInquireCallback())).onInquireResult(InquireResultEntity())
        }
        assertReachesNative("n_onRegisterResult") {
            ITransactionRegisterListener.Stub.asInterface(RemoteBinder(TransactionRegisterCallback())).onRegisterResult(RegisterResultEntity())
        }
        assertReachesNative("n_onTransactionResult") {
            ITransactionResultListener.Stub.asInterface(RemoteBinder(TransactionResultCallback())).onTransactionResult(TransactionResultEntity())
        }
        assertReachesNative("n_onStateResult") {
            IStateResultListener.Stub.asInterface(RemoteBinder(TransactionStateCallback())).onStateResult("IDLE")
        }
        assertReachesNative("n_onError") {
            // A null response is sent, and the hand-off to n_onError is still expected.
            PrinterApiCallback.Stub.asInterface(RemoteBinder(PrinterListener())).onError(null)
        }

        installManagementService()
        // BindingListener is the bind callback here. Idling the looper delivers the connection,
        // and the onBind that follows reaches n_onBind inside idle().
        val bridge = PrinterApi.build(RuntimeEnvironment.getApplication()).apply { bindCallback = BindingListener() }
        bridge.bind()
        assertReachesNative("n_onBind") { shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun assembliesListAsDescribed() {
        val assemblies = MonoPackageManager_Resources.Assemblies
        // Takes the entries after the first, half of the rest rounded down. For example, 7 entries
        // give a run of 3 at indices 1 to 3.
        val run = assemblies.drop(1).take((assemblies.size - 1) / 2)

        assertEquals(1 + 2 * run.size, assemblies.size)
        // The list must be the first entry followed by the same run twice. With 7 entries that is
        // a, r1, r2, r3, r1, r2, r3. An even size already fails the count check above.
        assertEquals(listOf(assemblies[0]) + run + run, assemblies.toList())
        // The first entry must not appear again in the run.
        assertTrue(assemblies[0] !in run)
        // Every entry is a bare .dll file name with no path separator.
        assertTrue(assemblies.all { it.endsWith(".dll") && '/' !in it })
        assertEquals(0, MonoPackageManager_Resources.Dependencies.size)
    }
}
