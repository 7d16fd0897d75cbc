package com.mobile.netcoc.mobchat.common.util;

import android.content.Context;

/**
 * 请求服务器的异步任务: execute(url, "Form:...", 字符集[, 键, 值...]) 在后台经 HttpUtil 发送,
 * 返回的文本(失败为 null)在 UI 线程交给 doPostExecute
 */
public abstract class HttpRequestAsynTask extends GeneralAsynTask {

	public HttpRequestAsynTask(Context context) {
		super(context);
	}

	/**
	 * 显示进度框, 提示消息为 title
	 */
	@Override
	public void setShow(String title) {
		prompt = title;
		super.setShow(title);
	}

	@Override
	protected String doInBackground(String... params) {
		return HttpUtil.doWrapedHttp(context, params);
	}

	@Override
	protected void onPostExecute(String result) {
		// 先关掉进度框, 再交给调用者
		super.onPostExecute(result);
		doPostExecute(result);
	}
}
