/*
 * Reports printer outcomes to a managed Mono peer. The Stub's onError with its response object,
 * onSuccess with no data, and asBinder are each forwarded to a native method registered when the
 * class loads.
 */
package lanbenix;

public class PrinterListener
	extends pl.dorlavio.ipc.printer.callback.PrinterApiCallback.Stub
	implements
		mono.android.IGCUserPeer,
		pl.dorlavio.ipc.printer.callback.PrinterApiCallback,
		android.os.IInterface
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onError:(Lpl/dorlavio/ipc/printer/model/PrinterErrorIpcResponse;)V:GetOnError_Lpl_dorlavio_ipc_printer_model_PrinterErrorIpcResponse_Handler\n" +
			"n_onSuccess:()V:GetOnSuccessHandler\n" +
			"n_asBinder:()Landroid/os/IBinder;:GetAsBinderHandler:Android.OS.IInterfaceInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"";
		mono.android.Runtime.register ("eastsoft.Mobile.Printers.Pep.Droid.Listener.PrinterListener, eastsoft.Mobile.Printers.Pep.Droid", PrinterListener.class, __md_methods);
	}


	public PrinterListener ()
	{
		super ();
		// The exact-class check keeps a subclass from activating this managed type; the empty
		// string and empty array select the managed constructor with no parameters.
		if (getClass () == PrinterListener.class)
			mono.android.TypeManager.Activate ("eastsoft.Mobile.Printers.Pep.Droid.Listener.PrinterListener, eastsoft.Mobile.Printers.Pep.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onError (pl.dorlavio.ipc.printer.model.PrinterErrorIpcResponse p0)
	{
		n_onError (p0);
	}

	private native void n_onError (pl.dorlavio.ipc.printer.model.PrinterErrorIpcResponse p0);


	public void onSuccess ()
	{
		n_onSuccess ();
	}

	private native void n_onSuccess ();


	/**
	 * The managed peer supplies the IBinder here instead of the Stub, with its handler declared on
	 * the interface invoker named in __md_methods.
	 */
	public android.os.IBinder asBinder ()
	{
		return n_asBinder ();
	}

	private native android.os.IBinder n_asBinder ();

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
