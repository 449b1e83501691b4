package com.qq.tpai.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.qq.tpai.TpaiApplication;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

public class Encrypt {

	/**
	 * Generate device signature
	 * 
	 * @return device signature
	 */
	public static String getDeviceSignature() {
		// gather device specific parameters to generate a device signature
		String tpai_unique_string = PreferenceHelper.getPreferences().getString(Md5Utils.md5OfString("tpai_unique_string"), "0");
		if ("0".equals(tpai_unique_string)) {
			TelephonyManager telephonyManager = ((TelephonyManager) TpaiApplication.self().getSystemService(Context.TELEPHONY_SERVICE));
			// IMEI
			tpai_unique_string = Md5Utils.md5OfString("" + telephonyManager.getDeviceId());
			PreferenceHelper.getPreferencesEditor()
					.putString(Md5Utils.md5OfString("tpai_unique_string"), tpai_unique_string).commit();

		}

		String tpai_phone_message = PreferenceHelper.getPreferences().getString(Md5Utils.md5OfString("tpai_phone_message"),
				"0");
		if ("0".equals(tpai_phone_message)) {

			StringBuffer deviceSign = new StringBuffer();
			deviceSign.append(Build.MODEL).append(Build.DEVICE).append(Build.CPU_ABI);
			tpai_phone_message = Md5Utils.md5OfString(deviceSign.toString());
			PreferenceHelper.getPreferencesEditor()
					.putString(Md5Utils.md5OfString("tpai_phone_message"), tpai_phone_message).commit();

		}

		return Md5Utils.md5OfString(tpai_phone_message + tpai_unique_string);
	}

	/**
	 * XOR-encode a string with a fixed key
	 * 
	 * @param msg
	 *            the string to be encoded
	 * @return the encoded string in hex, or an empty string for null or empty
	 *         input
	 */
	public static final String xorEncode(String msg) {
		String result = "";
		if (msg == null) {
			result = "";
		} else if (msg.length() == 0) {
			result = "";
		} else {
			BigInteger bit = new BigInteger(msg.getBytes()); // message binary
																// stream
			BigInteger xorBit = new BigInteger("51901"); // binary integer
															// key
			result = xorBit.xor(bit).toString(16);
		}
		return result;
	}

	/**
	 * Decode a hex string produced by {@link #xorEncode(String)}
	 * 
	 * @param msg
	 *            the encoded string
	 * @return the original string, or an empty string if it cannot be decoded
	 */
	public static final String xorDecode(String msg) {
		String result = "";
		if (msg == null) {
			result = "";
		} else if (msg.length() == 0) {
			result = "";
		} else {
			BigInteger xorBit = new BigInteger("51901"); // binary integer
															// key
			result = "";
			try {
				BigInteger decodeBit = new BigInteger(msg, 16).xor(xorBit);
				result = new String(decodeBit.toByteArray());
			} catch (Exception e) {
			}
		}
		return result;
	}

