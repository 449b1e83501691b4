// Plain stand-in for the QQ sign-in SDK's (oicq.wlogin_sdk, outside code that can't be had)
// error message: a title and a message, Parcelable so it can ride in a result Bundle.
package oicq.wlogin_sdk.tools;

import android.os.Parcel;
import android.os.Parcelable;

public class ErrMsg implements Parcelable {
	private String title = "";
	private String message = "";

	public ErrMsg() {
	}

	public ErrMsg(String title, String message) {
		this.title = title == null ? "" : title;
		this.message = message == null ? "" : message;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(message);
	}

	public static final Parcelable.Creator<ErrMsg> CREATOR = new Parcelable.Creator<ErrMsg>() {
		@Override
		public ErrMsg createFromParcel(Parcel in) {
			return new ErrMsg(in.readString(), in.readString());
		}

		@Override
		public ErrMsg[] newArray(int size) {
			return new ErrMsg[size];
		}
	};

	@Override
	public String toString() {
		return title + ": " + message;
	}
}
