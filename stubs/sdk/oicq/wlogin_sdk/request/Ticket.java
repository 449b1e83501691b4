// Plain stand-in for the QQ sign-in SDK's (oicq.wlogin_sdk, outside code that can't be had)
// ticket: just the signature bytes the app sends as REST_ST. Made by WtloginHelper.
package oicq.wlogin_sdk.request;

public class Ticket {
	public byte[] _sig;

	public Ticket() {
	}

	public Ticket(byte[] sig) {
		this._sig = sig;
	}
}
