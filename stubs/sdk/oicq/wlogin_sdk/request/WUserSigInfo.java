// Plain stand-in for the QQ sign-in SDK's (oicq.wlogin_sdk, outside code that can't be had)
// signature holder passed along with each request; only the uin is carried. Parcelable so it can
// ride in a result Bundle.
package oicq.wlogin_sdk.request;

import android.os.Parcel;
import android.os.Parcelable;

public class WUserSigInfo implements Parcelable {
	public String uin;

	public WUserSigInfo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uin);
	}

	public static final Parcelable.Creator<WUserSigInfo> CREATOR = new Parcelable.Creator<WUserSigInfo>() {
		@Override
		public WUserSigInfo createFromParcel(Parcel in) {
			WUserSigInfo info = new WUserSigInfo();
			info.uin = in.readString();
			return info;
		}

		@Override
		public WUserSigInfo[] newArray(int size) {
			return new WUserSigInfo[size];
		}
	};
}
