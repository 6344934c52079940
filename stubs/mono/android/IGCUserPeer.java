/*
 * Stand-in for the Java side of Xamarin.Android's Mono runtime (a host, not rebuilt): the
 * interface through which the runtime's garbage collector keeps and drops the Java objects that a
 * managed peer references.
 */
package mono.android;

public interface IGCUserPeer {
	void monodroidAddReference (Object obj);

	void monodroidClearReferences ();
}
