/*
 * Relays transaction results, in both entity and string form, and asBinder to a managed Mono peer
 * through native methods registered at class load.
 */
package cyvorix;

public class TransactionResultCallback
	extends cn.nexgo.smartconnect.listener.ITransactionResultListener.Stub
	implements
		mono.android.IGCUserPeer,
		cn.nexgo.smartconnect.listener.ITransactionResultListener,
		android.os.IInterface
{
	public static final String __md_methods;
	static {
		// Three handlers are bound. The asBinder line adds a fourth field naming the managed type
		// that declares its handler, which the two result lines leave out.
		__md_methods = 
			"n_onTransactionResult:(Lcn/nexgo/smartconnect/model/TransactionResultEntity;)V:GetOnTransactionResult_Lcn_nexgo_smartconnect_model_TransactionResultEntity_Handler\n" +
			"n_onTransactionV2Result:(Ljava/lang/String;)V:GetOnTransactionV2Result_Ljava_lang_String_Handler\n" +
			"n_asBinder:()Landroid/os/IBinder;:GetAsBinderHandler:Android.OS.IInterfaceInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"";
		mono.android.Runtime.register ("eastsoft.Mobile.Payments.eService.Droid.Callbacks.TransactionResultCallback, eastsoft.Mobile.Payments.eService.Droid", TransactionResultCallback.class, __md_methods);
	}


	public TransactionResultCallback ()
	{
		super ();
		if (getClass () == TransactionResultCallback.class)
			mono.android.TypeManager.Activate ("eastsoft.Mobile.Payments.eService.Droid.Callbacks.TransactionResultCallback, eastsoft.Mobile.Payments.eService.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onTransactionResult (cn.nexgo.smartconnect.model.TransactionResultEntity p0)
	{
		n_onTransactionResult (p0);
	}

	private native void n_onTransactionResult (cn.nexgo.smartconnect.model.TransactionResultEntity p0);


	public void onTransactionV2Result (java.lang.String p0)
	{
		n_onTransactionV2Result (p0);
	}

	private native void n_onTransactionV2Result (java.lang.String p0);


	/**
	 * Overrides the Stub's asBinder, so the IBinder used for this listener comes from the managed
	 * peer rather than from the Stub.
	 */
	public android.os.IBinder asBinder ()
	{
		return n_asBinder ();
	}

	private native android.os.IBinder n_asBinder ();

	/**
	 * Holds strong Java references on behalf of the managed peer so the Java collector does not
	 * reclaim them. It is created on the first add, and clearing empties it without dropping the
	 * list.
	 */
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
