/*
 * Shows a full-screen splash layout and schedules a PostedTask on a Handler four seconds after
 * creation, and again after each restart. A copy launched from the launcher into a task that
 * already has a root finishes at once, leaving the existing task in front. onPause clears the
 * resumed flag and removes pending handler messages with code 0, and onResume sets the flag again.
 */
package com.norberel.policephotoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import app.editor.gesture.PostedTask;

import base.BaseActivity;

public class SplashActivity extends BaseActivity {

	public Handler handler;
	public boolean isResumed = true;
	// Read and cleared by PostedTask task 18, so only its first run starts MainActivity.
	public boolean shouldLaunch = true;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash_layout);
		// The early return leaves handler null, which the null check in onPause allows for.
		if (!isTaskRoot()
				&& getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
				&& getIntent().getAction() != null
				&& getIntent().getAction().equals(Intent.ACTION_MAIN)) {

			finish();
			return;
		}



		handler = new Handler();
		System.out.println("^^^^^^@@@@@   onCreate before intent"+isResumed);

		handler.postDelayed(new PostedTask(18, this), 4000);

	}

	@Override
	public final void onRestart() {
		super.onRestart();
		System.out.println("^^^^^^@@@@@   onRestart is handler "+isResumed);
		handler.postDelayed(new PostedTask(18, this), 4000);

	}

	@Override
	public final void onPause() {
		super.onPause();
		isResumed = false;
		if (handler != null)
			handler.removeMessages(0);

		System.out.println("^^^^^^@@@@@   onPause "+isResumed);

	}


	@Override
	public final void onResume() {
		isResumed = true;
		System.out.println("^^^^^^@@@@@   onResume "+" "+isResumed);

		super.onResume();
	}
}
