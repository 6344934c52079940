/*
 * Implements the bind callback interface on a plain Object and forwards onBind, with its IBinder,
 * and onUnBind to a managed Mono peer registered at class load.
 */
package lanbenix;

public class BindingListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		pl.dorlavio.ipc.bridge.BindCallback
{
	public static final String __md_methods;
	static {
		// Both lines end with a fourth field naming the managed invoker type and assembly that
		// declare the handler.
		__md_methods = 
			"n_onBind:(Landroid/os/IBinder;)V:GetOnBind_Landroid_os_IBinder_Handler:PL.Pep.Ipc.Bridge.IBindCallbackInvoker, eastsoft.Mobile.Printers.Pep.Binding\n" +
			"n_onUnBind:()V:GetOnUnBindHandler:PL.Pep.Ipc.Bridge.IBindCallbackInvoker, eastsoft.Mobile.Printers.Pep.Binding\n" +
			"";
		mono.android.Runtime.register ("eastsoft.Mobile.Printers.Pep.Droid.Listener.BindingListener, eastsoft.Mobile.Printers.Pep.Droid", BindingListener.class, __md_methods);
	}


	public BindingListener ()
	{
		super ();
		if (getClass () == BindingListener.class)
			mono.android.TypeManager.Activate ("eastsoft.Mobile.Printers.Pep.Droid.Listener.BindingListener, eastsoft.Mobile.Printers.Pep.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onBind (android.os.IBinder p0)
	{
		n_onBind (p0);
	}

	private native void n_onBind (android.os.IBinder p0);


	public void onUnBind ()
	{
		n_onUnBind ();
	}

	private native void n_onUnBind ();

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Clearing releases the held references to Java's collector but keeps the list for later adds.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
