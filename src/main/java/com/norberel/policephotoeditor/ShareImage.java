/*
 * Shows an image whose URI arrives in the launching intent and offers ways to send it to other
 * apps, while loading native, banner and interstitial ads around it. onCreate builds the ad
 * loaders and checks connectivity to decide whether the native ad card stays in the layout. It
 * then decodes the image into the shared bitmap field and wires four buttons to click listeners.
 * Each share handler reads the same intent extra again, and onDestroy unregisters the ad receiver,
 * clears the cache directory and frees the bitmap and native ad.
 */
package com.norberel.policephotoeditor;

import ads.ButtonClickListener;
import app.editor.gesture.NativeAdLoadedListener;
import app.editor.gesture.AdCallbackListener;
import ads.AdStateListener;
import app.editor.gesture.InterstitialAdLoader;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import base.AdLoadedReceiver;
import base.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ShareImage extends BaseActivity{
	public Bitmap image =null;
	public AdRequest adRequest;
	public NativeAd nativeAd;
	public AdLoader adLoader;



	public AdView bannerAd;

	/**
	 * Registered with the local broadcast manager in onCreate and unregistered in onDestroy, so it
	 * lives exactly as long as this activity instance.
	 */
	public final AdLoadedReceiver adLoadedReceiver =
			new AdLoadedReceiver(10, this);

	public CardView adCard;
	public ImageButton firstButton = null;
	public ImageButton secondButton = null;
	public ImageButton thirdButton = null;
	public ImageButton fourthButton = null;
	/**
	 * Set to this in onCreate; Instagram uses it as the Toast context.
	 */
	public ShareImage activity;

	/**
	 * Deletes a file, or a directory depth-first with its contents, returning true only when every
	 * delete succeeded; the first failing child stops the walk and leaves the rest in place. A
	 * null argument, or a path that is neither a file nor a directory, returns false. For a
	 * directory holding one file, the file goes first and then the now-empty directory, because
	 * File.delete fails on a non-empty directory.
	 */
	public static boolean deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory != null && fileOrDirectory.isDirectory()){
			String[] children = fileOrDirectory.list();
			for (int i = 0; i < children.length; i++) {
				if (!deleteRecursive(new File(fileOrDirectory,
						children[i]))) {
					return false;
				}
			}
			return fileOrDirectory.delete();
		} else if (fileOrDirectory != null && fileOrDirectory.isFile()) {
			return fileOrDirectory.delete();
		}
		return false;
	}

	/**
	 * Sends the image through the system chooser. A file-scheme URI is rewritten to a content URI
	 * from the app's FileProvider, whose authority must equal the package name plus .fileprovider;
	 * content URIs pass through unchanged.
	 */
	public void ShareImage(View view) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		Uri imageUri = Uri.parse(getIntent().getStringExtra("imageToShare-uri"));
		if ("file".equals(imageUri.getScheme())) {
			File file = new File(imageUri.getPath());
			imageUri = FileProvider.getUriForFile(this,getPackageName()+".fileprovider",file);
		}
		shareIntent.setType("image/png");
		shareIntent.putExtra(Intent.EXTRA_STREAM,imageUri);
		shareIntent.putExtra(Intent.EXTRA_TEXT,"Police Photo Editor");
		shareIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.example.policephotoeditor");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Created by Police Photo Editor app");
		// setFlags replaces any earlier flags and addFlags then adds write access, so the chosen
		// app gets both grants on the content URI.
		shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		startActivity(Intent.createChooser(shareIntent,"Police Photo Editor"));


	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_image_layout);

		// An empty VM policy replaces the platform default, dropping the check that throws when a
		// file-scheme URI is handed to another app; Facebook and Instagram pass the extra's URI on
		// without converting it.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		adCard = findViewById(R.id.native_ad_cardview);
		// INVISIBLE hides the card but keeps its space; the offline branch below removes it from
		// layout with GONE.
		adCard.setVisibility(View.INVISIBLE);

		AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, getResources().getString(R.string.native_ad_id));

		adLoaderBuilder.forNativeAd(new NativeAdLoadedListener(ShareImage.this));

		adLoaderBuilder.withAdListener(new AdStateListener(ShareImage.this,1));
		NativeAdOptions adOptions = new NativeAdOptions.Builder().build();
		adLoaderBuilder.withNativeAdOptions(adOptions);

		adLoader = adLoaderBuilder.build();

		adLoader.loadAd(new AdRequest.Builder().build());


		// The interstitial is skipped when another app's task is on top
		boolean isForeground = true;
		Context context = getApplicationContext();
		try
		{
			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			// getRunningTasks(1) yields at most the top task; if the call throws, isForeground
			// stays true and the interstitial is still attempted.
			List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
			if (!taskInfo.isEmpty() && !taskInfo.get(0).topActivity.getPackageName().equals(context.getPackageName()))
				isForeground = false;
		}
		catch (Exception ignored) {}

		if (isForeground)
		{
			System.out.println("########### fourground share ----------- ");
			try {

				// A cached static interstitial is shown at once, otherwise a new loader is
				// constructed; if the static ad is still null at the callback line, the exception
				// is swallowed by the catch.
				if (InterstitialAdLoader.interstitialAd != null) {
					InterstitialAdLoader.interstitialAd.show(ShareImage.this);
				}else
					new InterstitialAdLoader(ShareImage.this);
				InterstitialAdLoader.interstitialAd.setFullScreenContentCallback(new AdCallbackListener(ShareImage.this,2));
			}catch (Exception ignored) {

			}
		}



		MobileAds.initialize(this);

		bannerAd= findViewById(R.id.adViewMain);
		// Starting GONE means the banner takes no layout space while its request is pending.
		bannerAd.setVisibility(View.GONE);
		adRequest = new AdRequest.Builder().build();

		bannerAd.loadAd(adRequest);
		bannerAd.setAdListener(new AdStateListener(ShareImage.this,0));


		// Online means at least one network reports CONNECTED; a null manager or null list leaves
		// it false, which hides the native card.
		boolean isOnline = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo[] networks = connectivityManager.getAllNetworkInfo();
			if (networks != null) {
				for (NetworkInfo network : networks) {
					if (network.getState() == NetworkInfo.State.CONNECTED) {
						isOnline = true;
						break;
					}
				}
			}
		}

		if (isOnline) {
			LocalBroadcastManager.getInstance(this).registerReceiver(adLoadedReceiver,new IntentFilter("AdLoadedNotification"));
		} else {
			adCard.setVisibility(View.GONE);
		}
		LocalBroadcastManager.getInstance(this).registerReceiver(adLoadedReceiver,new IntentFilter("AdLoadedNotification"));


		activity = this;
		firstButton = findViewById(R.id.button1);
		secondButton = findViewById(R.id.button2);
		thirdButton = findViewById(R.id.button3);
		fourthButton = findViewById(R.id.button4);
		Uri imageUri = Uri.parse(getIntent().getStringExtra("imageToShare-uri"));
		InputStream inputStream = null;
		try {
			// If the URI cannot be opened the error is only logged, leaving image null and the
			// view unset.
			inputStream = getContentResolver().openInputStream(imageUri);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (inputStream != null) {

			image = BitmapFactory.decodeStream(inputStream);
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			((ImageView) findViewById(R.id.sharedImage)).setImageBitmap(image);
		}
		// All four buttons share one listener class, told apart by the index 0 to 3.
		firstButton.setOnClickListener(new ButtonClickListener(ShareImage.this,0));
		secondButton.setOnClickListener(new ButtonClickListener(ShareImage.this,1));
		thirdButton.setOnClickListener(new ButtonClickListener(ShareImage.this,2));
		fourthButton.setOnClickListener(new ButtonClickListener(ShareImage.this,3));

	}
	@Override
	public final void onDestroy() {
		// Unregistering first keeps ad broadcasts from reaching an activity that is being torn
		// down.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(adLoadedReceiver);


		Runtime.getRuntime().runFinalization();
		Runtime.getRuntime().gc();

		try {
			// deleteRecursive also removes the cache directory itself; its result and any
			// exception are ignored.
			deleteRecursive(getCacheDir());
		}catch(Exception ignored){}
		if (image!=null){
			image.recycle();
			image =null;
		}
		if (nativeAd!=null)
			nativeAd.destroy();

		super.onDestroy();
	}

	/**
	 * Sends the image straight to each resolved share target whose activity class name contains
	 * facebook, skipping the chooser. The second setType replaces text/plain, so the query matches
	 * activities accepting image/png sends; when none match, nothing happens.
	 */
	public void Facebook(View view) {
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(android.content.Intent.EXTRA_TITLE, "Police Photo Editor");
		shareIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.example.policephotoeditor");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Created by Police Photo Editor app");

		Uri imageUri = Uri.parse(getIntent().getStringExtra("imageToShare-uri"));

		shareIntent.setType("image/png");
		shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
		List<ResolveInfo> resInfos = getApplicationContext().getPackageManager().queryIntentActivities(shareIntent, 0);
		for (ResolveInfo info : resInfos) {
			if (info.activityInfo.name.contains("facebook")) { // Share on facebook
				ComponentName name = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
				shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				shareIntent.setComponent(name);
				startActivity(shareIntent);
			}
		}
	}

	public void Instagram(View view) {
		// A non-null launch intent for the package serves as the installed check; setPackage then
		// pins the send to that app, so no chooser appears.
		if (getPackageManager().getLaunchIntentForPackage("com.instagram.android") != null) {
			Intent share = new Intent();
			share.setAction(Intent.ACTION_SEND);
			Uri imageUri = Uri.parse(getIntent().getStringExtra("imageToShare-uri"));
			share.setPackage("com.instagram.android");
			share.putExtra(Intent.EXTRA_STREAM, imageUri);
			share.setType("image/jpeg");
			startActivity(share);
		} else {
			Toast.makeText(activity, "Instagram not installed please try later!!!", Toast.LENGTH_SHORT).show();
		}
	}


	@Override
	public final void onBackPressed() {
		finish();
		super.onBackPressed();
	}

}
