/*
 * Runs a single HTTP GET or POST on a background thread and hands the outcome to an Android
 * Handler as a Message with what 0 and an HttpResult in obj. startThread resets the attempt
 * counter and starts a Thread whose run calls uploadData; on an exception, uploadData either
 * schedules reconnect, which re-runs uploadData on a timer thread, or calls connectFailed. The
 * connection, the attempt counter and one reused HttpResult are instance fields shared by every
 * attempt, so one instance serves one request at a time. Status 0 means a non-empty body was read
 * and status 1 means an empty body or failure.
 */
package com.pelrirel.utils;

import android.os.Handler;
import android.os.Message;

import com.pelrirel.log.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class HttpThread implements Runnable {

	public static class HttpResult {
		public int status;
		public String resp;
		
		@Override
		public String toString() {
			return "HttpResult [status=" + status + ", resp=" + resp + "]";
		}
	}
	
	public static int TYPE_POST = 0;
	
	public static int TYPE_GET = 1;
	
	String data;

	/**
	 * Seconds, multiplied by 1000 for both the connect and read timeouts.
	 */
	int CLIENT_TIMEOUT = 15;
	
	
	int CLIENT_SO_TIMEOUT = 15;

	/**
	 * Compared with relinkTimes after a failure; with 0, relinkTimes is already at least 1 there,
	 * so the first failure goes straight to connectFailed.
	 */
	int RETRY_TIMES = 0;

	/**
	 * Attempts made for the current request, incremented at the start of each uploadData and reset
	 * by startThread or by a final failure.
	 */
	int relinkTimes = 0;

	HttpURLConnection connection = null;

	HttpResult httpResult;

	BufferedReader reader = null;
	
	String url;
	
	int type = TYPE_GET;
	
	
	
	Handler handler; 

	public HttpThread(String url, String data, int type, Handler handler){
		
		this.type = type;
		this.data = data;
		httpResult = new HttpResult();
		this.handler = handler;
		this.url = url;
	}
	
	/**
	 * Leaves type at its default TYPE_GET.
	 */
	public HttpThread(String url, String data, Handler handler) {
		this.data = data;
		this.url = url;
		httpResult = new HttpResult();
		this.handler = handler;
	}
	
	public void startThread() {
		relinkTimes = 0;
		Thread thread = new Thread(this);
		thread.start();
	}

	@Override
	public void run() { 
		uploadData(); 
	}

	public void uploadData() {
		try {
			relinkTimes++;
			LogUtils.e("url:" + url);
			URL httpUrl = new URL(url);
			connection = (HttpURLConnection) httpUrl.openConnection();
			connection.setDoInput(true);
			
			// Any type other than TYPE_POST is sent as a GET.
			if(type == TYPE_POST) {
				connection.setRequestMethod("POST");
				connection.setConnectTimeout(CLIENT_TIMEOUT * 1000);
				connection.setReadTimeout(CLIENT_TIMEOUT * 1000);
				connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");
				connection.setRequestProperty("Accept-Charset","utf-8");
				// Content-Length counts UTF-8 bytes, so "é" counts as 2 rather than 1.
				connection.setRequestProperty("Content-Length", String.valueOf(data.getBytes("utf-8").length));
				connection.setDoOutput(true);
				connection.getOutputStream().write(data.getBytes());
			} else {
				connection.setDoOutput(false);
				connection.setRequestMethod("GET");
				connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");
				connection.setRequestProperty("Accept-Charset","utf-8");
				connection.setConnectTimeout(CLIENT_TIMEOUT * 1000);
				connection.setReadTimeout(CLIENT_TIMEOUT * 1000);
				
			}
			
			int rc = connection.getResponseCode();
			LogUtils.e("result = "+ rc);
			// Any status but 200, such as 404 or 302, becomes an IOException and takes the failure
			// path, giving status 1.
			if (rc != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP response code: " + rc);
			}
			
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String line = null;
			String result = "";
			// Each line gets a trailing newline, so a body "ok" is stored as "ok\n".
			while ((line = reader.readLine()) != null) {
				result += (line + "\n");
			}
			reader.close();
			
			// status 0 = success, 1 = empty response or failure
			if (!result.isEmpty()) {
				httpResult.resp = result;
				httpResult.status = 0;
			} else {
				httpResult.resp = "";
				httpResult.status = 1;
			}
			
			// sendMessage is called from this worker thread, and the Handler runs the message on
			// its own looper's thread.
			if (handler != null) {
				Message m = new Message();
				m.what = 0;
				m.obj = httpResult;
				handler.sendMessage(m);
			}
			
		} catch (Exception e) {
			LogUtils.e("HttpThread Exception:" + e.toString());
			
			if(relinkTimes < RETRY_TIMES) {
				reconnect();
			} else {
				relinkTimes = 0;
				String exceptionStr = e.toString();
				connectFailed("Exception",exceptionStr);
			}
			
		} finally{
			// Runs after success, after scheduling a retry, and after connectFailed, so the
			// connection is released on every path.
			closeConnect();
		}
	}

	/**
	 * Retries after a one-second delay on a daemon Timer thread; the re-run uploadData increments
	 * relinkTimes again.
	 */
	private void reconnect() {
		LogUtils.e("reconnect");
		
		Timer timer = new Timer(true);
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				closeConnect();
				uploadData();
			}
		};

		timer.schedule(task, 1000);
	}

	private void closeConnect() {
		LogUtils.e("closeConnect");

		try {
			if(connection != null) {
				connection.disconnect();
				connection = null;
			}
		} catch (Exception e) {
			LogUtils.e("Exception:" + e.toString());
		} 
	}
	
	/**
	 * Sends the same message shape as a success, so receivers must check status; errorTip and
	 * exceptionStr do not reach the result.
	 */
	private void connectFailed(String errorTip, String exceptionStr) {
		httpResult.resp = "";
		httpResult.status = 1;
		
		if (handler != null) {
			Message m = new Message();
			m.what = 0;
			m.obj = httpResult;
			handler.sendMessage(m);
		}
	}

}
