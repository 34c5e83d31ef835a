package cn.aldedor.controlView.Login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.aldedor.app.baseFragment.MyFragmentActivity;

public class LoginActivity extends MyFragmentActivity {
	public static final String CLASS_NAME = "cn.aldedor.main.Login.LoginActivity";

	public static void start(Context context, boolean reset) {
		Intent intent = new Intent(context, LoginActivity.class);
		if (reset) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.add(android.R.id.content, LoginFragment.newInstance());
		transaction.commit();
	}

	@Override
	public void onCleanup() {
	}

}
