/*
 * Forwards both register callbacks of the listener Stub to a managed Mono peer, which is
 * registered once when the class loads.
 */
package cyvorix;

public class TransactionRegisterCallback
	extends cn.nexgo.smartconnect.listener.ITransactionRegisterListener.Stub
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onRegisterResult:(Lcn/nexgo/smartconnect/model/RegisterResultEntity;)V:GetOnRegisterResult_Lcn_nexgo_smartconnect_model_RegisterResultEntity_Handler\n" +
			"n_onRegisterV2Result:(Ljava/lang/String;)V:GetOnRegisterV2Result_Ljava_lang_String_Handler\n" +
			"";
		// Binds each n_ method listed in __md_methods to the handler named on its line, so this
		// must run before any callback arrives.
		mono.android.Runtime.register ("eastsoft.Mobile.Payments.eService.Droid.Callbacks.TransactionRegisterCallback, eastsoft.Mobile.Payments.eService.Droid", TransactionRegisterCallback.class, __md_methods);
	}


	public TransactionRegisterCallback ()
	{
		super ();
		// Only an instance of exactly this class activates its managed peer here, with an empty
		// signature and no arguments. A subclass skips this so its own constructor can activate
		// the managed type that matches it.
		if (getClass () == TransactionRegisterCallback.class)
			mono.android.TypeManager.Activate ("eastsoft.Mobile.Payments.eService.Droid.Callbacks.TransactionRegisterCallback, eastsoft.Mobile.Payments.eService.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onRegisterResult (cn.nexgo.smartconnect.model.RegisterResultEntity p0)
	{
		n_onRegisterResult (p0);
	}

	private native void n_onRegisterResult (cn.nexgo.smartconnect.model.RegisterResultEntity p0);


	public void onRegisterV2Result (java.lang.String p0)
	{
		n_onRegisterV2Result (p0);
	}

	private native void n_onRegisterV2Result (java.lang.String p0);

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
