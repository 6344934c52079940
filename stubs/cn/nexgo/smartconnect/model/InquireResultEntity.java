/*
 * Stand-in for the Nexgo SmartConnect SDK's model (not served by any registry): a Parcelable with
 * nothing more, since no member of it is called.
 */
package cn.nexgo.smartconnect.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InquireResultEntity implements Parcelable {
	public static final Creator<InquireResultEntity> CREATOR = new Creator<InquireResultEntity> () {
		@Override
		public InquireResultEntity createFromParcel (Parcel in)
		{
			return new InquireResultEntity ();
		}

		@Override
		public InquireResultEntity[] newArray (int size)
		{
			return new InquireResultEntity [size];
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
