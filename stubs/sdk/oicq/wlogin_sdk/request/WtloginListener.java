// Plain stand-in for the QQ sign-in SDK's (oicq.wlogin_sdk, outside code that can't be had)
// listener: a class with no-op callbacks that the app's anonymous subclasses override (and may
// call super on). WtloginHelper calls these on a thread of its own, never the main thread.
package oicq.wlogin_sdk.request;

import oicq.wlogin_sdk.tools.ErrMsg;

public class WtloginListener {

	public void OnGetStWithPasswd(String account, long appid, int subAppid, long sigMap,
			String passwd, WUserSigInfo sigInfo, int ret, ErrMsg msg) {
	}

	public void OnGetStWithoutPasswd(String account, long srcAppid, long dstAppid, int sigMap,
			long dstSubAppid, WUserSigInfo sigInfo, int ret, ErrMsg msg) {
	}

	public void OnCheckPictureAndGetSt(String account, byte[] pictureContent, WUserSigInfo sigInfo,
			int ret, ErrMsg msg) {
	}

	public void OnRefreshPictureData(String account, WUserSigInfo sigInfo, byte[] pictureContent,
			int ret, ErrMsg msg) {
	}
}
