/*
 * Uploads one file as a multipart form POST to IDoc.HOSTURL, with the parameters and their
 * signature in the query string. upload builds and sends the request and returns the reply text.
 * uploadFile passes chat attachments through it and only checks that a reply came. uploadFileSound
 * reads the reply through attachInfo and reports to the caller's Handler. All network work runs on
 * the calling thread.
 */
package com.mobile.netcoc.mobchat.common.record;

import android.content.Context;
import android.os.Handler;

import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.MD5Security;
import com.mobile.netcoc.mobchat.common.util.StreamTool;
import com.mobile.netcoc.mobchat.common.util.UtilTools;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 文件上传: 签名的 multipart 表单 POST 到 IDoc.HOSTURL
 */
public class UploadUtil {

	/**
	 * 日程语音附件上传完成的回调: number 为服务器的附件 id(oai_id), tag 为调用者给的标识
	 */
	public interface UpdateSoundImpl {
		public void updateSound(int number, int tag);
	}

	/**
	 * 上传聊天的语音(或图片)文件
	 * @param talkId 聊天室 id(chatid)
	 * @param type 附件类型(oci_attachtype): 2 语音, 4 图片
	 * @param seconds 语音秒数(vidtime), 图片为 0
	 * @param localId 本地消息 id
	 * @return 服务器回了 HTTP 200 时为 true
	 */
	public static boolean uploadFile(String talkId, String type, String seconds, File file,
			Context context, String localId) {
		// Any reply text counts as success, even one that reports an error; only a non-200 status
		// or an exception gives false.
		return upload(context, IDoc.MOBCHAT_SUBMIT_FILE,
				new String[] { "chatid", "oci_attachtype", "vidtime", "localid" },
				new String[] { talkId, type, seconds, localId }, file) != null;
	}

	/**
	 * 上传日程的语音附件(oai_type 2, 时长 oai_long), 在调用者的线程里执行。
	 * 成功时经 handler 调 soundImpl.updateSound(oai_id, tag); 然后发消息 arg1 = tag,
	 * arg2 = 1 成功 / 2 失败
	 */
	public static void uploadFileSound(File file, Context context, Handler handler,
			final UpdateSoundImpl soundImpl, final int tag, String seconds) {
		JSONObject info = attachInfo(upload(context, IDoc.MOBCHAT_CALENDAR_SUMBIT_PHONE,
				new String[] { "oai_type", "oai_long" }, new String[] { "2", seconds }, file));
		// optInt gives 0 when oai_id is missing or not a number, and 0 is treated like a failed
		// upload.
		final int number = info == null ? 0 : info.optInt("oai_id");
		if (number > 0 && soundImpl != null) {
			// updateSound runs on the handler's thread, and it is queued before the message below,
			// so a handler on one looper runs updateSound first.
			handler.post(new Runnable() {
				@Override
				public void run() {
					soundImpl.updateSound(number, tag);
				}
			});
		}
		// The message's what is 0, and the attachment id is not in it. For example, a reply with
		// oai_id 57 and tag 3 sends arg1 3 and arg2 1, while no reply sends arg1 3 and arg2 2.
		handler.sendMessage(handler.obtainMessage(0, tag, number > 0 ? 1 : 2));
	}

	/**
	 * 日程附件上传的回复 [{"cmd":..}, {"oai_id":.., "file_path":..}]: cmd > 0 时返回第二个元素,
	 * 否则(或回复为 null、不是这种 json)返回 null
	 */
	public static JSONObject attachInfo(String result) {
		try {
			JSONArray array = new JSONArray(result);
			// A reply array with a single element makes getJSONObject(1) throw, and the catch
			// turns that into null as well.
			return array.getJSONObject(0).getInt("cmd") > 0 ? array.getJSONObject(1) : null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 签名上传: POST HOSTURL?global_sessionid=..&global_userid=..&global_ip=..&global_api=api
	 * &k1=v1...&sign=.., sign = MD5(key|global_api=api|k1=v1|...|key); 正文是一个名为
	 * global_file、文件名 image.png 的 multipart 段, 边界 *****
	 * @return HTTP 200 时回复的文本, 否则(或出错)为 null
	 */
	public static String upload(Context context, String api, String[] keys, String[] values,
			File file) {
		String end = "\r\n";
		String twoHyphens = "--";
		String boundary = "*****";
		String name = "image.png";
		try {
			// The values go into the URL as raw text, the same text that is signed, in the same
			// order.
			StringBuilder signurl = new StringBuilder(IDoc.key + "|global_api=" + api);
			StringBuilder params = new StringBuilder();
			for (int i = 0; i < keys.length; i++) {
				signurl.append("|" + keys[i] + "=" + values[i]);
				params.append("&" + keys[i] + "=" + values[i]);
			}
			signurl.append("|" + IDoc.key);
			String actionUrl = IDoc.HOSTURL
					+ "?global_sessionid="
					+ UtilTools.getSessionid(context, Integer.valueOf(MoreContants.USERID))
					+ "&global_userid=" + MoreContants.USERID
					+ "&global_ip=" + UtilTools.getEid(context)
					+ "&global_api=" + api
					+ params
					+ "&sign=" + MD5Security.code(signurl.toString(), 32);

			HttpURLConnection con = (HttpURLConnection) new URL(actionUrl).openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			// This boundary must match the one written around the file part below.
			con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
			DataOutputStream ds = new DataOutputStream(con.getOutputStream());
			ds.writeBytes(twoHyphens + boundary + end);
			ds.writeBytes("Content-Disposition: form-data; name=\"global_file\";filename=\"" + name
					+ "\"" + end);
			// The empty line ends the part headers; no Content-Type is sent for the part.
			ds.writeBytes(end);
			FileInputStream fStream = new FileInputStream(file);
			try {
				// The file is copied in 1024-byte chunks until read returns -1, so an empty file
				// gives an empty part.
				byte[] buffer = new byte[1024];
				int length = -1;
				while ((length = fStream.read(buffer)) != -1) {
					ds.write(buffer, 0, length);
				}
			} finally {
				fStream.close();
			}
			ds.writeBytes(end);
			// The closing delimiter is the boundary with two hyphens on each side, here --*****--.
			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
			ds.flush();
			ds.close();
			// getResponseCode waits for the server's status line.
			if (con.getResponseCode() != 200) {
				return null;
			}
			// The reply is decoded as UTF-8 whatever charset the server declares.
			return new String(StreamTool.readStream(con.getInputStream()), "UTF-8");
		} catch (Exception e) {
			// Every failure, from a missing file to a lost connection, ends here and reaches the
			// caller only as null.
			e.printStackTrace();
			return null;
		}
	}
}
