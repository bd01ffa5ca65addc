package mk.prv.json;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Blocking JSON requests for the background tasks. Bodies are decoded as ISO-8859-1, one char per
 * byte, because every caller re-decodes the text it reads as UTF-8. Each method returns null when
 * the request or the parsing fails.
 */
public class JSonP {

	public JSONObject getJSONFromGetUrl(String url) {
		try {
			return new JSONObject(request(url, null));
		} catch (Exception e) {
			return null;
		}
	}

	public JSONObject getJSONFromPost(String url, List<NameValuePair> params, String contentType) {
		try {
			return new JSONObject(request(url, form(params)));
		} catch (Exception e) {
			return null;
		}
	}

	public JSONArray getJSONArrayFromGet(String url, List<NameValuePair> params, String contentType) {
		try {
			String query = form(params);
			return new JSONArray(request(query.isEmpty() ? url : url + "?" + query, null));
		} catch (Exception e) {
			return null;
		}
	}

	public JSONArray getJSONArrayFromPost(String url, List<NameValuePair> params, String contentType) {
		try {
			return new JSONArray(request(url, form(params)));
		} catch (Exception e) {
			return null;
		}
	}

	/** The parameters as an application/x-www-form-urlencoded string. */
	private static String form(List<NameValuePair> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (NameValuePair p : params) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(p.getValue()), "UTF-8"));
			}
		}
		return sb.toString();
	}

	/** GET when body is null, otherwise a form POST. */
	private static String request(String url, String body) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setConnectTimeout(15000);
		con.setReadTimeout(15000);
		if (body != null) {
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = con.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
		}
		InputStream in = con.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		con.disconnect();
		return new String(bytes.toByteArray(), "ISO-8859-1");
	}
}
