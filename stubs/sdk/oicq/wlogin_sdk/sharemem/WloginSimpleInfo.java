// Plain stand-in for the QQ sign-in SDK's (oicq.wlogin_sdk, outside code that can't be had)
// basic user info, filled by WtloginHelper.GetBasicUserInfo: the uin and the UTF-8 nickname.
package oicq.wlogin_sdk.sharemem;

public class WloginSimpleInfo {
	public long _uin;
	public byte[] _nick = new byte[0];

	public WloginSimpleInfo() {
	}
}
