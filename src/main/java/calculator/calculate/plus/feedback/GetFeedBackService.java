/*
 * Fetches feedback replies by posting the uid, product name and the last-seen time stored under
 * "time" in the "cache" preferences. When bound, a thread repeats this request every pollInterval
 * milliseconds, and each non-empty reply is broadcast on updateAction for the feedback activity.
 * When started, a single request merges the reply into CHATDATA.txt and then stops the service.
 * Network work runs on worker threads, and results return through a main-thread Handler keyed by
 * the what code (1 started, 2 bound). File updates lock FeedbackFileUtil.class, the lock the
 * activity uses to write the same file.
 */
package calculator.calculate.plus.feedback;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFeedBackService extends Service {
	public static final String className = "calculator.calculate.plus.feedback.GetFeedBackService";
	/**
	 * Computed once, when this class is first initialized, from the activity's productName at that
	 * moment; the activity's receiver filters on the same string.
	 */
	public static final String updateAction = "feedback.intent.action.UPDATE" + "."
			+ FeedBackMoreActivity.productName;
	/**
	 * Set true after a started request has merged new replies into the chat file.
	 */
	public static boolean dataUpdated = false;
	public JSONObject requestJson;
	public JSONArray messagesJson;
	public List<FeedbackItem> messages;
	public FeedbackItem newMessage;
	public String chatData;
	public String replyData;
	public Handler handler;
	private SharedPreferences prefs;
	private boolean polling = false;
	private Thread pollThread;
	/**
	 * Milliseconds slept between polls while bound.
	 */
	public int pollInterval = 600000;// 10分钟

	/**
	 * On HTTP 200, keeps the reply in replyData and sends a message with the given what code to
	 * the handler. The boolean result is false on every path, so outcomes reach callers only
	 * through that message. Other status codes and I/O errors send nothing.
	 */
	public boolean postRequest(String json, int what) {
		HttpURLConnection connection = null;
		URL url;
		try {
			url = new URL(System.getProperty("feedback.server", "http://203.0.113.10:8000") + "/web_feedback_wallpaper/feedback/reply.php");
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(5000);// 连接超时时间
			connection.setReadTimeout(5000);
			connection.setDoInput(true);// 允许输入流，即允许下载
			connection.setDoOutput(true);// 允许输出流，即允许上传
			connection.setUseCaches(false);// 不使用缓冲
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			connection.setRequestProperty("Charset", "utf-8");
			connection.connect();
			
			OutputStream outputStream = connection.getOutputStream();
			outputStream.write(json.getBytes());
			
			int responseCode = connection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				InputStream inputStream = connection.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
				// replyData ends as the last line of the body: for a body "a\nb" it is "b", and an
				// empty body leaves it as "".
				String line = "";
				do {
					replyData = line;
					line = reader.readLine();
				} while (line != null);
				inputStream.close();
				outputStream.close();
				Message msg = new Message();
				msg.what = what;
				handler.sendMessage(msg);
				return false;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Only one poll thread is started per binding cycle; onUnbind clears the flag and the
		// reference.
		if (pollThread == null) {
			polling = true;
			pollThread = new Thread() {
				@Override
				public void run() {
					while (polling) {
						try {
							// Preferences are reread each cycle so the newest "time" saved by the
							// activity's receiver goes into the next request.
							prefs = getSharedPreferences("cache",
									Activity.MODE_PRIVATE);
							try {
								requestJson.put("uid", FeedbackUtil.loadUid());
								requestJson.put("product_name",
										FeedBackMoreActivity.productName);
								requestJson.put("time",
										prefs.getLong("time", 0));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							postRequest(requestJson.toString(), 2);// 请求最新数据
							// An interrupt during the sleep is logged, and the loop checks polling
							// again.
							sleep(pollInterval);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			};
			pollThread.start();
		}
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		messagesJson = new JSONArray();
		// Initial request body for started requests; time is 0 when none has been stored.
		requestJson = new JSONObject();
		messages = new ArrayList<FeedbackItem>();
		newMessage = new FeedbackItem();

		prefs = getSharedPreferences("cache", Activity.MODE_PRIVATE);
		try {
			requestJson.put("uid", FeedbackUtil.loadUid());
			requestJson.put("product_name", FeedBackMoreActivity.productName);
			requestJson.put("time", prefs.getLong("time", 0));// 返回0或毫秒数时间戳
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (handler == null) {
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					Intent intent;
					switch (msg.what) {
					case 1:
						// A started request with no reply data stops the service without touching
						// the file.
						if (replyData == null || replyData.equals("")) {
							stopSelf();// 没有数据通知更新就结束该服务
							return;
						}
						Thread updateThread = new Thread(new Runnable() {
							@Override
							public void run() {
								// Reads the saved history, puts the new replies in front, writes
								// the whole list back, then empties the list so a later run starts
								// clean.
								synchronized (FeedbackFileUtil.class) { // one lock for the chat file, shared with FeedBackMoreActivity
									FeedbackFileUtil.ensureFile(
											FeedbackFileUtil.getFeedbackPath(FeedBackMoreActivity.productName),
											"CHATDATA.txt");
									chatData = FeedbackFileUtil.readFile(
											FeedbackFileUtil.getFeedbackPath(FeedBackMoreActivity.productName),
											"CHATDATA.txt");
									if (chatData != null && !chatData.equals("")) {
										messages.addAll(FeedbackUtil.parseItems(chatData));// 反序列化数据
									}

									messages.addAll(0, FeedbackUtil.parseItemsWithTime(replyData));
									messagesJson = FeedbackUtil.toJsonArray(messages);
									FeedbackFileUtil.writeFile(messagesJson.toString(),
											FeedbackFileUtil.getFeedbackPath(FeedBackMoreActivity.productName),
											"CHATDATA.txt");
									messages.clear();
									dataUpdated = true;
									stopSelf();
								}
							}
						});
						updateThread.start();
						break;
					case 2:
						intent = new Intent(updateAction);
						// Only non-empty replies are broadcast; the activity prepends them and
						// updates the stored time.
						if (replyData != null && !replyData.equals("")) {
							intent.putExtra("data", replyData);
							sendBroadcast(intent);// 通知界面更新数据
						}
						break;
					}
				}
			};
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		messagesJson = null;
		newMessage = null;
		messages = null;
		replyData = null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Thread getTheNewData = new Thread() {
			@Override
			public void run() {
				// Each start posts the one request built in onCreate, and its reply is handled as
				// code 1.
				postRequest(requestJson.toString(), 1);
			}
		};
		getTheNewData.start();
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	public boolean onUnbind(Intent intent) {
		// The loop ends after its current sleep, and dropping the reference lets the next bind
		// start a new thread.
		polling = false;
		pollThread = null;
		return super.onUnbind(intent);
	}
}
