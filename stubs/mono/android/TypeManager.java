/*
 * Stand-in for the Java side of Xamarin.Android's Mono runtime (a host, not rebuilt). Activate
 * records which Java instance got which managed peer, so that whoever plays the runtime can read
 * the activations back; no managed object is created.
 */
package mono.android;

import java.util.ArrayList;
import java.util.List;

public final class TypeManager {
	private static final List<Object[]> activations = new ArrayList<> ();

	private TypeManager ()
	{
	}

	public static synchronized void Activate (String managedType, String signature, Object instance, Object[] args)
	{
		activations.add (new Object[] { instance, managedType });
	}

	/** The managed types activated for this very instance, in activation order. */
	public static synchronized List<String> getActivations (Object instance)
	{
		List<String> types = new ArrayList<> ();
		for (Object[] activation : activations)
			if (activation [0] == instance)
				types.add ((String) activation [1]);
		return types;
	}
}
