// Part of the server stand-in (see TpaiServer): reads the multipart bodies of uploads.
package com.qq.tpai.server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

class Multipart {

	/**
	 * Puts each file part's bytes into files under its field name and returns the text of the
	 * "_jce_post_data" part (the hex packet).
	 */
	static String parse(byte[] body, String boundary, Map<String, byte[]> files) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		String data = null;
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int headerStart = start + delimiter.length;
			if (headerStart + 2 > body.length || body[headerStart] == '-') {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
			int next = indexOf(body, delimiter, headerEnd + 4);
			int end = next < 0 ? body.length : next;
			if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
				end -= 2;
			}
			String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
			String name = headers.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
			byte[] content = Arrays.copyOfRange(body, headerEnd + 4, end);
			if (headers.contains("filename=")) {
				files.put(name, content);
			} else if (name.equals("_jce_post_data")) {
				data = new String(content, StandardCharsets.UTF_8);
			}
			start = next;
		}
		return data;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
