/*
 * Collects a feedback message and up to four gallery images, then sends them. The text box
 * controls whether the submit button is enabled. Tapping the picker area opens the system gallery,
 * and the chosen image's file path is passed to FeedbackImageAdapter. On submit, after a network
 * check, each image from the adapter's getImages list is decoded at reduced size, saved as a JPEG
 * in a public pictures subfolder, and passed with the trimmed text to a request built on the
 * feedback.server address. A broadcast receiver, registered in onCreate and unregistered in
 * onDestroy, lets the adapter's list replace the locally held paths.
 */
package calculator.calculate.plus.feedback;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import calculator.plus.calculator.R;

import com.blankj.utilcode.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;

/*
 * 这是用户反馈的Activity
 */

public class FeedBackActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Root layout; a tap anywhere on it closes the screen through onClick.
     */
    private LinearLayout container;
    /**
     * Tap target that opens the gallery picker with request code 1.
     */
    private RelativeLayout pickImageLayout;
    private RecyclerView imageList;
    private StaggeredGridLayoutManager gridLayoutManager;
    private FeedbackImageAdapter imageAdapter;

    /**
     * File paths of picked images, capped at four in onActivityResult and pushed to the adapter
     * after each pick; the refresh broadcast swaps it for the adapter's own list.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Compressed JPEG copies made for the current submit; cleared and rebuilt on every submit
     * press.
     */
    private ArrayList<File> imageFiles = new ArrayList<>();

    // 反馈输入文字
    private EditText inputText;
    /**
     * Trimmed text captured on submit; the length check that decides whether anything is sent uses
     * this value, not the raw box content.
     */
    private String feedbackText;
    // 发送反馈
    private Button submitButton;
    // BitmapFactory压缩参数
    private BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a7);

        // 注册刷新图片路径广播
        IntentFilter filter = new IntentFilter();
        // The receiver must be registered before any refresh broadcast can arrive; onDestroy
        // unregisters the same instance, so the two calls stay paired.
        filter.addAction("refresh_image_path");
        registerReceiver(imageRefreshReceiver, filter);

        initViews();
    }

    public void initViews() {
        container = (LinearLayout) findViewById(R.id.bw);
        inputText = (EditText) findViewById(R.id.gw);
        submitButton = (Button) findViewById(R.id.gt);

        pickImageLayout = (RelativeLayout) findViewById(R.id.h0);
        imageList = (RecyclerView) findViewById(R.id.lw);

        // 监听输入的文字，如果长度大于0才可发送按钮可点击的
        inputText.addTextChangedListener(textWatcher);

        // 监听事件
        container.setOnClickListener(this);
        pickImageLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // 图片列表 4列
        gridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        imageAdapter = new FeedbackImageAdapter(this);

        imageList.setLayoutManager(gridLayoutManager);
        imageList.setAdapter(imageAdapter);

        // 压缩8倍
        decodeOptions.inSampleSize = 8;

        // 默认不可发送按钮不可点击
        submitButton.setClickable(false);
        // The button starts disabled and is enabled only once the text watcher sees at least one
        // character.
        submitButton.setEnabled(false);
    }

    // 取得图片资源
    private void pickImage(int requestCode) {
        // The request code comes back to onActivityResult, which handles only 1. If the gallery
        // cannot be started, for example because no app handles ACTION_PICK, the exception is
        // caught and a toast is shown instead of crashing.
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(FeedBackActivity.this, getResources().getString(R.string.eo), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick with data for request code 1 is handled; a cancel or any other
        // code leaves the list as it is.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            String path = data.getData().toString();
            // The last segment of the returned content URI is taken as the media id; for example,
            // a URI ending in /media/42 gives "42".
            String id = path.substring(path.lastIndexOf(File.separator) + 1);

            ContentResolver contentResolver = this.getContentResolver();
            // No selection is passed, so every external image row is read with its id and path,
            // and the loop below compares ids by hand.
            Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String itemId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    if (itemId.equals(id)) {
                        String imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                        // At most four paths are kept, matching the four-column grid; extra picks
                        // are dropped without notice.
                        if (imagePaths.size() < 4) {
                            imagePaths.add(imagePath);
                        }
                    }
                }
                cursor.close();
            }
            // The adapter is refreshed even when no row matched, so its contents follow the
            // current list.
            imageAdapter.setImages(imagePaths);
        }
    }

    // 接收更新图片路径消息
    private BroadcastReceiver imageRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the refresh_image_path action is acted on; the local list is cleared and then
            // replaced by the adapter's list, so later picks build on it.
            if (intent != null) {
                String intentName = intent.getAction();
                if (intentName != null && intentName.equals("refresh_image_path")) {
                    // 刷新图片
                    if (imageAdapter != null) {
                        imagePaths.clear();
                        imagePaths = imageAdapter.getImages();
                    }
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Handles taps by view id: the root closes the screen, the picker area opens the gallery
        // and the button sends.
        switch (v.getId()) {
            case R.id.bw:
                this.finish();
                break;
            case R.id.h0:
                pickImage(1);
                break;
            case R.id.gt:
                // 发送反馈
                if (!FeedbackUtil.isNetworkConnected(this)) {
                    // Without a connection nothing is compressed or sent, and the screen stays
                    // open.
                    Toast.makeText(FeedBackActivity.this, getResources().getString(R.string.em), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (inputText != null) {
                    // Surrounding whitespace is removed here, so text made only of spaces ends up
                    // empty.
                    feedbackText = inputText.getText().toString().trim();
                }

                // 重新生成本次要上传的文件列表
                imageFiles.clear();

                // Images are read from the adapter rather than from imagePaths, so the adapter's
                // current list decides what is uploaded.
                if (imageAdapter != null) {
                    // 图片路径
                    ArrayList<String> images = imageAdapter.getImages();
                    if (images != null) {
                        int size = images.size();
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                try {
                                    // An inSampleSize of 8 shrinks each side eightfold; for
                                    // example, a 4000x3000 photo decodes to 500x375, which is 64
                                    // times fewer pixels.
                                    Bitmap bitmap = BitmapFactory.decodeFile(images.get(i), decodeOptions);
                                    // 生成压缩文件
                                    ImageUtils.save(bitmap, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/feedbak/" + "file" + (i + 1) + ".jpg"), Bitmap.CompressFormat.JPEG);

                                    // Copies are named file1.jpg to file4.jpg by list position, so
                                    // each submit overwrites the previous ones. An image whose
                                    // decode or save throws is left out of imageFiles.
                                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/feedbak/" + "file" + (i + 1) + ".jpg");
                                    imageFiles.add(file);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                }

                // Text made only of spaces passes the button's enable check but is empty after
                // trimming, so no request is built.
                if (feedbackText.length() > 0) {
                    // The server base comes from the feedback.server system property, or a fixed
                    // default address, and the feedback path is appended to it.
                    com.e.a.j.a_2 req = com.e.a.a_2.<String>a(System.getProperty("feedback.server", "http://203.0.113.10:8010") + "/user_feedback/get_user_feedback_data.php").a(this).a("text", feedbackText);
                    if (imageFiles.size() > 0) {
                        for (int i = 0; i < imageFiles.size(); i++) {
                            // Files are passed under the keys file1, file2 and so on in imageFiles
                            // order, and length carries how many there are.
                            req.a("file" + (i + 1), imageFiles.get(i));
                        }
                        req.a("length", imageFiles.size());
                    }
                    req.a(new com.e.a.c.c_2() {
                        @Override
                        public void a(com.e.a.i.c_2 progress) {
                            super.a(progress);
                            // Calls super with the progress value first, then shows a toast each
                            // time this callback runs.
                            Toast.makeText(FeedBackActivity.this, getResources().getString(R.string.ep), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void a(com.e.a.i.d_2<String> response) {
                            Toast.makeText(FeedBackActivity.this, getResources().getString(R.string.es), Toast.LENGTH_SHORT).show();

                            // The temporary JPEGs are deleted before the screen closes; on the
                            // path through b below they stay on disk until the next submit
                            // overwrites them.
                            if (imageFiles.size() > 0) {
                                for (int i = 0; i < imageFiles.size(); i++) {
                                    File file = imageFiles.get(i);
                                    file.delete();
                                }
                            }


                            FeedBackActivity.this.finish();
                        }

                        @Override
                        public void b(com.e.a.i.d_2<String> response) {
                            super.b(response);
                            // Only shows a toast and leaves the screen open, so pressing submit
                            // again rebuilds imageFiles and builds a new request.
                            Toast.makeText(FeedBackActivity.this, getResources().getString(R.string.el), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (imageRefreshReceiver != null) {
            // Matches the registration in onCreate; the field is set when the activity is
            // constructed, so this check passes whenever onCreate has run.
            unregisterReceiver(imageRefreshReceiver);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Back finishes the activity and consumes the key; all other keys go to the default
            // handling.
            this.finish();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    //create menu option
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    //select option
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    // 输入框文字监听
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The raw length, not the trimmed one, decides whether the button is enabled, and the
            // background drawable changes with that state.
            if (s.length() > 0) {
                submitButton.setClickable(true);
                submitButton.setEnabled(true);
                submitButton.setBackgroundResource(R.drawable.c2);
            } else {
                submitButton.setClickable(false);
                submitButton.setEnabled(false);
                submitButton.setBackgroundResource(R.drawable.h);
            }
        }
    };

}
