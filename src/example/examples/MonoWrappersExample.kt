/*
 * Loads each of six wrapper classes by name and creates one instance through its no-argument
 * constructor. For each one it prints what Runtime and TypeManager report: the managed type
 * string, each non-empty line of the method table, and the activations recorded for the new
 * instance. It ends with the sizes of the two MonoPackageManager_Resources lists.
 */
package examples

import mono.MonoPackageManager_Resources
import mono.android.Runtime
import mono.android.TypeManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Mono runtime's part, played with its stand-in: load each wrapper, create one, read back what it registered. */
@RunWith(RobolectricTestRunner::class)
class MonoWrappersExample {

    @Test
    fun run() {
        val wrappers = listOf(
            "cyvorix.TransactionInquireCallback", "cyvorix.TransactionRegisterCallback",
            "cyvorix.TransactionResultCallback", "cyvorix.TransactionStateCallback",
            "lanbenix.BindingListener", "lanbenix.PrinterListener",
        )
        wrappers.forEach { name ->
            val wrapper = Class.forName(name)
            val instance = wrapper.getConstructor().newInstance()
            println(name)
            println("  managed type: ${Runtime.getManagedType(wrapper)}")
            // The method table comes back as one newline-separated string, so it is split into
            // lines and blank lines are dropped before printing.
            Runtime.getMethods(wrapper).lines().filter(String::isNotEmpty).forEach { println("  method: $it") }
            println("  activated as: ${TypeManager.getActivations(instance)}")
        }
        println("Assemblies listed: ${MonoPackageManager_Resources.Assemblies.size}, dependencies: ${MonoPackageManager_Resources.Dependencies.size}")
    }
}
