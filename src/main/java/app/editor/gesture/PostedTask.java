/*
 * Runs one of ten small jobs chosen by taskId on the target object passed to the constructor.
 * These jobs are: showing the soft keyboard, rebuilding a sticker list, resetting tool-button
 * tints, moving from a splash screen to the main screen, and three capture flows. Each capture
 * flow draws a laid-out view into an ARGB_8888 bitmap and writes it as PNG, either to shared
 * Pictures storage or to a temp folder in the cache directory. It then stores the resulting
 * content URI on the activity, starts the next activity with that URI as a string extra, and
 * dismisses the activity's progress dialog. The runtime type of target must match what the chosen
 * case casts it to, or run() throws ClassCastException.
 */
package app.editor.gesture;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.norberel.policephotoeditor.BgStickerActivity;
import com.norberel.policephotoeditor.Eraser1;
import com.norberel.policephotoeditor.MainActivity;
import com.norberel.policephotoeditor.R;
import com.norberel.policephotoeditor.ShareImage;
import com.norberel.policephotoeditor.SplashActivity;
import com.norberel.policephotoeditor.SuitSelectActivity;

import base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Random;

/**
 * Runnable that performs one of several small posted tasks, selected by {@link #taskId}.
 */
public final class PostedTask
    implements Runnable {
  /**
   * Selects the task that run() performs. Ids 12 to 20 each have their own case, and any other
   * value falls through to the default case.
   */
  public final int taskId;
  /**
   * Its required type depends on taskId: a View for 12, a BgStickerActivity for 13, a
   * SplashActivity for 18, and a ButtonClickListener for 19, 20 and any unlisted id.
   */
  public final Object target;

  public PostedTask(int id, Object value) {
    taskId = id;
    target = value;
  }

  @Override
  public final void run() {
    // Case 14's capture fills bitmap, and the cache writes in case 17 and the default case fill
    // file. Each stays null when capturing or writing fails, and the later null checks rely on
    // that.
    Bitmap bitmap = null;
    File file = null;
    switch (taskId) {
    case 12:
      {
        // The flag value 1 passed to showSoftInput is InputMethodManager.SHOW_IMPLICIT.
        View view = (View) target;
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 1);
      }
      break;
    case 13:
      {
        BgStickerActivity activity = (BgStickerActivity) target;
        // A fresh adapter replaces any earlier one and is kept on the activity as stickerLoader,
        // with the activity passed as both constructor arguments. The list is then scrolled back
        // to its first item.
        StickerRecyclerAdapter adapter = activity.stickerLoader = new StickerRecyclerAdapter(activity, activity);
        activity.thumbnailList.setAdapter(adapter);
        activity.stickerLoader.notifyDataSetChanged();
        activity.thumbnailList.smoothScrollToPosition(0);
      }
      break;
    case 14:
      {
        ToolbarClickListener listener = (ToolbarClickListener) target;
        BaseActivity holder = listener.activity;
        try {
          View view = (RelativeLayout) holder.findViewById(R.id.bgCaptureLayout);
          // Clearing the background to transparent keeps it out of the PNG. The bitmap takes the
          // view's measured size, so the view must already be measured. A zero width or height
          // makes createBitmap throw, which the catch logs, and bitmap is left null.
          view.setBackgroundColor(0);
          bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
          view.draw(new Canvas(bitmap));
        } catch (Exception e) {
          Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
        }
        BgStickerActivity activity = listener.activity;
        if (bitmap != null && !bitmap.isRecycled()) {
          // The name joins a fixed prefix, a random value from 0 to 999 and the .png suffix, so
          // two saves can pick the same name.
          String fileName = text.Strings.joinNumber("police", new Random().nextInt(1000), ".png");
          try {
            // On API 29 and above, a MediaStore row is inserted first, placed by relative_path in
            // a subfolder of Pictures, and the PNG is written through the returned URI, which also
            // becomes imageUri. If insert returns null, nothing is written.
            if (Build.VERSION.SDK_INT >= 29) {
              ContentResolver contentResolver = activity.getContentResolver();
              ContentValues values = new ContentValues();
              values.put("_display_name", fileName);
              values.put("mime_type", "image/png");
              values.put("relative_path", Environment.DIRECTORY_PICTURES + File.separator + "PolicePhotoEditor");
              Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
              activity.imageUri = uri;
              if (uri != null) {
                OutputStream stream = contentResolver.openOutputStream(uri);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                if (stream != null) stream.close();
              }
            } else {
              // Older releases write the file directly under external storage and register it with
              // MediaStore by its _data path. They then hand on a FileProvider URI rather than the
              // MediaStore one.
              File directory = new File(Environment.getExternalStorageDirectory(), "PolicePhotoEditor");
              if (!directory.exists()) directory.mkdirs();
              File imageFile = new File(directory, fileName);
              FileOutputStream stream = new FileOutputStream(imageFile);
              bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
              stream.close();
              ContentValues values = new ContentValues();
              values.put("title", fileName);
              values.put("mime_type", "image/png");
              values.put("_data", imageFile.getAbsolutePath());
              activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
              activity.imageUri = FileProvider.getUriForFile(activity, "com.norberel.policephotoeditor.fileprovider", imageFile);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        System.out.println("biitmapppsp " + listener.activity.imageUri + "  bitmap  " + bitmap);
        BgStickerActivity current = listener.activity;
        // The share screen opens only when isActivityClosing reports false. The dialog is
        // dismissed and the fourth tool button re-tinted either way, and multiplying by white
        // leaves the icon's colours unchanged.
        if (!current.isActivityClosing(current)) {
          Intent intent = new Intent(listener.activity, ShareImage.class);
          intent.putExtra("imageToShare-uri", listener.activity.imageUri.toString());
          listener.activity.startActivity(intent);
        }
        listener.activity.progressDialog.dismiss();
        listener.activity.fourthToolButton.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
      }
      break;
    case 15:
      {
        EraserToolListener listener = (EraserToolListener) target;
        Eraser1 eraser = listener.activity;
        // Cases 15 and 16 return the save and reset tools to their resting icon and label colours.
        eraser.saveButton.setColorFilter(eraser.getResources().getColor(R.color.tool_icon_rest));
        Eraser1 eraserAgain = listener.activity;
        eraserAgain.saveLabel.setTextColor(eraserAgain.getResources().getColor(R.color.tool_label_rest));
      }
      break;
    case 16:
      {
        EraserToolListener listener = (EraserToolListener) target;
        Eraser1 eraser = listener.activity;
        eraser.resetButton.setColorFilter(eraser.getResources().getColor(R.color.tool_icon_rest));
        Eraser1 eraserAgain = listener.activity;
        eraserAgain.resetLabel.setTextColor(eraserAgain.getResources().getColor(R.color.tool_label_rest));
      }
      break;
    case 17:
      {
        EraserToolListener listener = (EraserToolListener) target;
        Eraser1 eraser = listener.activity;
        View view = eraser.findViewById(R.id.saveLayout);
        // A fully transparent background keeps the backdrop out of both captures.
        view.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        view.setDrawingCacheEnabled(true);
        // Here previewBitmap copies the drawing cache and supplies the size. backupBitmap is a
        // second draw of the view at that size and becomes resultBitmap, the image written out
        // below.
        eraser.previewBitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        eraser.backupBitmap = Bitmap.createBitmap(eraser.previewBitmap.getWidth(), eraser.previewBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(eraser.backupBitmap));
        // The capture background drawable is restored once drawing is done.
        view.setBackgroundResource(R.drawable.capture_background);
        eraser.resultBitmap = eraser.backupBitmap;
        Eraser1 eraserPreview = listener.activity;
        Bitmap previewBitmap = eraserPreview.resultBitmap;
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
          try {
            // The PNG goes to cache/temp under a name like temp_<milliseconds>.png. If an
            // IOException occurs, file stays null and imageUri keeps whatever value it already
            // had.
            File directory = new File(eraserPreview.getCacheDir(), "temp");
            if (!directory.exists()) directory.mkdirs();
            File imageFile = new File(directory, "temp_" + System.currentTimeMillis() + ".png");
            FileOutputStream stream = new FileOutputStream(imageFile);
            previewBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
            file = imageFile;
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
        if (file != null) {
          Eraser1 fileEraser = listener.activity;
          fileEraser.imageUri = FileProvider.getUriForFile(fileEraser, "com.norberel.policephotoeditor.fileprovider", file);
        }
        System.out.println("zzzzzzzzzz Eraser1 Send SuitEdit image" + listener.activity.resultBitmap.getWidth() + " " + listener.activity.resultBitmap.getHeight());
        Eraser1 checker = listener.activity;
        // When the activity is closing, only the zoom-out tool's colours are reset and the dialog
        // dismissed. Otherwise the background sticker screen is started first, with the URI as its
        // erase_Uri extra.
        if (checker.isActivityClosing(checker)) {
          Eraser1 zoomEraser = listener.activity;
          zoomEraser.zoomOutButton.setColorFilter(zoomEraser.getResources().getColor(R.color.tool_icon_rest));
          Eraser1 labelEraser = listener.activity;
          labelEraser.zoomOutLabel.setTextColor(labelEraser.getResources().getColor(R.color.tool_label_rest));
          listener.activity.progressDialog.dismiss();
        } else {
          Intent intent = new Intent(listener.activity, BgStickerActivity.class);
          intent.putExtra("erase_Uri", listener.activity.imageUri.toString());
          listener.activity.startActivity(intent);
          listener.activity.progressDialog.dismiss();
          Eraser1 zoomEraser = listener.activity;
          zoomEraser.zoomOutButton.setColorFilter(zoomEraser.getResources().getColor(R.color.tool_icon_rest));
          Eraser1 labelEraser = listener.activity;
          labelEraser.zoomOutLabel.setTextColor(labelEraser.getResources().getColor(R.color.tool_label_rest));
        }
      }
      break;
    case 18:
      {
        SplashActivity splash = (SplashActivity) target;
        // shouldLaunch is cleared right after the main screen starts, so a second run of this task
        // does nothing.
        if (splash.shouldLaunch) {
          checkTask: {
            try {
              // getRunningTasks(1) returns at most the top task. If that task's top activity
              // belongs to another package, the launch is skipped and shouldLaunch stays true. An
              // empty list or any exception lets the launch go ahead.
              List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) splash.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
              if (!runningTasks.isEmpty() && !runningTasks.get(0).topActivity.getPackageName().equals(splash.getPackageName())) break checkTask;
            } catch (Exception e) {}
            Intent intent = new Intent(splash, MainActivity.class);
            // REORDER_TO_FRONT brings an existing main screen forward instead of stacking a new
            // one, and SINGLE_TOP avoids a duplicate when it is already on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            splash.startActivity(intent);
            splash.shouldLaunch = false;
            // Finishing removes the splash screen from the back stack, so Back from the main
            // screen does not return to it.
            splash.finish();
          }
          System.out.println("^^^^^^@@@@@   onCreate after calling handler " + splash.shouldLaunch);
        }
      }
      break;
    case 19:
      {
        ButtonClickListener listener = (ButtonClickListener) target;
        // Cases 19 and 20 clear the panel and toggle buttons' backgrounds and give each a fully
        // transparent colour filter.
        listener.activity.panelButton.setBackgroundColor(0);
        listener.activity.panelButton.setColorFilter(Color.parseColor("#00ffffff"));
      }
      break;
    case 20:
      {
        ButtonClickListener listener = (ButtonClickListener) target;
        listener.activity.toggleButton.setBackgroundColor(0);
        listener.activity.toggleButton.setColorFilter(Color.parseColor("#00ffffff"));
      }
      break;
    default:
      {
        ButtonClickListener listener = (ButtonClickListener) target;
        BaseActivity holder = listener.activity;
        Bitmap captured = null;
        // Labelled blocks route control here. A successful draw breaks out of captureBlock and
        // skips the log. A failure in createBitmap breaks out of captureError, and a failure in
        // draw falls through, so both reach the log. If createBitmap succeeded but draw threw,
        // captured is still non-null and is written out below.
        captureBlock: {
          Throwable error;
          captureError: {
            View view;
            try {
              view = (RelativeLayout) holder.findViewById(R.id.suitCaptureLayout);
              view.setBackgroundColor(0);
              captured = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            } catch (Exception e) {
              error = e;
              break captureError;
            }
            try {
              view.draw(new Canvas(captured));
              break captureBlock;
            } catch (Exception e) {
              error = e;
            }
          }
          Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + error.getMessage());
        }
        // As in case 17, the capture is written to cache/temp and handed on through the
        // FileProvider URI stored as imageUri.
        Context context = listener.activity;
        if (captured != null && !captured.isRecycled()) {
          try {
            File directory = new File(context.getCacheDir(), "temp");
            if (!directory.exists()) directory.mkdirs();
            File imageFile = new File(directory, "temp_" + System.currentTimeMillis() + ".png");
            FileOutputStream stream = new FileOutputStream(imageFile);
            captured.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
            file = imageFile;
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
        if (file != null) {
          SuitSelectActivity suit = listener.activity;
          suit.imageUri = FileProvider.getUriForFile(suit, "com.norberel.policephotoeditor.fileprovider", file);
        }
        SuitSelectActivity suitActivity = listener.activity;
        // Eraser1 is started only when isActivityClosing reports false, with the URI passed as the
        // zoom extra.
        if (!suitActivity.isActivityClosing(suitActivity)) {
          Intent intent = new Intent(listener.activity, Eraser1.class);
          intent.putExtra("zoom", listener.activity.imageUri.toString());
          // selectedIndex (the suit number) goes to Eraser1 with the captured image's URI.
          intent.putExtra("suit_pos", listener.activity.selectedIndex);
          listener.activity.startActivity(intent);
        }
        listener.activity.progressDialog.dismiss();
        // The dialog is dismissed and the size button tinted with white MULTIPLY whether or not
        // the next screen opened. The tint leaves the button's colours unchanged.
        listener.activity.sizeButton.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
      }
      break;
    }
  }
}
