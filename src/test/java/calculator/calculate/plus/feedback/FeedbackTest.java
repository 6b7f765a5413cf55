/*
 * Robolectric tests of the feedback screens against a local FeedbackServer. Before each test the
 * server is started on a free port and its address is published in the feedback.server system
 * property; the After method stops the server and clears the property. Tests type into the
 * screens, click submit, then poll with waitFor until the chat list, the draft cache or the
 * server's files show the outcome. The nested Gallery provider serves one picture so that image
 * picking can run. Further tests cover FeedbackUtil's JSON parsing and the chat file kept through
 * FeedbackFileUtil.
 */
package calculator.calculate.plus.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import calculator.plus.calculator.R;

import feedbackserver.FeedbackServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File serverDir;
    private FeedbackServer server;

    @Before
    public void startServer() throws Exception {
        serverDir = tmp.newFolder("server");
        // Port 0 lets the OS choose a free port, which getPort then reports.
        server = new FeedbackServer(0, serverDir);
        server.start();
        System.setProperty("feedback.server", "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("feedback.server");
    }

    /**
     * Polls at most 500 times, sleeping 20 ms and idling the main looper each time, so about 10 s.
     * It returns quietly on timeout, and the assertion that follows reports the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String read(File file) throws Exception {
        // A missing file reads as "", so the checks fail on content rather than with an exception.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
    }

    private static FeedBackMoreActivity chat() {
        return Robolectric.buildActivity(FeedBackMoreActivity.class).setup().get();
    }

    private static ListAdapter messages(Activity activity) {
        return ((ListView) activity.findViewById(R.id.gy)).getAdapter();
    }

    @Test
    public void postedFeedbackJoinsTheChat() throws Exception {
        FeedBackMoreActivity activity = chat();
        // The pre-seeded draft "old" must be cleared to "" by a successful post.
        activity.getSharedPreferences("cache", Activity.MODE_PRIVATE).edit().putString("content_cache", "old").commit();
        ((EditText) activity.findViewById(R.id.gw)).setText("The sine key is slow");
        ((EditText) activity.findViewById(R.id.gv)).setText("me@example.org");
        activity.findViewById(R.id.gt).performClick();
        waitFor(() -> messages(activity).getCount() == 1);

        FeedbackItem sent = (FeedbackItem) messages(activity).getItem(0);
        assertEquals("The sine key is slow", sent.getContent());
        // Source 0 marks the user's own message; server replies carry source 1.
        assertEquals(0, sent.getSource());
        assertEquals("", activity.getSharedPreferences("cache", Activity.MODE_PRIVATE).getString("content_cache", null));
        String stored = read(new File(serverDir, "feedback.txt"));
        // The server stores each post as JSON in feedback.txt. The post must hold the content, the
        // email and the uid from FeedbackUtil.loadUid.
        assertTrue(stored, stored.contains("\"content\":\"The sine key is slow\"") && stored.contains("me@example.org")
                && stored.contains("\"uid\":\"" + FeedbackUtil.loadUid() + "\""));
    }

    @Test
    public void failedPostCachesTheDraft() throws Exception {
        // The socket is closed once the block ends, so nothing listens on its port and the post
        // fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("feedback.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
        FeedBackMoreActivity activity = chat();
        ((EditText) activity.findViewById(R.id.gw)).setText("Draft text");
        activity.findViewById(R.id.gt).performClick();
        waitFor(() -> "Draft text".equals(activity.getSharedPreferences("cache", Activity.MODE_PRIVATE)
                .getString("content_cache", "")));

        assertEquals("Draft text", activity.getSharedPreferences("cache", Activity.MODE_PRIVATE)
                .getString("content_cache", ""));
        assertEquals(0, messages(activity).getCount());
        // A new chat screen restores the cached draft into its input.
        assertEquals("Draft text", ((EditText) chat().findViewById(R.id.gw)).getText().toString());
    }

    @Test
    public void operatorReplyReachesTheChat() throws Exception {
        FeedBackMoreActivity activity = chat();
        // addReply returns the reply's time, which the app must store under "time" in the "cache"
        // preferences.
        long time = server.addReply(FeedbackUtil.loadUid(), "Fixed in the next version");
        // Creating and binding the service starts the fetch that brings the reply into the open
        // chat.
        ServiceController<GetFeedBackService> service = Robolectric.buildService(GetFeedBackService.class).create().bind();
        waitFor(() -> messages(activity).getCount() == 1);
        service.unbind();

        FeedbackItem reply = (FeedbackItem) messages(activity).getItem(0);
        assertEquals("Fixed in the next version", reply.getContent());
        assertFalse(reply.isRead());
        assertEquals(time, activity.getSharedPreferences("cache", Activity.MODE_PRIVATE).getLong("time", 0));
    }

    /** Stands in for the gallery's media store: one picked image. */
    public static class Gallery extends ContentProvider {
        static String path;
        static boolean noCursor;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // noCursor makes query return null, like a provider that yields no cursor.
            if (noCursor) {
                return null;
            }
            // A single row with _id "7" and _data pointing at the test picture, matching id 7 in
            // the URI that pick returns.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data"});
            cursor.addRow(new Object[]{"7", path});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the picture read-only, whatever URI is asked for.
            return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Clicks h0, takes the intent started for a result and answers it with a content URI under the
     * "media" authority, which Gallery serves.
     */
    private static void pick(Activity activity) {
        activity.findViewById(R.id.h0).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
    }

    /**
     * Writes a 64×64 PNG, then registers Gallery under the authority "media" so that the picked
     * URI resolves to it.
     */
    private void galleryWithAPicture() throws Exception {
        File picture = tmp.newFile("shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = picture.getPath();
        Gallery.noCursor = false;
        Robolectric.buildContentProvider(Gallery.class).create("media");
    }

    /**
     * Returns once the chat list holds messageCount items, or when waitFor times out.
     */
    private static void send(FeedBackMoreActivity activity, String text, int messageCount) throws Exception {
        ((EditText) activity.findViewById(R.id.gw)).setText(text);
        activity.findViewById(R.id.gt).performClick();
        waitFor(() -> messages(activity).getCount() == messageCount);
    }

    @Test
    public void chatSendsAPickedImageOnceAndSkipsAPickWithoutACursor() throws Exception {
        galleryWithAPicture();
        FeedBackMoreActivity activity = chat();
        pick(activity);
        TextView attached = activity.findViewById(R.id.h1);
        // The attachment label shows the picked file's name.
        assertEquals("shot.png", attached.getText().toString());
        send(activity, "With a picture", 1);
        send(activity, "Without one", 2);
        // Each post is one line of feedback.txt. The image goes only with the first message, so
        // the attachment is dropped once it has been sent.
        String[] posts = read(new File(serverDir, "feedback.txt")).split("\n");
        assertTrue(posts[0].contains("\"image\":\"") && posts[0].contains("shot.png"));
        assertFalse(posts[1].contains("\"image\"") || posts[1].contains("shot.png"));

        // A pick whose query returns no cursor leaves the attachment label empty.
        Gallery.noCursor = true;
        pick(activity);
        assertEquals("", attached.getText().toString());
    }

    @Test
    public void openingWithoutAProductNameKeepsTheDefault() {
        // The intent carries no product name, so productName keeps "calculator".
        Intent open = new Intent("feedback.intent.openactivity");
        Robolectric.buildActivity(FeedBackMoreActivity.class, open).setup();
        assertEquals("calculator", FeedBackMoreActivity.productName);
    }

    @Test
    public void feedbackWithImagesIsUploadedAndCloses() throws Exception {
        galleryWithAPicture();
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.gw)).setText("Please add a cube root key");
        // Two picks, then deleting the item at position 1 and picking again, leave two images to
        // upload.
        pick(activity);
        pick(activity);
        RecyclerView grid = activity.findViewById(R.id.lw);
        // The RecyclerView creates view holders only after measure and layout, so
        // findViewHolderForAdapterPosition needs both.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, 2000);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.feedback_image_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // "refresh_image_path": the activity re-reads the images
        pick(activity);
        activity.findViewById(R.id.gt).performClick();
        // The activity finishes itself once the upload has gone through.
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // The server keeps the first upload under uploads/1: the text, the image count "2" and one
        // file per image.
        File post = new File(serverDir, "uploads/1");
        assertEquals("Please add a cube root key", read(new File(post, "text.txt")));
        assertEquals("2", read(new File(post, "length.txt")));
        assertTrue(new File(post, "file1-file1.jpg").length() > 0);
        assertTrue(new File(post, "file2-file2.jpg").length() > 0);
    }

    @Test
    public void repliesCarryServerTimeAndStoredChatKeepsItsFields() {
        // A numeric time is read as milliseconds, and a reply without source or read fields comes
        // out as source 1 and unread.
        FeedbackItem reply = FeedbackUtil.parseItemsWithTime("[{\"content\":\"Hi\",\"time\":1700000000000}]").get(0);
        assertEquals(1700000000000L, reply.getTimeMillis());
        assertEquals(1, reply.getSource());
        assertFalse(reply.isRead());

        // A round trip through parseItems, toJsonArray and parseItems keeps content, source and
        // read. An item without time has 0 millis, and a string time is kept as text.
        List<FeedbackItem> stored = FeedbackUtil.parseItems(FeedbackUtil.toJsonArray(
                FeedbackUtil.parseItems("[{\"content\":\"Hi\",\"source\":1,\"read\":false},"
                        + "{\"time\":\"2024-01-02 03:04:05\",\"content\":\"Me\",\"source\":0,\"read\":true}]")).toString());
        assertEquals(0, stored.get(0).getTimeMillis());
        assertEquals("Hi", stored.get(0).getContent());
        assertFalse(stored.get(0).isRead());
        assertEquals("2024-01-02 03:04:05", stored.get(1).getTime());
        assertEquals(0, stored.get(1).getSource());
        assertTrue(stored.get(1).isRead());
    }

    @Test
    public void chatIsReadOnStartAndWrittenOnStop() throws Exception {
        // The chat lives in CHATDATA.txt under the product's feedback path and is loaded when the
        // screen starts.
        String dir = FeedbackFileUtil.getFeedbackPath(FeedBackMoreActivity.productName);
        FeedbackFileUtil.writeFile("[{\"time\":\"2024-01-02 03:04:05\",\"content\":\"Earlier\",\"source\":0,\"read\":true}]",
                dir, "CHATDATA.txt");
        ActivityController<FeedBackMoreActivity> controller = Robolectric.buildActivity(FeedBackMoreActivity.class).setup();
        waitFor(() -> messages(controller.get()).getCount() == 1);
        assertEquals(1, messages(controller.get()).getCount());

        File chat = new File(dir, "CHATDATA.txt");
        // The file is deleted before pause and stop, so its reappearance shows that stopping
        // writes the chat out.
        chat.delete();
        controller.pause().stop();
        waitFor(() -> chat.length() > 0);
        assertEquals("Earlier", FeedbackUtil.parseItems(FeedbackFileUtil.readFile(dir, "CHATDATA.txt")).get(0).getContent());
    }

    @Test
    public void submitIsEnabledOnlyWithText() {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.gw);
        // FeedBackActivity enables submit only while the text is non-empty, and emptying the text
        // disables it again.
        assertFalse(activity.findViewById(R.id.gt).isEnabled());
        input.setText("x");
        assertTrue(activity.findViewById(R.id.gt).isEnabled());
        input.setText("");
        assertFalse(activity.findViewById(R.id.gt).isEnabled());

        FeedBackMoreActivity chat = chat();
        // The chat screen controls its send button through clickable rather than enabled.
        assertFalse(chat.findViewById(R.id.gt).isClickable());
        ((EditText) chat.findViewById(R.id.gw)).setText("x");
        assertTrue(chat.findViewById(R.id.gt).isClickable());
    }
}
