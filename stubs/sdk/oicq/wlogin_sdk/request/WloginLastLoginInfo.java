// Plain stand-in for the QQ sign-in SDK's (oicq.wlogin_sdk, outside code that can't be had)
// last-login record: the account last signed in on this device.
package oicq.wlogin_sdk.request;

public class WloginLastLoginInfo {
	public String mAccount;

	public WloginLastLoginInfo() {
	}

	public WloginLastLoginInfo(String account) {
		this.mAccount = account;
	}
}
