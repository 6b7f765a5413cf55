/*
 * Shows a feedback chat screen where the user types a message, can attach a gallery image, and
 * submits it as JSON to a feedback endpoint, with earlier messages and replies listed below.
 * initView wires the views and fills a reusable FeedbackExtras request with device and package
 * details. It also loads CHATDATA.txt on a worker thread, which reports back through a main-thread
 * Handler (100 sent, 200 failed, 300 loaded). While started, the activity binds GetFeedBackService
 * and prepends the replies it broadcasts. On stop it writes the whole list back to the chat file
 * under the lock it shares with that service.
 */
package calculator.calculate.plus.feedback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import calculator.plus.calculator.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * status_bar_color 状态栏颜色 product_name 产品名 product_version 产品版本 product_version_code 产品版本号
 */
public class FeedBackMoreActivity extends Activity implements View.OnClickListener {
	/**
	 * Reset to true in initView and on every touch of the list.
	 */
	public static boolean needRefresh = true;
	private ListView listView;
	private EditText contentInput;
	private EditText emailInput;
	private TextView imagePathView;
	private Button submitButton;
	private RelativeLayout pickImageLayout;
	private LinearLayout backLayout;
	private ImageView backButton;
	/**
	 * Filled from the launching intent's extras; initView copies them into the request, but they
	 * are replaced by the installed package's values whenever the package lookup succeeds.
	 */
	public String productVersion;
	public String productVersionCode;

	public int statusBarColor;

	/**
	 * The single outgoing request, reused across submits: content, email and image are overwritten
	 * on each submit, and image and screenshot are cleared after a success.
	 */
	private FeedbackExtras request;
	/**
	 * Holds the request only while a submit is in flight; the worker thread serializes it and
	 * clears the list in its finally block.
	 */
	private List<FeedbackExtras> pendingRequests;
	private Handler handler;
	/**
	 * Text captured at submit time; the handler reuses it for the local echo on success or for the
	 * saved draft on failure.
	 */
	private String content;
	private String email;
	private FeedbackListAdapter adapter;
	private List<FeedbackItem> messages;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private String imagePath;
	private Bitmap screenshot;// 截图
	private ImageView screenshotView; // 截图视图

	/**
	 * Default name, replaced in onCreate by a validated product_name extra; it names the chat
	 * file's folder through getFeedbackPath and is read statically by GetFeedBackService.
	 */
	public static String productName = "calculator";
	private String chatData;
	private JSONArray cacheArray; // 聊天记录数据缓存

	private TelephonyManager telephonyManager;
	private ProgressDialog progressDialog;
	private FeedbackItem newMessage;

