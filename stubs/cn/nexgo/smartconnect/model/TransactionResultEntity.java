/*
 * Stand-in for the Nexgo SmartConnect SDK's model (not served by any registry): a Parcelable with
 * nothing more, since no member of it is called.
 */
package cn.nexgo.smartconnect.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TransactionResultEntity implements Parcelable {
	public static final Creator<TransactionResultEntity> CREATOR = new Creator<TransactionResultEntity> () {
		@Override
		public TransactionResultEntity createFromParcel (Parcel in)
		{
			return new TransactionResultEntity ();
		}

		@Override
		public TransactionResultEntity[] newArray (int size)
		{
			return new TransactionResultEntity [size];
		}
	};

	@Override
	public int describeContents ()
	{
		return 0;
	}

	@Override
	public void writeToParcel (Parcel dest, int flags)
	{
	}
}
