package cn.aldedor.controlView;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.aldedor.controlView.Login.LoginActivity;
import cn.aldedor.controlView.common.CommActivity;
import cn.aldedor.test.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The launcher as a user's first and later starts meet it. */
public class StartupTest extends AppTest {

	private Activity launch() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
	}

	@Test
	public void firstStartShowsTheGuideThenLogin() throws Exception {
		Activity launcher = launch();
		assertTrue(launcher.isFinishing());
		Activity guide = next();
		assertEquals(CommActivity.class, guide.getClass());
		tap(withText(guide, "开始使用"));
		Activity login = next();
		assertEquals(LoginActivity.class, login.getClass());
		withText(login, "获取验证码");

		// The guide is shown once: a later start goes straight to the login screen.
		Activity again = launch();
		assertTrue(!again.isFinishing());
		withText(again, "登录");
	}
}
