/*
 * Bridges the inquire-result listener Stub to a managed Mono peer. The static block registers one
 * native method with the Mono runtime, and the constructor activates the managed object. Each
 * onInquireResult call then goes straight to native code, while refList keeps Java objects
 * reachable for that peer.
 */
package cyvorix;

public class TransactionInquireCallback
	extends cn.nexgo.smartconnect.listener.IInquireResultListener.Stub
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// Each line has the form name:JNI signature:managed handler and ends with a newline; the
		// empty string closes the concatenation.
		__md_methods = 
			"n_onInquireResult:(Lcn/nexgo/smartconnect/model/InquireResultEntity;)V:GetOnInquireResult_Lcn_nexgo_smartconnect_model_InquireResultEntity_Handler\n" +
			"";
		mono.android.Runtime.register ("eastsoft.Mobile.Payments.eService.Droid.Callbacks.TransactionInquireCallback, eastsoft.Mobile.Payments.eService.Droid", TransactionInquireCallback.class, __md_methods);
	}


	public TransactionInquireCallback ()
	{
		super ();
		if (getClass () == TransactionInquireCallback.class)
			mono.android.TypeManager.Activate ("eastsoft.Mobile.Payments.eService.Droid.Callbacks.TransactionInquireCallback, eastsoft.Mobile.Payments.eService.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onInquireResult (cn.nexgo.smartconnect.model.InquireResultEntity p0)
	{
		n_onInquireResult (p0);
	}

	private native void n_onInquireResult (cn.nexgo.smartconnect.model.InquireResultEntity p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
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
