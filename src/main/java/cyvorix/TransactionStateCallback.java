/*
 * Passes each state-result string from the listener Stub to a managed Mono peer through one
 * registered native method.
 */
package cyvorix;

public class TransactionStateCallback
	extends cn.nexgo.smartconnect.listener.IStateResultListener.Stub
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onStateResult:(Ljava/lang/String;)V:GetOnStateResult_Ljava_lang_String_Handler\n" +
			"";
		mono.android.Runtime.register ("eastsoft.Mobile.Payments.eService.Droid.Callbacks.TransactionStateCallback, eastsoft.Mobile.Payments.eService.Droid", TransactionStateCallback.class, __md_methods);
	}


	public TransactionStateCallback ()
	{
		super ();
		if (getClass () == TransactionStateCallback.class)
			mono.android.TypeManager.Activate ("eastsoft.Mobile.Payments.eService.Droid.Callbacks.TransactionStateCallback, eastsoft.Mobile.Payments.eService.Droid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * No work happens on the Java side; the string, null included, goes unchanged to the managed
	 * handler.
	 */
	public void onStateResult (java.lang.String p0)
	{
		n_onStateResult (p0);
	}

	private native void n_onStateResult (java.lang.String p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is made lazily, so an instance that never gets a reference allocates none.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
