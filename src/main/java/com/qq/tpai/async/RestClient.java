/*
 * Sends REST calls to the server at AppConfig.restUrl and returns each response decoded as a UTF-8
 * UniPacket. get, put and delete go through sendRequest to executeRequest, while post calls
 * executeRequest directly so it can attach files and use a 10 second connect timeout when files
 * are present. executeRequest builds the URL, opens the connection with ticket cookies, writes a
 * form or multipart body encoded by encodeBody, reads the reply, reports elapsed times and routes
 * failures through handleError. Behind a proxy only GET or POST is sent on the wire, and the real
 * method becomes the first path segment.
 */
package com.qq.tpai.async;

import android.net.Uri;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.HexUtil;
import com.qq.taf.jce.JceStruct;
import com.qq.tpai.AppConfig;
import com.qq.tpai.exception.RestException;
import com.qq.tpai.exception.TicketExchangeException;
import com.qq.tpai.exception.TicketUnauthorizedException;
import com.qq.tpai.extensions.request.MultipartFile;
import com.qq.tpai.util.EventReporter;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.Md5Utils;
import com.qq.tpai.util.NetworkUtils;
import com.qq.tpai.util.TicketUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import oicq.wlogin_sdk.tools.util;

public class RestClient {
	private static final String TAG = RestClient.class.getName();

	/**
	 * Path segments are added in order: the optional method segment, then resource plus .jce when
	 * id is null, or resource and then id plus .jce otherwise. For example, resource photo, id 5
	 * and method PUT give restUrl/PUT/photo/5.jce.
	 */
	private static Uri.Builder buildUrl(String resource, Long id, String method) {
		Uri.Builder builder = Uri.parse(AppConfig.restUrl).buildUpon();
		if (method != null) {
			builder.appendPath(method);
		}
		if (id == null) {
			builder.appendPath(resource + ".jce");
		} else {
			builder.appendPath(resource);
			builder.appendPath(id + ".jce");
		}
		return builder;
	}

	public static UniPacket get(String resource, Long id,
			Map<String, String> params) throws RestException,
			TicketExchangeException {
		return sendRequest("GET", resource, id, params, null, 60000, 60000);
	}

	public static UniPacket put(String resource, Long id,
			Map<String, String> params, JceStruct struct)
			throws RestException, TicketExchangeException {
		return sendRequest("PUT", resource, id, params, struct, 60000, 60000);
	}

	private static UniPacket sendRequest(String method, String resource,
			Long id, Map<String, String> params, JceStruct struct,
			int connectTimeOut, int readTimeout) throws RestException,
			TicketExchangeException {
		return executeRequest(method, resource, id, params, struct, null,
				connectTimeOut, readTimeout);
	}

	private static UniPacket executeRequest(String method, String resource,
			Long id, Map<String, String> params, JceStruct struct,
			ArrayList<MultipartFile> files, int connectTimeOut, int readTimeout)
			throws RestException, TicketExchangeException {
		// This packet is returned only on success. Every caught failure other than
		// TicketExchangeException ends in handleError, which always throws.
		UniPacket resultPack = new UniPacket();
		String restSuffix, replaceMethod;
		restSuffix = null;
		replaceMethod = method;
		// with a proxy only GET or POST is sent, the real method goes into the path
		if (NetworkUtils.isProxySet()) {
			replaceMethod = (method.equalsIgnoreCase("GET")) ? "GET" : "POST";
			restSuffix = method;
		}

		HttpURLConnection connection = null;

		try {
			Uri.Builder builder = buildUrl(resource, id, restSuffix);
			if (params != null) {
				Set<String> keys = params.keySet();
				for (String key : keys) {
					builder.appendQueryParameter(key, params.get(key));
				}
			}

			String urlString = builder.build().toString();
			long startTime = System.currentTimeMillis();

			connection = openConnection(replaceMethod, new URL(urlString),
					connectTimeOut, readTimeout);
			// Files force a multipart body and a struct alone gives a form body. With neither, the
			// request is only connected and sends no body.
			if (files != null && files.size() > 0) {
				writeMultipartBody(resource, struct, files, connection);
			} else if (struct != null) {
				writeFormBody(resource, struct, connection);
			} else {
				connection.connect();
			}

			long requestedTime = System.currentTimeMillis();
			// The timestamps split the call into setup plus sending, then reading plus decoding.
			// For example, start 0, sent 120 and end 450 report 450 120 330 GET followed by the
			// URL.
			byte[] bytes = readResponse(connection);
			resultPack.setEncodeName("UTF-8");
			resultPack.decode(bytes);

			long endTime = System.currentTimeMillis();
			String reportStr = (endTime - startTime)
					+ " "
					+ (requestedTime - startTime)
					+ " "
					+ (endTime - requestedTime)
					+ " " + method + " " + urlString;
			EventReporter.reportDuration("api_elapsed_time", reportStr);

		} catch (TicketExchangeException e) {
			// Keeps a ticket failure as its own exception type instead of wrapping it in
			// RestException.
			throw e;
		} catch (Exception e) {
			handleError(e, method, resource, id, params, null);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}

		return resultPack;
	}

