// Plain stand-in for the QQ sign-in SDK's (oicq.wlogin_sdk, outside code that can't be had)
// helper class: only buf_to_string, which writes bytes as upper-case hex ("" for null).
package oicq.wlogin_sdk.tools;

public class util {
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	public static String buf_to_string(byte[] buf) {
		if (buf == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(buf.length * 2);
		for (byte b : buf) {
			sb.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
		}
		return sb.toString();
	}
}
