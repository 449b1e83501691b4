// Plain stand-in for the QQ sign-in SDK's (oicq.wlogin_sdk, outside code that can't be had)
// record of one signed-in account, as listed by WtloginHelper.GetAllLoginInfo.
package oicq.wlogin_sdk.sharemem;

public class WloginLoginInfo {
	public String mAccount;

	public WloginLoginInfo() {
	}

	public WloginLoginInfo(String account) {
		this.mAccount = account;
	}
}