	public static UniPacket post(String resource, Map<String, String> params,
			JceStruct struct, ArrayList<MultipartFile> files)
			throws RestException, TicketExchangeException {
		int connectTimeOut = (files != null && files.size() > 0) ? 10000
				: 60000; // if have files 10s else 60s
		return executeRequest("POST", resource, null, params, struct, files,
				connectTimeOut, 60000);
	}

	/**
	 * Puts the struct under the key data in a UniPacket whose servant name is the resource and
	 * whose function name is the given method. It then hex-encodes the packet so the body can
	 * travel as text, and returns null for a null struct.
	 */
	private static String encodeBody(String resource, String method,
			JceStruct struct) {
		if (struct == null) {
			return null;
		}
		UniPacket pack = new UniPacket();
		pack.setServantName(resource);
		pack.setFuncName(method);
		pack.setEncodeName("UTF-8"); /*set encode to utf-8*/
		pack.put("data", struct);
		String data = HexUtil.bytes2HexStr(pack.encode());
		LogUtil.debug(TAG, "Hex data is: " + data);
		return data;
	}

	private static HttpURLConnection openConnection(String method, URL url,
			int connectTimeOut, int readTimeout) throws TicketExchangeException,
			TicketUnauthorizedException, IOException {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		// set ticket
		connection.setRequestProperty("Cookie", buildCookie());
		connection.setRequestMethod(method);
		connection.setConnectTimeout(connectTimeOut);
		connection.setReadTimeout(readTimeout);
		LogUtil.debug(TAG, "Rest request url: " + url.toString());
		return connection;
	}

	public static Map<String, String> getAuthParams() {
		String SIG = "";
		try {
			// If no ticket can be obtained, st stays an empty string while uin is still filled in,
			// so ticket problems never make this method throw.
			SIG = util.buf_to_string(TicketUtil.getTicket()._sig);
		} catch (TicketUnauthorizedException e) {
			// make the SIG empty
			// nothing to do here
		} catch (TicketExchangeException e) {
			// nothing to do here
		}

		Map<String, String> authParams = new HashMap<String, String>(2);
		authParams.put("uin", String.valueOf(TicketUtil.getUin()));
		authParams.put("st", SIG);
		return authParams;
	}

	public static Map<String, String> stripSdkParams(Map<String, String> params) {
		// Removes the three SDK keys from the caller's own map and returns that same map; a null
		// map passes through unchanged.
		if (params != null) {
			params.remove("_app_version");
			params.remove("_sdk_version");
			params.remove("_ex_dif");
		}
		return params;
	}

