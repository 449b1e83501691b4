/*
 * Describes one REST call: its path, HTTP method, optional user id, query parameters, JCE body,
 * multipart files and form encoding. By default the method is GET and the encoding is FORM. Each
 * read of the parameters through getParams or toUrl stamps the map with the app version, the SDK
 * version and the ticket refresh timing, so these values reflect the moment of the read. toUrl
 * adds all parameters, in insertion order, as a query string on the base URL.
 */
package com.qq.tpai.extensions.request;

import android.net.Uri;

import com.qq.taf.jce.JceStruct;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.TicketUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class RequestHolder {
	private final static String TAG = RequestHolder.class.getName();

	@SuppressWarnings("unused")
	public enum ENCTYPE {
		FORM, FILES
	}

	public enum METHOD {
		GET, POST, PUT, DELETE
	}

	private String path;
	private Long userId;
	private LinkedHashMap<String, String> params;
	private METHOD method = METHOD.GET;
	private ENCTYPE enctype = ENCTYPE.FORM;
	/**
	 * Starts empty and is returned live by getFiles, so callers see files added later.
	 */
	private ArrayList<MultipartFile> files = new ArrayList<MultipartFile>();
	private String baseUrl;
	private JceStruct body;

	/**
	 * A non-null map is changed in place, so the map given to setParams gains these three keys and
	 * they are overwritten on each read. A null map is replaced by a fresh one that is never
	 * stored back, so every read then builds a new map. Example: with a refresh time of 1000 and a
	 * current time of 1500, _ex_dif is "1000,500".
	 */
	private LinkedHashMap<String, String> addDefaultParams(
			LinkedHashMap<String, String> params) {
		if (params == null) {
			params = new LinkedHashMap<String, String>();
		}
		params.put("_app_version",
				String.valueOf(TpaiApplication.getAppVersion()));
		params.put("_sdk_version",
				String.valueOf(TpaiApplication.getSDKVersion()));
		params.put("_ex_dif", TicketUtil.getRefreshTime()
				+ ","
				+ (System.currentTimeMillis() - TicketUtil.getRefreshTime()));
		return params;
	}

	private String buildUrl(LinkedHashMap<String, String> params) {
		String base = "";
		// A null or empty base URL falls back to "", so the result carries only the query part.
		if (getBaseUrl() != null && getBaseUrl().length() > 0) {
			base = getBaseUrl();
		}
		Uri.Builder builder = Uri.parse(base).buildUpon();
		if (params != null) {
			// LinkedHashMap keeps insertion order, so the query keys appear in the order they were
			// put; appendQueryParameter encodes each key and value.
			for (String key : params.keySet()) {
				builder.appendQueryParameter(key, params.get(key));
			}
		}
		LogUtil.debug(TAG, builder.toString());
		return builder.toString();
	}

	public METHOD getMethod() {
		return method;
	}

	public void setBody(JceStruct body) {
		this.body = body;
	}

	public void setEnctype(ENCTYPE enctype) {
		this.enctype = enctype;
	}

	public void setMethod(METHOD method) {
		this.method = method;
	}

	public void addFile(MultipartFile file) {
		files.add(file);
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setParams(LinkedHashMap<String, String> params) {
		this.params = params;
	}

	public ENCTYPE getEnctype() {
		return enctype;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getPath() {
		return path;
	}

	public Long getUserId() {
		return userId;
	}

	public LinkedHashMap<String, String> getParams() {
		// Unlike the other getters, this one adds the default parameters on every call (see
		// addDefaultParams).
		return addDefaultParams(params);
	}

	public String toUrl() {
		return buildUrl(getParams());
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public JceStruct getBody() {
		return body;
	}

	public ArrayList<MultipartFile> getFiles() {
		return files;
	}
}
