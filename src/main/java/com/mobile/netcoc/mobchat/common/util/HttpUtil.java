/*
 * Sends a form POST built from the app's string request format and returns the reply text. The
 * second parameter is split into fields, and extra key/value pairs are appended as they are. The
 * whole form is URL-encoded in the given charset. Each call makes a new client with 20-second
 * connect and read timeouts and shuts it down afterwards.
 */
package com.mobile.netcoc.mobchat.common.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 把 "Form:key:value;key:value..." 形式的请求串转成表单 POST 发给服务器
 */
public class HttpUtil {

	private static final String FORM = "Form:";
	private static final int TIME_OUT = 20 * 1000;

	/**
	 * @param context 调用者(发送本身不需要)
	 * @param params {url, "Form:key:value;...", 字符集, 键, 值...}; 没有字符集时用 UTF-8。
	 *               字符集后成对的键和值原样放进表单, 用户输入的文字这样传, 其中的 ";" ":" 不会拆出别的字段
	 * @return HTTP 200 时返回的文本, 其它状态或任何异常返回 null
	 */
	public static String doWrapedHttp(Context context, String[] params) {
		// The same charset both encodes the form and decodes the reply.
		String charset = params.length > 2 && params[2] != null ? params[2] : "UTF-8";
		DefaultHttpClient httpClient = null;
		try {
			// 串按 ";" 拆成键值对, 每对在第一个 ":" 处分开; 值里的 ":" 保留
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			// With fewer than two params, the index error lands in the catch and the call returns
			// null.
			String form = params[1].startsWith(FORM) ? params[1].substring(FORM.length()) : params[1];
			// For example, Form:name:a:b;note:x;y gives name=a:b and note=x;y. A segment with no
			// key (no ':' or a leading ':') joins the previous value, or is dropped when no pair
			// comes before it. Empty segments are dropped.
			for (String segment : form.split(";")) {
				int colon = segment.indexOf(':');
				if (colon > 0) {
					pairs.add(new BasicNameValuePair(segment.substring(0, colon), segment.substring(colon + 1)));
				} else if (segment.length() > 0 && !pairs.isEmpty()) {
					// 没有 ":" 的一段是上一个值里的 ";" 拆出来的, 接回上一个值
					NameValuePair last = pairs.remove(pairs.size() - 1);
					pairs.add(new BasicNameValuePair(last.getName(), last.getValue() + ";" + segment));
				}
			}
			// Pairs need both members. For example, 6 params add the pair at 3 and 4 and ignore
			// params[5].
			for (int i = 3; i + 1 < params.length; i += 2) {
				pairs.add(new BasicNameValuePair(params[i], params[i + 1]));
			}
			HttpPost httpPost = new HttpPost(params[0]);
			// 键和值都按字符集做百分号编码, Content-Type: application/x-www-form-urlencoded; charset=<charset>
			httpPost.setEntity(new UrlEncodedFormEntity(pairs, charset));

			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpParams, TIME_OUT);
			httpClient = new DefaultHttpClient(httpParams);
			HttpResponse httpResp = httpClient.execute(httpPost);
			if (httpResp.getStatusLine().getStatusCode() == 200) {
				// Any other status falls through to return null, the same as an error.
				return EntityUtils.toString(httpResp.getEntity(), charset);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpClient != null) {
				// The connection manager is shut down even when an exception ended the call.
				httpClient.getConnectionManager().shutdown();
			}
		}
		return null;
	}
}
