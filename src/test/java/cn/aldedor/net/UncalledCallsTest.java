/*
 * Calls public methods of request classes, loaders, views and utilities directly, as an app screen
 * would. Replies from two sources share one list. Handler messages contribute their ResultHolder
 * body, and MessageCallback deliveries contribute the PadMessage itself. The list is locked by the
 * callback and by the reader, and reply() idles the main looper until an item arrives, then
 * removes the oldest. NATIVE graphics mode makes bitmap, canvas and matrix work real, so pixel
 * sizes and mapped rectangles can be asserted.
 */
package cn.aldedor.net;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.aldedor.app.baseActivity.ActivityHost;
import cn.aldedor.app.photo.BitmapRotation;
import cn.aldedor.controlView.common.CommActivity;
import cn.aldedor.format.DateUtil;
import cn.aldedor.moudleData.home.TrainingItemList;
import cn.aldedor.moudleData.me.ProfileParser;
import cn.aldedor.moudleData.response.BaseResponse;
import cn.aldedor.net.cache.DataLoader;
import cn.aldedor.net.cache.IndexedFileCache;
import cn.aldedor.net.cache.ImageLoader;
import cn.aldedor.net.cache.LocalImageLoader;
import cn.aldedor.net.callback_interface.MessageCallback;
import cn.aldedor.net.callback_interface.PadMessage;
import cn.aldedor.net.request.BaseResponseHandler;
import cn.aldedor.net.request.HomeRequest;
import cn.aldedor.net.request.PhoneRequest;
import cn.aldedor.net.request.PushTokenRequest;
import cn.aldedor.net.request.RecordRequest;
import cn.aldedor.net.request.StudentBindRequest;
import cn.aldedor.net.request.UploadRequest;
import cn.aldedor.net.request2.HttpRequestManager;
import cn.aldedor.net.session.SessionManager;
import cn.aldedor.net.task.TaskResult;
import cn.aldedor.share.WeixinLauncher;
import cn.aldedor.test.AppTest;
import cn.aldedor.ui.DynamicWave;
import cn.aldedor.ui.chart.BrokenLine;
import cn.aldedor.ui.chart.BrokenLineCusVisitView;
import cn.aldedor.ui.panel.PanelView;
import cn.aldedor.url.ActivityUrlHandler;
import cn.aldedor.url.UrlHelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Calls the code offers that no screen makes yet, made as their callers would make them. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UncalledCallsTest extends AppTest {
	private final List<Object> replies = new ArrayList<Object>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Stores only the parsed body, so reply() returns response objects directly for
			// Handler-based requests.
			replies.add(((BaseResponseHandler.ResultHolder) msg.obj).body);
		}
	};
	private final MessageCallback callback = new MessageCallback() {
		public void onMessage(PadMessage message) {
			synchronized (replies) {
				replies.add(message);
			}
		}
	};
	private final Application app = RuntimeEnvironment.getApplication();
	private HttpRequestManager manager;

	private Object reply() throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				synchronized (replies) {
					return !replies.isEmpty();
				}
			}
		});
		synchronized (replies) {
			return replies.remove(0);
		}
	}

	/** Logs in with the code the stand-in sends and adds the child. */
	private void logInWithChild(String phone, String id, String name) throws Exception {
		// Code, login, then bind the child. The first two replies are consumed unchecked, and only
		// the bind result is asserted.
		manager = new HttpRequestManager(app);
		PhoneRequest phones = new PhoneRequest(manager);
		phones.sendPhoneCode(phone, handler, null);
		reply();
		phones.login(phone, handler, null);
		reply();
		new StudentBindRequest(manager).bindStudent(0, id, name, "", handler, null);
		assertEquals("1", ((BaseResponse) reply()).result);
	}

	@Test
	public void pushTokenIsSent() throws Exception {
		// Made with no activity, and none in front.
		new PushTokenRequest((ActivityHost) null).sendPushToken("token-1", handler, null);
		assertEquals(Boolean.TRUE, reply());
	}

	@Test
	public void studentNumberIsChanged() throws Exception {
		logInWithChild("13800000011", "2101001", "张小明");
		// The changed number is then read back from the server as the first student's nickname in
		// the profile.
		new StudentBindRequest(manager).changeStudentNumber("2101001", "07", handler, null);
		assertEquals("1", ((BaseResponse) reply()).result);
		new UploadRequest(manager).fetchProfile(handler, null);
		assertEquals("07", ((ProfileParser) reply()).studentList.list.get(0).nickname);
	}

	@Test
	public void trainingGuidanceCarriesTheLatestScores() throws Exception {
		logInWithChild("13800000012", "2101002", "李小红");
		// A record for item 3 with score 12, dated today, must then appear as item 3's score in
		// the motion guidance.
		new RecordRequest(manager).submitRecord("女", "3", "3", "12", DateUtil.formatNow(DateUtil.dashDatePattern), handler, null);
		assertEquals("1", ((BaseResponse) reply()).result);
		new HomeRequest(manager).fetchMotionGuidance(handler, null);
		assertEquals("12", TrainingItemList.findScore((TrainingItemList) reply(), "3"));
	}

	@Test
	public void imagesAreSavedToTheGalleryAndLoadedBack() throws Exception {
		LocalImageLoader loader = new LocalImageLoader(app);
		// A 1600 by 1600 red bitmap. Registering an output stream on the first gallery URI
		// captures the bytes the save writes.
		Bitmap square = Bitmap.createBitmap(1600, 1600, Bitmap.Config.ARGB_8888);
		square.eraseColor(Color.RED);
		// The gallery's first new picture is written here.
		ByteArrayOutputStream gallery = new ByteArrayOutputStream();
		shadowOf(app.getContentResolver()).registerOutputStream(
				Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);
		// saveBitmap reports through the callback, whose text must be the save-path string
		// formatted with the returned path.
		String path = loader.saveBitmap(callback, null, square, false, "square.jpg");
		assertEquals(app.getString(cn.linpoo.lpty.R.string.save_path_wzg, path), loader.getText((PadMessage) reply()));
		assertTrue(gallery.size() > 0);

		// A local picture is sampled down no further than the taller limit allows.
		loader.loadImage(callback, null, Uri.fromFile(new File(path)), 100, 800);
		assertEquals(800, loader.getBitmap((PadMessage) reply()).getHeight());
	}

	@Test
	public void contentPicturesLeaveNoStreamOpen() throws Exception {
		// streams[0] counts opens and streams[1] counts closes. Each open gets a fresh three-byte
		// stream that cannot decode as an image.
		final int[] streams = new int[2];
		Uri picture = Uri.parse("content://media/external/images/media/7");
		shadowOf(app.getContentResolver()).registerInputStreamSupplier(picture, () -> {
			streams[0]++;
			return new ByteArrayInputStream(new byte[] {1, 2, 3}) {
				@Override
				public void close() {
					streams[1]++;
				}
			};
		});
		// decodeBitmap gives null for undecodable content. Across both loaders, more than three
		// opens are expected, each matched by a close.
		assertNull(ImageLoader.create(app, 1).decodeBitmap(picture.toString()));
		new LocalImageLoader(app).loadImage(callback, null, picture, 100, 100);
		reply();
		assertTrue(streams[0] > 3);
		assertEquals(streams[0], streams[1]);
	}

	@Test
	public void dataLoaderDownloadsText() throws Exception {
		// Downloads the served page as text; the result code must be 3, and result holds the
		// page's HTML.
		DataLoader.create(app, 0).load(callback, null, server.getBaseUrl() + "guide/6.html");
		TaskResult page = DataLoader.getResponse((PadMessage) reply());
		assertEquals(3, page.code);
		assertTrue(((String) page.result).contains("<title>肺活量</title>"));
	}

	@Test
	public void linksOpenTheirScreens() {
		// A space in the session id is form-encoded as + in the appended token, joined with &
		// because the URL already has a query.
		SessionManager.getInstance().setSessionId("s 1");
		assertEquals("http://a/b?x=1&token=s+1", UrlHelper.appendToken("http://a/b?x=1"));
		// parseQueryParams accepts a path with a query string and maps each name to its value.
		assertEquals("1", UrlHelper.parseQueryParams("/v1/device?name=1&x=2").get("name"));

		// An http link starts an ACTION_VIEW intent for the same URL.
		ActivityUrlHandler.handleUrl(app, server.getBaseUrl() + "guide/6.html");
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(server.getBaseUrl() + "guide/6.html", browser.getDataString());
		// An appTarget link carrying an encoded http link opens it the same way.
		ActivityUrlHandler.handleUrl(app, "appTarget://" + server.getBaseUrl() + "guide%2F6.html");
		// The percent-encoded inner link is decoded (%2F back to /) before it is opened.
		assertEquals(server.getBaseUrl() + "guide/6.html", shadowOf(app).getNextStartedActivity().getDataString());

		// Sharing starts an intent aimed at a fixed package, checked by package name.
		WeixinLauncher.shareToWeixin(app);
		assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getPackage());
	}

	@Test
	public void screenIsKeptOnTurnedAndCachesNoBitmapOnceClosed() throws Exception {
		// Starts the app's launcher activity, which must start CommActivity next; that one is
		// built directly from the started intent.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
		ActivityController<CommActivity> guide = Robolectric.buildActivity(CommActivity.class,
				shadowOf(app).getNextStartedActivity()).setup();
		CommActivity screen = guide.get();
		// keepScreenOn sets the keep-on flag without fullscreen, so masking both flags must leave
		// only the keep-on bit.
		screen.keepScreenOn();
		assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				screen.getWindow().getAttributes().flags & (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_FULLSCREEN));
		// From the initial orientation, toggleOrientation requests landscape.
		screen.toggleOrientation();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
		// Once destroyed, the screen keeps no bitmap cached after destroy, so getCachedBitmap
		// returns null.
		guide.pause().stop().destroy();
		screen.cacheBitmap(1, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		assertNull(screen.getCachedBitmap(1));
	}

	@Test
	public void chartsWaveAndDialMadeInCodeDraw() {
		// Each view is built in code, not inflated, then measured exactly 400 square, laid out and
		// drawn. The test passes as long as nothing throws.
		Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
		View[] views = {new BrokenLine(app), new BrokenLineCusVisitView(app), new PanelView(app), new DynamicWave(app, null)};
		for (View view : views) {
			view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
			view.layout(0, 0, 400, 400);
			view.draw(canvas);
		}
		// The wave, drawn a few frames wide, then narrowed.
		for (int i = 0; i < 60; i++) {
			views[3].draw(canvas);
		}
		views[3].layout(0, 0, 100, 400);
		views[3].draw(canvas);
	}

	@Test
	public void rotatedBitmapFillsItsTurnedBox() {
		// 450 degrees is a quarter turn past a full one, so 100 by 50 displays as 50 by 100. The
		// matrix maps the source box exactly onto 0,0 to 50,100, shifted back to the origin.
		BitmapRotation rotation = new BitmapRotation(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), 450);
		assertEquals(50, rotation.getDisplayWidth());
		assertEquals(100, rotation.getDisplayHeight());
		RectF box = new RectF(0, 0, 100, 50);
		rotation.buildMatrix().mapRect(box);
		assertEquals(new RectF(0, 0, 50, 100), box);
	}

	@Test
	public void diskCacheKeepsTwoHundredFilesAndItsIndex() throws Exception {
		// Saving 201 entries, key0 to key200, leaves key0 gone and exactly 200 files in the
		// directory.
		IndexedFileCache cache = new IndexedFileCache();
		File dir = new File(app.getCacheDir(), "indexed");
		cache.setDirectory(dir.getAbsolutePath() + "/");
		for (int i = 0; i <= 200; i++) {
			assertTrue(cache.saveBytes("key" + i, new byte[] {(byte) i}));
		}
		assertNull(cache.getBytes("key0"));
		assertEquals(200, dir.list().length);
		// A folder in the way of a file: nothing is saved, and the save says so.
		assertFalse(cn.aldedor.util.FileCache.getInstance().saveString(dir.getPath(), "x"));

		// The cache is Serializable, and the restored copy still finds key200, so its index
		// survives. clear() then removes that entry.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(cache);
		out.close();
		IndexedFileCache restored = (IndexedFileCache) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertArrayEquals(new byte[] {(byte) 200}, restored.getBytes("key200"));
		restored.clear();
		assertNull(restored.getBytes("key200"));
	}
}
