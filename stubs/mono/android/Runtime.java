/*
 * Stand-in for the Java side of Xamarin.Android's Mono runtime (a host, not rebuilt). register
 * keeps each callable wrapper's managed type name and method table, so that whoever plays the
 * runtime can read them back; no managed code is loaded and no native method is bound.
 */
package mono.android;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Runtime {
	private static final Map<Class<?>, String> managedTypes = new ConcurrentHashMap<> ();
	private static final Map<Class<?>, String> methodTables = new ConcurrentHashMap<> ();

	private Runtime ()
	{
	}

	public static void register (String managedType, Class<?> type, String methods)
	{
		managedTypes.put (type, managedType);
		methodTables.put (type, methods);
	}

	/** The assembly-qualified managed type registered for the class, or null. */
	public static String getManagedType (Class<?> type)
	{
		return managedTypes.get (type);
	}

	/** The __md_methods table registered for the class, or null. */
	public static String getMethods (Class<?> type)
	{
		return methodTables.get (type);
	}
}