	/**
	 * Base address comes from the feedback.server system property when set, otherwise from the
	 * built-in default.
	 */
	private final String uploadUrl = System.getProperty("feedback.server", "http://203.0.113.10:8000") + "/web_feedback_wallpaper/feedback/insertdb_back.php";
	/**
	 * Callbacks do nothing; the binding's effect is that GetFeedBackService.onBind starts its
	 * polling thread and unbinding stops it.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

		}
	};
	public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The service broadcasts the raw reply string in the data extra; a missing or empty
			// extra is ignored.
			if (GetFeedBackService.updateAction.equals(intent.getAction())) {
				String json = intent.getStringExtra("data");
				if (json == null || json.equals("")) {
					return;
				}
				// New replies are put at the front of the list, the same end where submitted
				// messages are added.
				messages.addAll(0, FeedbackUtil.parseItemsWithTime(json));

				// Stores the largest item time under "time", which the service sends with each
				// poll; e.g. times 1000, 3000, 2000 store 3000. Nothing is written when the list
				// is empty.
				long latestTime = 0;
				if (!messages.isEmpty()) {
					for (FeedbackItem item : messages) {
						if (latestTime < item.getTimeMillis()) {
							latestTime = item.getTimeMillis();
						}
					}
					prefsEditor.putLong("time", latestTime).commit();
				}
				adapter.notifyDataSetChanged();
			}
		}
	};

	private TextWatcher contentWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Submit is clickable only while the message box has text, so clearing the box after a
			// successful send disables it again.
			if (s.length() > 0) {
				submitButton.setClickable(true);
				submitButton.setBackgroundResource(R.drawable.c2);
			} else {
				submitButton.setClickable(false);
				submitButton.setBackgroundResource(R.drawable.h);
			}
		}
	};

	/*
	 * 选择图片
	 */
	private void pickImage(int requestCode) {
		try {
			// Request code 1 is the one onActivityResult accepts; if starting the pick fails, for
			// example when no app handles it, a toast is shown instead.
			Intent intent = new Intent("android.intent.action.PICK");
			intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this,
					this.getResources().getString(R.string.eo),
					Toast.LENGTH_SHORT).show();
		}
	}

	/*
	 * 列表数据组合成json
	 */
	public String toJson(List<FeedbackExtras> list) throws JSONException {
		// Only the first queued request is serialized; a null or empty list gives an empty string.
		JSONObject json = new JSONObject();
		if (list != null && list.size() > 0) {
			json.put("uid", list.get(0).getUid());
			json.put("content", list.get(0).getContent());
			json.put("email", list.get(0).getEmail());
			json.put("phone_model", list.get(0).getPhoneModel());
			json.put("android_version", list.get(0).getAndroidVersion());
			json.put("country", list.get(0).getCountry());
			json.put("operator", list.get(0).getOperator());
			json.put("image", list.get(0).getImage());
			json.put("screenshot", list.get(0).getScreenshot());
			json.put("product_name", list.get(0).getProductName());
			json.put("product_version", list.get(0).getProductVersion());
			json.put("product_version_code", list.get(0).getProductVersionCode());
			return json.toString();
		}
		return "";
	}

	/*
	 * 初始化
	 */
	public void initView() {
		backLayout = (LinearLayout) findViewById(R.id.bw);
		backButton = (ImageView) findViewById(R.id.bv);
		contentInput = (EditText) findViewById(R.id.gw);
		emailInput = (EditText) findViewById(R.id.gv);
		imagePathView = (TextView) findViewById(R.id.h1);
		submitButton = (Button) findViewById(R.id.gt);
		pickImageLayout = (RelativeLayout) findViewById(R.id.h0);
		listView = (ListView) findViewById(R.id.gy);
		screenshotView = (ImageView) findViewById(R.id.image);

		backLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);

		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("");
		progressDialog.setMessage(this.getResources().getString(R.string.ep));
		progressDialog.setCancelable(false);

		contentInput.addTextChangedListener(contentWatcher);

		pickImageLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		pendingRequests = new ArrayList<FeedbackExtras>();
		request = new FeedbackExtras();
		messages = new ArrayList<FeedbackItem>();

		// Restores any unsent draft saved under content_cache by a failed or offline submit.
		prefs = getSharedPreferences("cache", Activity.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		contentInput.setText(prefs.getString("content_cache", ""));
		needRefresh = true;

		if (cacheArray == null) {
			cacheArray = new JSONArray();
		}

		telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// 信息初始化
		request.setUid(FeedbackUtil.loadUid());
		request.setPhoneModel(Build.MODEL);
		request.setAndroidVersion(Build.VERSION.RELEASE);
		request.setCountry(telephonyManager.getNetworkCountryIso());
		request.setOperator(telephonyManager.getNetworkOperatorName());
		Log.i("FeedBackMoreActivity",telephonyManager.getNetworkCountryIso()+" "+telephonyManager.getNetworkOperatorName());
		request.setProductName(productName);
		request.setProductVersion(productVersion);
		request.setProductVersionCode(productVersionCode);

		// Overrides the intent-supplied version values with the installed package's; if the lookup
		// throws, the intent values stay.
		try {
			request.setProductVersion(this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0).versionName);
			request.setProductVersionCode(String.valueOf(this.getPackageManager()
					.getPackageInfo(this.getPackageName(), 0).versionCode));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Created before the load thread starts because that thread posts code 300 to it. A
		// no-argument Handler runs on the creating thread, here the main thread, so its messages
		// run only after initView returns and the adapter is set.
		if (handler == null) {
			handler = new Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
					switch (msg.what) {
					case 100:// 提交成功
						progressDialog.cancel();

						Toast.makeText(FeedBackMoreActivity.this,
								FeedBackMoreActivity.this.getResources().getString(R.string.es),
								Toast.LENGTH_SHORT).show();

						// Echoes the sent text into the list as a local entry stamped with the
						// current time, with source 0 and already marked read.
						SimpleDateFormat formatter = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						newMessage = new FeedbackItem();
						newMessage.setTime(formatter.format(new Date()));
						newMessage.setContent(content);
						newMessage.setSource(0);
						newMessage.setRead(true);
						messages.add(0, newMessage);

						// Clears the draft, then resets the inputs and the attachment so a
						// following submit carries no old image.
						prefsEditor.putString("content_cache", "");
						prefsEditor.commit();

						contentInput.setText("");
						imagePathView.setText("");
						screenshot = null;
						request.setImage(null);
						request.setScreenshot(null);

						adapter.notifyDataSetChanged();
						break;
					case 200:// 网络错误或提交失败
						progressDialog.cancel();
						Toast.makeText(FeedBackMoreActivity.this,
								FeedBackMoreActivity.this.getResources().getString(R.string.el),
								Toast.LENGTH_SHORT).show();
						// Keeps the text as a draft so initView refills the box on the next
						// launch.
						prefsEditor.putString("content_cache", content);
						prefsEditor.commit();
						break;
					case 300:// 加载结束
						// File items are appended after anything already in the list, such as
						// replies the receiver has already prepended.
						if (chatData != null && !chatData.equals("")) {
							messages.addAll(FeedbackUtil.parseItems(chatData));
						}
						Log.i("FeedBackMoreActivity", "加载结束");
						adapter.notifyDataSetChanged();
						break;
					}
					super.handleMessage(msg);
				}
			};
		}

		Thread loadThread = new Thread() {
			@Override
			public synchronized void run() {
				Log.i("FeedBackMoreActivity", "加载开始");
				// Ensures the chat file exists before reading it; the text reaches the handler
				// through chatData.
				FeedbackFileUtil.ensureFile(FeedbackFileUtil.getFeedbackPath(productName),
						"CHATDATA.txt");
				chatData = FeedbackFileUtil.readFile(FeedbackFileUtil.getFeedbackPath(productName),
						"CHATDATA.txt");
				Message msg = new Message();
				msg.what = 300;
				handler.sendMessage(msg);
			}
		};
		loadThread.start();

		adapter = new FeedbackListAdapter(this, messages);

		listView.setAdapter(adapter);
		// Touching the list marks every message read; returning false leaves the touch to the
		// ListView so scrolling still works.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				for (int i = 0; i < messages.size(); i++) {
					messages.get(i).setRead(true);
				}
				adapter.notifyDataSetChanged();// 触摸列表时刷新数据
				needRefresh = true;
				return false;
			}
		});
	}

	/**
	 * Sends the JSON as the POST body, encoded with the platform default charset, and returns true
	 * only for HTTP 200. The connection is closed in finally; connect or write failures surface as
	 * IOException, which the submit thread turns into code 200.
	 */
	public boolean postFeedback(String json) throws IOException {
		HttpURLConnection connection;
		URL url = new URL(uploadUrl);
		connection = (HttpURLConnection) url.openConnection();
		connection.setConnectTimeout(5000);
		connection.setDoInput(true);// 允许输入流，即允许下载
		connection.setDoOutput(true);// 允许输出流，即允许上传
		connection.setUseCaches(false);// 不使用缓冲
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Connection", "Keep-Alive");
		connection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		connection.setRequestProperty("Charset", "utf-8");
		int responseCode;
		try {
			connection.connect();
			OutputStream outputStream = connection.getOutputStream();
			outputStream.write(json.getBytes());
			outputStream.flush();
			outputStream.close();
			responseCode = connection.getResponseCode();
			Log.i("FeedBackMoreActivity", "" + responseCode);
		} finally {
			connection.disconnect();
		}
		return responseCode == HttpURLConnection.HTTP_OK;
	}

	// 图片选择回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		Uri originalUri;
		String filePath;
		// Only the result of pickImage(1) with a returned intent is handled; a cancelled pick
		// changes nothing.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK
				&& data != null) {
			originalUri = data.getData();
			// The full bitmap is kept so it can be encoded at submit time.
			try {
				screenshot = MediaStore.Images.Media.getBitmap(
						this.getContentResolver(), originalUri);
			} catch (Exception e) {
				e.printStackTrace(); // an image that can't be read is not shown as attached
				return;
			}

			// Looks up the picked image's file path to get the name shown beside the picker; if
			// the provider returns no row, filePath stays null.
			String[] proj = new String[] { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(originalUri, proj, null,
					null, null);
			filePath = null;
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						int columnIndex = cursor
								.getColumnIndex(MediaStore.Images.Media.DATA);
						filePath = cursor.getString(columnIndex);
					}
				} finally {
					cursor.close();
				}
			}
			imagePath = FeedbackUtil.getFileName(filePath);
			// Records only the name; the image bytes are added as Base64 when the user submits.
			request.setScreenshot(imagePath);
			if (imagePath == null || imagePath.equals("")) {

			} else {
				imagePathView.setText(imagePath);
				// Preview only, at one tenth size; the data actually sent is the bitmap held in
				// screenshot.
				Glide.with(this).load(originalUri)// 获取uri
						.skipMemoryCache(true)// 跳过内存缓存
						.diskCacheStrategy(DiskCacheStrategy.NONE)// 禁用磁盘缓存
						.thumbnail(0.1f)// 缩微图一比十
						.into(screenshotView);// 指定图片view
			}
		}
	}

	/*
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Both back views close the screen, the pick area opens the gallery, and the submit button
		// sends.
		if (v.getId() == R.id.bw || v.getId() == R.id.bv) {
			this.finish();
		} else if (v.getId() == R.id.h0) {
			pickImage(1);
		} else if (v.getId() == R.id.gt) {
			try {
				// A failure to show the dialog is caught so the submit still proceeds.
				progressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			content = contentInput.getText().toString();
			email = emailInput.getText().toString();
			if (content.equals("") || content == null) {
			} else {
				// An empty email is sent as an empty string.
				request.setContent(content);
				if (email == null || email.equals("")) {
					request.setEmail("");
				} else {
					request.setEmail(email);
				}
				// The picked bitmap is encoded only now; if encoding throws, the request is sent
				// without an image.
				if (screenshot != null) {
					try {
						request.setImage(FeedbackUtil
								.encodeBitmapToBase64(screenshot));
					} catch (IOException e) {
						e.printStackTrace();
						Log.i("FeedBackMoreActivity", ""+e);
					}
				}
				// Online, the post runs on a worker thread and reports 100 on HTTP 200, otherwise
				// 200. Offline, the text is saved as a draft and the dialog is closed at once.
				if (FeedbackUtil.isNetworkConnected(this)) {
					pendingRequests.add(request);
					Thread thread = new Thread() {
						@Override
						public void run() {
							Message msg = new Message();
							try {
								if (postFeedback(toJson(pendingRequests))) {
									msg.what = 100;
								} else {
									msg.what = 200;
								}
							} catch (Exception e) {
								e.printStackTrace();
								Log.i("FeedBackMoreActivity", ""+e);
								msg.what = 200;
							} finally {
								// Cleared whatever the outcome, so each submit posts only the
								// request it queued.
								pendingRequests.clear();
							}
							handler.sendMessage(msg);
						};
					};
					thread.start();
				} else {
					Toast.makeText(this,FeedBackMoreActivity.this.getResources().getString(R.string.em),
							Toast.LENGTH_SHORT).show();
					prefsEditor.putString("content_cache", content);
					prefsEditor.commit();
					progressDialog.cancel();
				}
			}
		}
	}

	/*
	 * 初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.br);

		Intent intent = getIntent();
		// Extras are read only for this action; other launches keep the defaults.
		if ("feedback.intent.openactivity".equals(intent.getAction())) {
			String requestedName = intent.getStringExtra("product_name");
			// product_name becomes part of the chat file path, so only a single name component is
			// accepted; e.g. "calc2" is used, while "a/b" or ".." keeps the current name.
			if (requestedName != null && isSingleNameComponent(requestedName)) {
				productName = requestedName;
			}
			productVersion = intent.getStringExtra("product_version");
			productVersionCode = intent.getStringExtra("product_version_code");
			statusBarColor = intent.getIntExtra("status_bar_color",
					getResources().getColor(R.color.bo));
		}
		// Runs after the extras are read because initView copies productName and the version
		// values into the request.
		initView();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 隐藏状态栏
		getWindow().setBackgroundDrawable(null);

	}

	/**
	 * Rejects ".", "..", and any name containing a forward slash, backslash or NUL character; an
	 * empty string passes.
	 */
	private static boolean isSingleNameComponent(String name) {
		return !name.equals(".") && !name.equals("..")
				&& name.indexOf('/') < 0 && name.indexOf('\\') < 0
				&& name.indexOf('\0') < 0;
	}

	/*
	 * 销毁
	 */
	@Override
	protected void onDestroy() {
		// Frees the picked bitmap's pixels; the isRecycled check avoids recycling it twice.
		if (screenshot != null && !screenshot.isRecycled()) {
			screenshot.recycle();// 回收图片所占的内存
			screenshot = null;
		}
		if (messages != null) {
			messages.clear();
		}
		if (pendingRequests != null) {
			pendingRequests.clear();
		}
		chatData = null;
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Binding starts the service's polling, and the receiver listens on the same action the
		// service broadcasts on; onStop undoes both.
		Intent getFeedBackIntent = new Intent(this, GetFeedBackService.class);
		bindService(getFeedBackIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		IntentFilter filter = new IntentFilter();
		filter.addAction(GetFeedBackService.updateAction);
		registerReceiver(updateReceiver, filter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The list is turned into a string on the main thread, so the writer thread gets a fixed
		// snapshot rather than the live list.
		cacheArray = FeedbackUtil.toJsonArray(messages);
		final String chat = cacheArray.toString();
		new Thread(new Runnable() {// 退出时才写一次文件
			@Override
			public void run() {
				synchronized (FeedbackFileUtil.class) { // the chat file has one lock, shared with GetFeedBackService
					Log.i("FeedBackMoreActivity", productName);
					FeedbackFileUtil.writeFile(chat, FeedbackFileUtil.getFeedbackPath(productName),
							"CHATDATA.txt");
					if (cacheArray != null) {
						cacheArray = null;
					}
				}
			}
		}).start();
		// Unbinding lets the service's onUnbind end its polling loop.
		unbindService(serviceConnection);
		unregisterReceiver(updateReceiver);
	}

}
