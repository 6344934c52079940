/*
 * Stand-in for the Nexgo SmartConnect SDK's model (not served by any registry): a Parcelable with
 * nothing more, since no member of it is called.
 */
package cn.nexgo.smartconnect.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RegisterResultEntity implements Parcelable {
	public static final Creator<RegisterResultEntity> CREATOR = new Creator<RegisterResultEntity> () {
		@Override
		public RegisterResultEntity createFromParcel (Parcel in)
		{
			return new RegisterResultEntity ();
		}

		@Override
		public RegisterResultEntity[] newArray (int size)
		{
			return new RegisterResultEntity [size];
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