	private static void writeString(DataOutputStream out, String str)
			throws IOException {
		try {
			writeBytes(out, str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// encode in UTF-8, should not throw exception here
		}
	}

	private static void writeBytes(DataOutputStream out, byte[] bytes)
			throws IOException {
		LogUtil.debug(TAG, new String(bytes));
		out.write(bytes);
	}

	private static void handleError(Exception e, String method,
			String resource, Long id, Map<String, String> params,
			String otherInfo) throws RestException {
		// Builds a message from whichever of resource, id, params and extra info are non-null,
		// then logs and reports it. It always ends by throwing a RestException that carries the
		// original exception as its cause.
		StringBuilder info = new StringBuilder("Rest " + method + " failed.");
		if (resource != null) {
			info.append("resource<" + resource + ">");
		}
		if (id != null) {
			info.append("id<" + id + ">");
		}
		if (params != null) {
			info.append("params<" + params.toString() + ">");
		}
		if (otherInfo != null) {
			info.append("post data<" + otherInfo + ">");
		}
		LogUtil.error(TAG, info.toString(), e);
		EventReporter.reportErrorTrace("api_error", TAG, info.toString());
		throw new RestException(info.toString(), e);
	}

	private static void writeFormBody(String resource, JceStruct struct,
			HttpURLConnection connection) throws IOException {
		String data = encodeBody(resource, "add", struct);
		connection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		// Content-Length uses the string length. This equals the byte count because hex text is
		// ASCII and DataOutputStream.writeBytes writes one byte per char.
		connection.setRequestProperty("Content-Length",
				String.valueOf(data.length()));
		connection.setDoOutput(true);
		connection.connect();
		DataOutputStream out = new DataOutputStream(
				connection.getOutputStream());
		out.writeBytes(data);
		out.flush();
		out.close();
	}

	private static void writeMultipartBody(String resource, JceStruct struct,
			ArrayList<MultipartFile> files, HttpURLConnection connection)
			throws IOException {
		// The boundary is the MD5 of the current millisecond time as a string. The first part,
		// named _jce_post_data, carries the hex-encoded struct, and each file follows as its own
		// part labelled with getName and getFileName.
		String BOUNDARY = Md5Utils
				.md5OfString(System.currentTimeMillis() + "");
		String PREFIX = "--";
		String LINE_END = "\r\n";
		connection.setRequestProperty("Connection", "Keep-Alive");
		connection.setRequestProperty("Charset", "UTF-8");
		connection.setRequestProperty("Content-Type",
				"multipart/form-data;boundary=" + BOUNDARY);
		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setUseCaches(false);
		connection.connect();
		DataOutputStream out = new DataOutputStream(
				connection.getOutputStream());
		writeString(out, PREFIX + BOUNDARY + LINE_END);
		writeString(out, "Content-Disposition: form-data; " + "name=\""
				+ "_jce_post_data\"" + LINE_END); // make it _jce_post_data
		writeString(out, LINE_END);
		writeString(out, encodeBody(resource, "add", struct));
		if (files != null && files.size() > 0) {
			for (MultipartFile file : files) {
				writeString(out, LINE_END + PREFIX + BOUNDARY + LINE_END);
				writeString(out, "Content-Disposition: form-data; " + "name=\""
						+ file.getName() + "\"; " + "filename=\""
						+ file.getFileName() + "\"" + LINE_END);
				writeString(out, LINE_END);
				writeBytes(out, file.getData());
			}
		}
		// Ends the body with a CRLF and then --BOUNDARY--, the closing delimiter that
		// multipart/form-data requires.
		writeString(out, LINE_END);
		writeString(out, PREFIX + BOUNDARY);
		writeString(out, PREFIX + LINE_END);

		out.flush();
		out.close();
	}

	private static byte[] readResponse(HttpURLConnection connection)
			throws IOException {
		// getInputStream throws IOException for error status codes, and executeRequest turns that
		// into a RestException. The body is read one byte at a time until the end of the stream.
		BufferedInputStream in = new BufferedInputStream(
				connection.getInputStream());
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int tmp = -1;
		while ((tmp = in.read()) != -1) {
			baos.write(tmp);
		}
		byte[] bytes = baos.toByteArray();
		in.close();
		baos.close();
		return bytes;
	}

	public static UniPacket delete(String resource, Long id,
			Map<String, String> params) throws RestException,
			TicketExchangeException {
		return sendRequest("DELETE", resource, id, params, null, 60000, 60000);
	}

	private static String buildCookie() throws TicketExchangeException,
			TicketUnauthorizedException {
		// Unlike getAuthParams, this method lets ticket failures propagate to its caller.
		String SIG = util.buf_to_string(TicketUtil.getTicket()._sig);
		String cookie = "REST_UIN=" + TicketUtil.getUin() + "; REST_ST=" + SIG;
		return cookie;
	}
}
