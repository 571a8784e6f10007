/*
 * Runs one network request off the UI thread. callback.beforeTask runs first. doInBackground sends
 * the first map through NetTool.upload when setUpload(true) was called, and through NetTool.post
 * with ident otherwise. The result, which is null if the call threw, then goes to
 * callback.afterTask.
 */
package com.norratec.aytTeacher.utils;

import android.os.AsyncTask;

import java.util.Map;

public class NetAsynTask extends AsyncTask<Map<String, Object>, Integer, String> {
	private String ident;
	private String url;
	private NetTaskCallback callback;
	private boolean isUpload = false;  //是否是上传的请求
	public NetAsynTask(String ident, String url, NetTaskCallback callback) {
		super();
		this.ident = ident; 
		this.callback = callback;
		this.url=url;
	}

	public void setUpload(boolean isUpload){
		this.isUpload=isUpload;
	}

	// 任务开始之前执行
	@Override
	protected void onPreExecute() {
		callback.beforeTask();
	}

	// 任务结束之后执行
		@Override
		protected void onPostExecute(String result) {
			callback.afterTask(result);
		}

	// 后台任务
	@Override
	protected String doInBackground(Map<String, Object>... params) {
		String result = null;
		try {
			// isUpload is read here, so setUpload must be called before execute.
			if (this.isUpload){
				result = NetTool.upload(url, params[0]);
			} else {
				result = NetTool.post(ident,url, params[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return result;
	}

	public interface NetTaskCallback{
		abstract void beforeTask();
		abstract void afterTask(String result);
	}
}