	private static String mixString(String source, String encryPwd) {
		String mixZone = "";
		long uin = TicketUtil.getUin();
		String userId = String.valueOf(getUserID());
		int length = source.length() / encryPwd.length();

		if (length < 2) {
			mixZone = source + encryPwd;
		} else {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < encryPwd.length(); i++) {
				// replace one character of each block of the noise with a
				// character of the encrypted string
				String branch = source.substring(i * length, (i + 1) * length);
				int position = (int) ((uin % (1024 * 128)) * (i + 1) % branch
						.length());
				String c = encryPwd.charAt(i) + "";
				sb.append(branch.substring(0, position));
				sb.append(c).append(branch.substring(position + 1));
			}
			sb.append("app.example");
			for (int i = 0; i < userId.length(); i++) {
				Integer integer = Integer.parseInt(userId.substring(i, i + 1));
				char c = (char) ((integer % 94) + 33);
				sb.append(c);
			}
			sb.append(encryPwd.length());

			char c1 = (char) ((int) (33 + ((Math.random() * 1024) % 94)));
			char c2 = (char) ((int) (33 + ((Math.random() * 1024) % 94)));
			sb.append(c1).append(c2);

			mixZone = sb.toString();
		}
		return mixZone;
	}

	private static String buildSeed() {
		int userId = getUserID();
		String uin = String.valueOf(TicketUtil.getUin());

		long desUID = userId % 10000000;
		long desUin = TicketUtil.getUin() % (64 * 8);
		long seedLong = (desUin * desUID);
		String seedStr = String.valueOf(userId) + seedLong + uin;

		StringBuffer sb = new StringBuffer();
		int domainLength = "www.app.example".length();
		for (int i = 0; i < seedStr.length(); i++) {
			sb.append(String.valueOf(Integer.parseInt(seedStr.substring(i,
					i + 1))
					* (userId % (i + 1))));
			sb.append("www.app.example".charAt(userId % 1024 * (i + 1)
					% domainLength));
		}
		sb.append("www.app.example");
		return Md5Utils.md5OfString(sb.toString() + Encrypt.getDeviceSignature());
	}

	private static String buildDisplayKey() {
		int id = getUserID();
		String key = Encrypt.getDeviceSignature();
		StringBuffer str = new StringBuffer();
		int seedWidth = TpaiApplication.getDisplayWidth();
		int seedHeight = TpaiApplication.getDisplayHeight();

		for (int i = 0; i < key.length(); i++) {
			char single = key.charAt(i);
			str.append((char) (((single % 100 + 1) * id) % 94 + 33));
			str.append((char) (((single % 100 + 1) * seedWidth) % 94 + 33));
			str.append((char) (((single % 100 + 1) * seedHeight) % 94 + 33));
		}
		return Md5Utils.md5OfString(str.toString() + Encrypt.getDeviceSignature());
	}

	/**
	 * MD5 digest of the UTF-8 bytes of a string
	 * 
	 * @param prevalue
	 * @return the digest as hex string
	 * @throws UnsupportedEncodingException
	 * @throws NoSuchAlgorithmException
	 */
	public static String md5(String prevalue)
			throws UnsupportedEncodingException, NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		digest.reset();
		digest.update(prevalue.getBytes("UTF-8"));
		return StringUtils.toHex(digest.digest());
	}
    
	private static String buildNoise() {
	    long uin = TicketUtil.getUin();
		int uid = getUserID();
		
		long desUin = uin % 1024 + 128*1;
		int desUid = uid % 1024 + 128*1;
		String seed = String.valueOf(desUin * desUid);
		String uinStr = String.valueOf(uin);
		String uidStr = String.valueOf(uid);
		
		int uinLength = uinStr.length();
		
		StringBuffer sb = new StringBuffer();
		int i = 0;
		for (; i < uidStr.length(); i++) {
			sb.append(uidStr.charAt(i));
			sb.append(uinStr.charAt(i % uinLength));
			sb.append(seed.charAt(i % seed.length()));
			
		}
		if (i < uinLength) sb.append(uinStr.substring(i));
		if (i < seed.length()) sb.append(seed.substring(i));
		
		String secertKey = sb.toString();
		StringBuffer sb2 = new StringBuffer();
		for (i = 0; i < secertKey.length() - 2; i++) {
			int k1 = Integer.parseInt(secertKey.substring(i, i + 2));
			int k2 = Integer.parseInt(secertKey.substring(i, i + 3));
			int k3 = Integer.parseInt(uinStr.substring((i % uinLength), (i % uinLength) + 1));
			
			int k = (k3 + 1) * k1;
			int c1 = (k % 94) + 33;
			k = (k3 + 1) * k2;
			int c2 = (k % 94) + 33;
			int c3 = (int)((k3 + 1) * k2 * (uin % 128) % 94) + 33;
			sb2.append((char) c1);
			sb2.append((char) c2);
			sb2.append((char) c3);
		}
		
		secertKey = sb2.toString();
		// the second pass is appended to the first one
		for (int j = 0; j < secertKey.length(); j ++){
			char c = secertKey.charAt(j);
			int k1 = Integer.parseInt(uinStr.substring((j % uinLength), (j % uinLength) + 1));
			int k = (k1 + 1) * c;
			char cc1 = (char) (k % 94 + 33);
			k = (k1 + 1) * c;
			k *= (uin % 128);
			char cc2 = (char) (k % 94 + 33);
			sb2.append(cc1);
			sb2.append(cc2);
		}
		return sb2.toString();
	}
	

	/**
	 * Middle 16 characters of the MD5 hex digest of a string
	 * 
	 * @return the shortened digest
	 * @throws UnsupportedEncodingException
	 * @throws NoSuchAlgorithmException
	 */
	public static String shortMd5(String prevalue)
			throws UnsupportedEncodingException, NoSuchAlgorithmException {
		return md5(prevalue).substring(8, 24);
	}

	/**
	 * Fetch user ID
	 * @return user ID
	 */
	private static int getUserID()  {
		int tpai_user_id =   PreferenceHelper.getPreferences().getInt("tpai_user_id", 0);
		if(tpai_user_id == 0 )
			LogUtil.errorReported("Encrypt", "Encrypt get userid is 0 .");
		return tpai_user_id;
	}

	
	/**
	 * Encrypt the original message
	 * 
	 * @param msg
	 * @return the encrypted message
	 */
	public static String encryptMessage(String msg) {
		msg = (msg == null) ? "" : msg;
		if (AesCipher.getKeyBytes() == null) {
			String seed = buildSeed();
			AesCipher.initKey(seed);
		}
		
		String time = String.valueOf(new Date().getTime());
		time = (time.substring(time.length() - 5));
		msg = (time + msg).trim();
		AesCipher.encrypt(msg);
		return AesCipher.getPlainText();
	}

	/**
	 * Decrypt encrypted message
	 * 
	 * @param msg
	 * @return original message
	 */
	public static String decryptMessage(String msg) {
		String decoded = "";
		if (msg == null) {
			decoded = "";
		} else {
			if (AesCipher.getKeyBytes() == null) {
				String seed = buildSeed();
				AesCipher.initKey(seed);
			}
			
			AesCipher.decrypt(msg.trim());
			decoded = AesCipher.getCipherText();
			if (!StringUtils.isNullOrEmpty(decoded)) {
				// NOTE: the prefix must be stripped
				decoded = decoded.substring(5);
			} else {
				decoded = "";
			}
		}
		return decoded;
	}
	
	/**
	 * Encrypt original message and combine noise with it
	 * 
	 * @param msg
	 * @return the encrypted message
	 */
	public static String obfuscate(String msg) {
		String encoded = "";
		if (StringUtils.isNullOrEmpty(msg)) {
			encoded = "";
		} else {
			//gen noise
			String noise = buildNoise();			
			//gen key			
			long uin = TicketUtil.getUin();
			String data = String.valueOf(uin) + String.valueOf(TpaiApplication.getCurrentUserId()) + getDeviceSignature();
			String key = Md5Utils.md5OfString(data);
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < 16; i++){
				sb.append(key.charAt(i)%10);
			}
			
			//encryption
			BigInteger bit = new BigInteger(msg.getBytes()); // message binary stream
			BigInteger xorBit = new BigInteger(sb.toString()); // binary integer key
			String value = xorBit.xor(bit).toString(16);
			
			encoded = Encrypt.mixString(noise, value);
		}
		
		return encoded;
	}
	
	
	/**
	 * Decrypt encrypted message
	 * 
	 * @param en_msg
	 * @return the original message
	 */
	public static String deobfuscate(String en_msg) {
		if (StringUtils.isNullOrEmpty(en_msg)){
			return null;
		}
		
		//get pwd
		long uin = TicketUtil.getUin();
		String data = String.valueOf(uin) + String.valueOf(TpaiApplication.getCurrentUserId())+ getDeviceSignature();
		String key = Md5Utils.md5OfString(data);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < 16; i++){
			sb.append(key.charAt(i)%10);
		}
		
		//extract encrypted string from raw string
		String encryBit = encryptMsg(en_msg);
		
		//decryption
		BigInteger xorBit = new BigInteger(sb.toString());
		try {
			BigInteger bit = new BigInteger(encryBit, 16);  // raw bit stream
			BigInteger decodeBit = bit.xor(xorBit);
			return new String(decodeBit.toByteArray()); // origin Message
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Encrypt new User token by AES algorithm
	 * 
	 * @param token
	 * @return encrypted token
	 */
	public static String encryptToken(String token) {
		String key = buildDisplayKey();
		AesCipher.initKey(key);
		
		int n = 4;
		StringBuffer st = new StringBuffer();
		for (int i = 0; i < n; i++){
			st.append(token.trim());
		}
		token = st.toString();
		AesCipher.encrypt(token);
		AesCipher.clearKeyBytes();
		return AesCipher.getPlainText();
	}

	/**
	 * Decrypt encrypted token
	 * 
	 * @param token
	 * @return the original token
	 */
	public static String decryptToken(String token) {
		String key = buildDisplayKey();
		AesCipher.initKey(key);
		AesCipher.decrypt(token.trim());
		AesCipher.clearKeyBytes();
		token =  AesCipher.getCipherText();
		return token != null ? token.substring(0, token.length()/4):null;
	}
	
	private static String encryptMsg(String msg) {
		String mixZone = "";
		long uin = TicketUtil.getUin();
        String userId = String.valueOf(getUserID());
        StringBuffer sb = new StringBuffer();
		sb.append("app.example");
		for (int i = 0; i < userId.length(); i++) {
			Integer integer = Integer.parseInt(userId.substring(i, i + 1));
			char c = (char) ((integer % 94) + 33);
			sb.append(c);
		}
		String encryPwd = sb.toString();
		int encryIndx = msg.lastIndexOf(encryPwd);
		if (-1 == encryIndx) {
			int length = buildNoise().length();
			if (msg.length() < length) {
				return null;
			}
			return msg.substring(length);
		}
		int noiseLength = Integer.parseInt(msg.substring(encryIndx + encryPwd.length(), msg.length() - 2));
		String message = msg.substring(0, encryIndx);

		int length = message.length() / noiseLength;
		StringBuffer sb1 = new StringBuffer();
		for (int i = 0; i < noiseLength; i++) {
			String branch = message.substring(i * length, (i + 1) * length);
			int position = (int) ((uin % (1024 * 128)) * (i + 1) % branch
					.length());
			char c1 = branch.charAt(position);
			sb1.append(c1);
		}
		mixZone = sb1.toString();
		return mixZone;
	}
}
