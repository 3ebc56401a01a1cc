package androidx.activity;

import app.editor.gesture.ButtonClickListener;
import app.editor.gesture.EraserToolListener;
import app.editor.gesture.ToolbarClickListener;
import app.editor.gesture.StickerRecyclerAdapter;

import viewsupport.ViewAnimationPoster;
import viewsupport.ViewState;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.DecorToolbar;
import androidx.core.content.FileProvider;
import androidx.lifecycle.A_2;
import androidx.lifecycle.F_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.T_2;
import androidx.viewpager.widget.ViewPager;
import androidx.work.impl.workers.ConstraintTrackingWorker;
import androidx.work.l_2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.norberel.policephotoeditor.BgStickerActivity;
import com.norberel.policephotoeditor.Eraser1;
import com.norberel.policephotoeditor.MainActivity;
import com.norberel.policephotoeditor.ShareImage;
import com.norberel.policephotoeditor.SplashActivity;
import com.norberel.policephotoeditor.SuitSelectActivity;

import compat.ToolbarMenuCallback;
import compat.ToolbarMenuPresenterCallback;
import compat.ToolbarHolder;
import compat.ActivityHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.Lock;

/**
 * Runnable that performs one of several small posted tasks, selected by {@link #i}.
 */
public final class d_2
    implements Runnable {
  /**
   * Selects the task that run() performs. Ids 0 to 20 each have their own case, and any other
   * value falls through to the default case.
   */
  public final int i;
  /**
   * The target of the task. Each case casts it to the type it expects, so pairing an id with a
   * target of the wrong type throws ClassCastException when the task runs.
   */
  public final Object j;

  public d_2(int id, Object value) {
    i = id;
    j = value;
  }

  /**
   * Swaps the pending value out under the lock and stores A_2.k in its place, so each pending
   * value is taken only once. e() is then called outside the lock, so it never runs while holding
   * a.
   */
  private void b() {
    Object pending;
    synchronized (((A_2) j).a) {
      pending = ((A_2) j).f;
      ((A_2) j).f = A_2.k;
    }
    ((A_2) j).e(pending);
  }

  private void c() {
    // The read lock on closeLock is held for the whole check, and the finally block releases it on
    // every path, including the early returns.
    Lock lock = ((tracking.TableTracker) j).database.closeLock.readLock();
    Set set;
    checkTables: {
      try {
        set = null;
        RuntimeException error;
        try {
          lock.lock();
          // Nothing is read until ensureInitialized() succeeds.
          if (!((tracking.TableTracker) j).ensureInitialized()) {
            return;
          }
          // compareAndSet clears the flag as it reads it, so each refresh request is used by at
          // most one run.
          if (!((tracking.TableTracker) j).pendingRefresh.compareAndSet(true, false)) {
            return;
          }
          // This is skipped while a transaction is already open on the writable database, so the
          // log is never read inside someone else's transaction.
          if (((sqlite.DatabaseWrapper) ((tracking.TableTracker) j).database.openHelper.getWritableDatabase()).delegate.inTransaction()) {
            return;
          }
          Object tracker;
          Object o = tracker = j;
          // In write-ahead-logging mode, the read and the cleanup in a() run in their own
          // transaction, which is committed only if a() returns normally.
          if (((tracking.TableTracker) tracker).database.writeAheadLogging) {
            sqlite.DatabaseWrapper database = (sqlite.DatabaseWrapper) ((tracking.TableTracker) o).database.openHelper.getWritableDatabase();
            database.beginTransaction();
            try {
              set = a();
              database.setTransactionSuccessful();
            } finally {
              database.endTransaction();
            }
            break checkTables;
          }
          set = a();
          break checkTables;
        }
        catch (IllegalStateException e2) {
          error = e2;
        }
        catch (SQLiteException e2) {
          error = e2;
        }
        Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", error);
      } finally {
        lock.unlock();
      }
    }
    if (set != null && !set.isEmpty()) {
      collection.IterableMap observers;
      observers = ((tracking.TableTracker) j).observers;
      synchronized(observers) {
        collection.MapIterator iterator = (collection.MapIterator) ((tracking.TableTracker) j).observers.iterator();
        if (iterator.hasNext()) {
          ((tracking.ObserverEntry) ((Map.Entry) iterator.next()).getValue()).getClass();
          throw null;
        }
      }
    }
  }

  /**
   * Collects column 0 of every log row with invalidated = 1. The cleanup statement runs only when
   * at least one row matched, so an empty result writes nothing.
   */
  public final HashSet a() {
    HashSet set = new HashSet();
    Cursor cursor = ((tracking.TableTracker) j).database.query(new common.StickerOperationHandler("SELECT * FROM room_table_modification_log WHERE invalidated = 1;"));
    try {
      while (cursor.moveToNext()) {
        set.add(cursor.getInt(0));
      }
    } finally {
      // The cursor is closed even if reading a row throws.
      cursor.close();
    }
    if (!set.isEmpty()) {
      ((tracking.TableTracker) j).cleanupStatement.executeUpdateDelete();
    }
    return set;
  }

  @Override
  public final void run() {
    int id = i;
    String name = null;
    Bitmap bitmap = null;
    File file = null;
    switch (id) {
    case 0: 
      try {
        // Only the IllegalStateException with the exact onSaveInstanceState message is swallowed.
        // Any other exception is rethrown.
        i_2.access$001((i_2) j);
      } catch (IllegalStateException e) {
        if (!TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
          throw e;
        }
      }
      break;
    case 1:
      {
        ToolbarHolder holder = (ToolbarHolder) j;
        Window.Callback windowCallback = holder.windowCallback;
        boolean menuInitialized = holder.menuInitialized;
        DecorToolbar toolbar = holder.toolbar;
        // Menu callbacks are installed only once per holder. menuInitialized records that this has
        // been done.
        if (!menuInitialized) {
          toolbar.setMenuCallbacks(new ToolbarMenuCallback(holder), new ToolbarMenuPresenterCallback(0, holder));
          holder.menuInitialized = true;
        }
        Menu menu = toolbar.getMenu();
        androidx.appcompat.view.menu.p_2 menuBuilder;
        if (menu instanceof androidx.appcompat.view.menu.p_2) {
          menuBuilder = (androidx.appcompat.view.menu.p_2) menu;
        }
        else {
          menuBuilder = null;
        }
        if (menuBuilder != null) {
          menuBuilder.x();
        }
        // w() runs in finally, so it always follows x(), even if a panel callback throws.
        try {
          menu.clear();
          // If either callback returns false, the menu is cleared again so that no partly built
          // menu is left.
          if (!windowCallback.onCreatePanelMenu(0, menu) || !windowCallback.onPreparePanel(0, null, menu)) {
            menu.clear();
          }
        }
        finally {
          if (menuBuilder != null) {
            menuBuilder.w();
          }
        }
      }
      break;
    case 2:
      {
        graphics.ContainerDrawable drawable = (graphics.ContainerDrawable) j;
        drawable.animate(true);
        drawable.invalidateSelf();
      }
      break;
    case 3:
      {
        autoscroll.ListAutoScroller fling = (autoscroll.ListAutoScroller) j;
        // This task reposts itself while animating is true. Setting animating to false is the only
        // way the loop stops.
        if (fling.animating) {
          // A reset restarts the ramp from the current time. stopTime is set to -1 so that the
          // ramp-down check below cannot fire.
          if (fling.needsReset) {
            fling.needsReset = false;
            autoscroll.ScrollRamp scroller = fling.scroller;
            scroller.getClass();
            long startTime = scroller.startTime = AnimationUtils.currentAnimationTimeMillis();
            scroller.stopTime = -1L;
            scroller.deltaTime = startTime;
            scroller.stopValue = 0.5F;
          }
          autoscroll.ScrollRamp scroller = fling.scroller;
          // Stops once the ramp-down period after stopTime has passed, or as soon as
          // shouldAnimate() returns false.
          if (scroller.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > scroller.stopTime + scroller.rampDownDuration || !fling.shouldAnimate()) {
            fling.animating = false;
            break;
          }
          if (fling.needsCancel) {
            fling.needsCancel = false;
            long uptimeMillis;
            long eventTime = uptimeMillis = SystemClock.uptimeMillis();
            // Action 3 is ACTION_CANCEL. It is sent to the target once, so the target drops its
            // own gesture before the list is scrolled.
            MotionEvent event = MotionEvent.obtain(uptimeMillis, eventTime, 3, 0.0F, 0.0F, 0);
            fling.target.onTouchEvent(event);
            event.recycle();
          }
          // deltaTime is 0 only if the ramp was never started. The reset above always sets it to
          // the start time.
          if (scroller.deltaTime == 0L) {
            throw new RuntimeException("Cannot compute scroll delta before calling start()");
          }
          long currentTime = AnimationUtils.currentAnimationTimeMillis();
          float fraction = scroller.valueAt(currentTime);
          long elapsed = currentTime - scroller.deltaTime;
          scroller.deltaTime = currentTime;
          // The factor 4f - 4f² is 0 at f = 0 and at f = 1, and peaks at 1 when f = 0.5. Example:
          // 16 ms elapsed, f = 0.5 and targetVelocity 2 gives 16 × 1 × 2 = 32 pixels. The cast
          // truncates toward zero.
          int offset = (int) (elapsed * (fraction * 4.0F + -4.0F * fraction * fraction) * scroller.targetVelocity);
          autoscroll.ListScroll.scrollBy(fling.list, offset);
          View target = fling.target;
          WeakHashMap cache = ViewState.viewMap;
          // Reposts this same runnable for the next animation frame.
          ViewAnimationPoster.postOnAnimation(target, this);
        }
      }
      break;
    case 4:
      ((drag.DragHelper) j).setDragState(0);
      break;
    case 5:
      b();
      break;
    case 6:
      {
        F_2 lifecycle = (F_2) j;
        // k is set before ON_PAUSE is dispatched. ON_STOP below requires k, so ON_STOP is never
        // dispatched unless ON_PAUSE came first in this run or an earlier one.
        if (lifecycle.j == 0) {
          lifecycle.k = true;
          lifecycle.n.e(androidx.lifecycle.m_2.ON_PAUSE);
        }
        if (lifecycle.i == 0 && lifecycle.k) {
          lifecycle.n.e(androidx.lifecycle.m_2.ON_STOP);
          lifecycle.l = true;
        }
      }
      break;
    case 7:
      c();
      break;
    case 8:
      {
        ViewPager pager = (ViewPager) j;
        pager.setScrollState(0);
        pager.p();
      }
      break;
    case 9:
      {
        ConstraintTrackingWorker worker = (ConstraintTrackingWorker) j;
        // A non-string value is treated the same as a missing name.
        Object o = worker.getInputData().a.get("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
        if (o instanceof String) {
          name = (String) o;
        }
        androidx.work.k_2 result;
        if (TextUtils.isEmpty(name)) {
          androidx.work.o_2.j().i(ConstraintTrackingWorker.n, "No worker to delegate to.");
          result = new androidx.work.k_2();
        }
        else {
          // If the factory returns null, control reaches the "No worker to delegate to." branch
          // after this block.
          if ((worker.m = worker.getWorkerFactory().a(worker.getApplicationContext(), name, worker.i)) != null) {
            model.WorkSpecEntry workSpec = workmanager.WorkManagerInstance.getInstance(worker.getApplicationContext()).workDatabase.workSpecDao().getWorkSpec(worker.getId().toString());
            // Without its work spec, the worker completes with a new k_2 and stops here.
            if (workSpec == null) {
              androidx.work.k_2 failure = new androidx.work.k_2();
              worker.l.j(failure);
              break;
            }
            constraints.ConstraintsTracker tracker = new constraints.ConstraintsTracker(worker.getApplicationContext(), worker.getTaskExecutor(), worker);
            // Constraints are tracked for this worker's own spec only.
            tracker.replace((Collection) Collections.singletonList(workSpec));
            if (tracker.allConstraintsMet(worker.getId().toString())) {
              androidx.work.o_2.j().h(ConstraintTrackingWorker.n, text.Strings.concat("Constraints met for delegate ", name));
              try {
                concurrent.PendingFuture delegateFuture = worker.m.startWork();
                common.ResultForwarder callback = new common.ResultForwarder(worker, 9, delegateFuture);
                Executor backgroundExecutor = worker.getBackgroundExecutor();
                ((futures.ResultFuture) delegateFuture).addListener(callback, backgroundExecutor);
              } catch (Throwable e) {
                androidx.work.o_2 logger = androidx.work.o_2.j();
                String tag = ConstraintTrackingWorker.n;
                logger.h(tag, text.Strings.join("Delegated worker ", name, " threw exception in startWork."), e);
                Object lock;
                lock = worker.j;
                // Checks k under lock j. If k is set, the worker completes with l_2, otherwise
                // with k_2.
                synchronized (lock) {
                  if (worker.k) {
                    androidx.work.o_2.j().h(tag, "Constraints were unmet, Retrying.");
                    l_2 retry = new l_2();
                    worker.l.j(retry);
                  } else {
                    androidx.work.k_2 failure = new androidx.work.k_2();
                    worker.l.j(failure);
                  }
                  break;
                }
              }
              break;
            }
            androidx.work.o_2.j().h(ConstraintTrackingWorker.n, text.Strings.join("Constraints not met for delegate ", name, ". Requesting retry."));
            l_2 retry = new l_2();
            worker.l.j(retry);
            break;
          }
          androidx.work.o_2.j().h(ConstraintTrackingWorker.n, "No worker to delegate to.");
          result = new androidx.work.k_2();
        }
        worker.l.j(result);
      }
      break;
    case 10:
      {
        appset.AppSetIdStore client = (appset.AppSetIdStore) j;
        long lastUsed = appset.AppSetIdStore.preferences(client.context).getLong("app_set_id_last_used_time", -1L);
        long expiry;
        // A stored time of -1 means the time was never recorded, and then nothing is cleared.
        if (lastUsed != -1L) {
          // the ID expires 390 days after it was last used
          expiry = lastUsed + 33696000000L;
        }
        else {
          expiry = -1L;
        }
        if (expiry != -1L && System.currentTimeMillis() > expiry) {
          Context context = client.context;
          // Each of the two removals is committed and logged on its own, so a failure to remove
          // one does not stop the other.
          if (!appset.AppSetIdStore.preferences(context).edit().remove("app_set_id").commit()) {
            String packageName = String.valueOf(context.getPackageName());
            Log.e("AppSet", packageName.length() != 0 ? "Failed to clear app set ID generated for App ".concat(packageName) : new String("Failed to clear app set ID generated for App "));
          }
          if (!context.getSharedPreferences("app_set_id_storage", 0).edit().remove("app_set_id_last_used_time").commit()) {
            String packageName = String.valueOf(context.getPackageName());
            Log.e("AppSet", packageName.length() != 0 ? "Failed to clear app set ID last used time for App ".concat(packageName) : new String("Failed to clear app set ID last used time for App "));
          }
        }
      }
      break;
    case 12:
      {
        View view = (View) j;
        ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 1);
      }
      break;
    case 13:
      {
        BgStickerActivity activity = (BgStickerActivity) j;
        StickerRecyclerAdapter adapter = activity.stickerLoader = new StickerRecyclerAdapter(activity, activity);
        activity.thumbnailList.setAdapter(adapter);
        activity.stickerLoader.notifyDataSetChanged();
        RecyclerView list = activity.thumbnailList;
        // Scrolls smoothly to position 0, but only while F is false. Without a layout manager,
        // only a log line is written.
        if (!list.F) {
          T_2 layoutManager = list.v;
          if (layoutManager == null) {
            Log.e("RecyclerView", "Cannot smooth scroll without a LayoutManager set. Call setLayoutManager with a non-null argument.");
          } else {
            layoutManager.I0(list, 0);
          }
        }
      }
      break;
    case 14:
      {
        ToolbarClickListener listener = (ToolbarClickListener) j;
        ActivityHolder holder = listener.activity;
        holder.getClass();
        try {
          View view = (RelativeLayout) holder.findViewById(2131231325);
          view.setBackgroundColor(0);
          // If the view has a measured size of 0, createBitmap throws. The exception is caught and
          // bitmap stays null, so nothing is saved.
          bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
          view.draw(new Canvas(bitmap));
        } catch (Exception e) {
          Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
        }
        BgStickerActivity activity = listener.activity;
        activity.getClass();
        if (bitmap != null && !bitmap.isRecycled()) {
          // The random suffix is 0 to 999, so file names can repeat, for example police42.png
          // twice.
          String fileName = text.Strings.joinNumber("police", new Random().nextInt(1000), ".png");
          try {
            // From API 29, the image is inserted through MediaStore under
            // Pictures/PolicePhotoEditor. Older versions write the file directly and register its
            // path in the _data column.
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
              activity.imageUri = FileProvider.b(activity, "com.norberel.policephotoeditor.fileprovider", imageFile);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        System.out.println("biitmapppsp " + listener.activity.imageUri + "  bitmap  " + bitmap);
        BgStickerActivity current = listener.activity;
        if (!current.isActivityClosing(current)) {
          Intent intent = new Intent(listener.activity, ShareImage.class);
          intent.putExtra("imageToShare-uri", listener.activity.imageUri.toString());
          listener.activity.startActivity(intent);
        }
        // The dialog is dismissed and the icon tint reset whether or not saving succeeded.
        listener.activity.progressDialog.dismiss();
        listener.activity.actionIcon.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
      }
      break;
    case 15:
      {
        EraserToolListener listener = (EraserToolListener) j;
        Eraser1 eraser = listener.activity;
        eraser.eraseIcon.setColorFilter(eraser.getResources().getColor(2131034760));
        Eraser1 eraserAgain = listener.activity;
        eraserAgain.eraseLabel.setTextColor(eraserAgain.getResources().getColor(2131034761));
      }
      break;
    case 16:
      {
        EraserToolListener listener = (EraserToolListener) j;
        Eraser1 eraser = listener.activity;
        eraser.restoreIcon.setColorFilter(eraser.getResources().getColor(2131034760));
        Eraser1 eraserAgain = listener.activity;
        eraserAgain.restoreLabel.setTextColor(eraserAgain.getResources().getColor(2131034761));
      }
      break;
    case 17:
      {
        EraserToolListener listener = (EraserToolListener) j;
        Eraser1 eraser = listener.activity;
        View view = eraser.findViewById(2131231189);
        // The view is made transparent while it is captured, and its background resource is
        // restored after drawing.
        view.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        view.setDrawingCacheEnabled(true);
        // The cache bitmap is copied, so the copy stays usable after the drawing cache is turned
        // off.
        eraser.cacheBitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        eraser.drawnBitmap = Bitmap.createBitmap(eraser.cacheBitmap.getWidth(), eraser.cacheBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(eraser.drawnBitmap));
        view.setBackgroundResource(2131165748);
        eraser.resultBitmap = eraser.drawnBitmap;
        Eraser1 eraserPreview = listener.activity;
        Bitmap previewBitmap = eraserPreview.resultBitmap;
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
          try {
            File directory = new File(eraserPreview.getCacheDir(), "temp");
            if (!directory.exists()) directory.mkdirs();
            // Using the current time in the name gives each capture its own file under cache/temp.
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
          fileEraser.imageUri = FileProvider.b(fileEraser, "com.norberel.policephotoeditor.fileprovider", file);
        }
        System.out.println("zzzzzzzzzz Eraser1 Send SuitEdit image" + listener.activity.resultBitmap.getWidth() + " " + listener.activity.resultBitmap.getHeight());
        Eraser1 checker = listener.activity;
        // When the activity is closing, only the tints and the dialog are reset, and no activity
        // is started.
        if (checker.isActivityClosing(checker)) {
          Eraser1 zoomEraser = listener.activity;
          zoomEraser.doneIcon.setColorFilter(zoomEraser.getResources().getColor(2131034760));
          Eraser1 labelEraser = listener.activity;
          labelEraser.doneLabel.setTextColor(labelEraser.getResources().getColor(2131034761));
          listener.activity.progressDialog.dismiss();
        } else {
          Intent intent = new Intent(listener.activity, BgStickerActivity.class);
          intent.putExtra("erase_Uri", listener.activity.imageUri.toString());
          listener.activity.startActivity(intent);
          listener.activity.progressDialog.dismiss();
          Eraser1 zoomEraser = listener.activity;
          zoomEraser.doneIcon.setColorFilter(zoomEraser.getResources().getColor(2131034760));
          Eraser1 labelEraser = listener.activity;
          labelEraser.doneLabel.setTextColor(labelEraser.getResources().getColor(2131034761));
          listener.activity.getClass();
        }
      }
      break;
    case 18:
      {
        SplashActivity splash = (SplashActivity) j;
        // shouldLaunch is cleared after launching, so a second run of this task does nothing.
        if (splash.shouldLaunch) {
          checkTask: {
            try {
              List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) splash.getSystemService("activity")).getRunningTasks(1);
              // Launching is skipped only when the top task belongs to another package. An empty
              // task list, or an exception from the check, still leads to a launch.
              if (!runningTasks.isEmpty() && !runningTasks.get(0).topActivity.getPackageName().equals(splash.getPackageName())) break checkTask;
            } catch (Exception e) {}
            Intent intent = new Intent(splash, MainActivity.class);
            // 131072 is FLAG_ACTIVITY_REORDER_TO_FRONT, and 536870912 below is
            // FLAG_ACTIVITY_SINGLE_TOP.
            intent.addFlags(131072);
            intent.addFlags(536870912);
            splash.startActivity(intent);
            splash.shouldLaunch = false;
            splash.finish();
          }
          System.out.println("^^^^^^@@@@@   onCreate after calling handler " + splash.shouldLaunch);
        }
      }
      break;
    case 19:
      {
        ButtonClickListener listener = (ButtonClickListener) j;
        listener.activity.leftIcon.setBackgroundColor(0);
        listener.activity.leftIcon.setColorFilter(Color.parseColor("#00ffffff"));
      }
      break;
    case 20:
      {
        ButtonClickListener listener = (ButtonClickListener) j;
        listener.activity.rightIcon.setBackgroundColor(0);
        listener.activity.rightIcon.setColorFilter(Color.parseColor("#00ffffff"));
      }
      break;
    case 11:
      {
        settling.SettleTracker settler = (settling.SettleTracker) j;
        // posted is cleared first, so that settleTo can post this task again.
        settler.posted = false;
        drag.DragHelper dragHelper = ((BottomSheetBehavior) settler.behavior).K_3;
        // While the drag helper is still settling, this task keeps moving toward targetState. Once
        // settling ends, B() is called only when J equals 2.
        if (dragHelper != null && dragHelper.continueSettling()) {
          settler.settleTo(settler.targetState);
        } else {
          BottomSheetBehavior sheet = (BottomSheetBehavior) settler.behavior;
          if (sheet.J == 2) {
            sheet.B(settler.targetState);
          }
        }
      }
      break;
    default:
      {
        ButtonClickListener listener = (ButtonClickListener) j;
        ActivityHolder holder = listener.activity;
        holder.getClass();
        Bitmap captured = null;
        captureBlock: {
          Throwable error;
          captureError: {
            View view;
            try {
              view = (RelativeLayout) holder.findViewById(2131231539);
              view.setBackgroundColor(0);
              captured = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            } catch (Exception e) {
              error = e;
              break captureError;
            }
            try {
              view.draw(new Canvas(captured));
              // A successful draw jumps past the log line. A failure in either the bitmap creation
              // or the draw is logged once.
              break captureBlock;
            } catch (Exception e) {
              error = e;
            }
          }
          Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + error.getMessage());
        }
        Context context = listener.activity;
        context.getClass();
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
          suit.imageUri = FileProvider.b(suit, "com.norberel.policephotoeditor.fileprovider", file);
        }
        SuitSelectActivity suitActivity = listener.activity;
        if (!suitActivity.isActivityClosing(suitActivity)) {
          Intent intent = new Intent(listener.activity, Eraser1.class);
          intent.putExtra("zoom", listener.activity.imageUri.toString());
          // suitPosition travels to Eraser1 together with the captured image's URI.
          intent.putExtra("suit_pos", listener.activity.suitPosition);
          listener.activity.startActivity(intent);
        }
        listener.activity.progressDialog.dismiss();
        listener.activity.actionIcon.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
      }
      break;
    }
  }

  /**
   * Always creates task 10 for the given store.
   */
  public d_2(appset.AppSetIdStore store) {
    i = 10;
    j = store;
  }
}
