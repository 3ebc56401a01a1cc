/*
 * Dispatches clicks on the suit selection screen by a fixed action code, reading and writing the
 * activity's public fields directly. Codes 0 and 1 step selectedIndex through numbered suit
 * drawables, up to 27 for men and 20 for women, with gender choosing the name prefix. Codes 2 and
 * 3 mirror the preview or the suit image and swap button icons, and code 4 shows a progress
 * dialog. Each of those three schedules a PostedTask on a Handler. Code 5 opens a confirmation
 * backdrop whose buttons get ActionClickListeners, and code 6 and any other code close or hide it
 * directly.
 */
package app.editor.gesture;

import android.app.ProgressDialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.norberel.policephotoeditor.R;
import com.norberel.policephotoeditor.SuitSelectActivity;
import state.AppState;

/**
 * action is set at construction and picks the switch branch in onClick; the activity's views must
 * already exist, since every branch dereferences them.
 */
public final class ButtonClickListener implements View.OnClickListener{
    public final SuitSelectActivity activity;
    public final int action;

    public ButtonClickListener(SuitSelectActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                String genderForNext = this.activity.gender;
                // 65535 matches neither inner case, so a gender other than the two suit names
                // falls to default and the click does nothing.
                char branchForNext = 65535;
                if (genderForNext.equals("menSuit")) {
                    branchForNext = 0;
                } else if (genderForNext.equals("womenSuit")) {
                    branchForNext = 1;
                }
                switch (branchForNext) {
                    case 0:
                        // Men's suits run from 1 to 27; e.g. at 5 a click moves to 6 and loads the
                        // drawable named police_6 through a resource lookup by name.
                        if (this.activity.selectedIndex < 27) {
                            this.activity.selectedIndex++;
                            // Resetting patternIndex to 1 re-arms the single "No more suit" toast
                            // that the previous button shows at index 1.
                            this.activity.patternIndex = 1;
                            this.activity.patternView.setImageResource(this.activity.getApplicationContext().getResources().getIdentifier("police_" + this.activity.selectedIndex, "drawable", this.activity.getApplicationContext().getPackageName()));
                            return;
                        } else if (this.activity.selectedIndex == 27) {
                            // At the last men's suit the index stays put and the toast appears on
                            // every further click.
                            Toast.makeText(this.activity, "No more suit", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            return;
                        }
                    case 1:
                        // Women's suits stop at 20 and use the womenpolice_ prefix; otherwise this
                        // follows the men's branch.
                        if (this.activity.selectedIndex < 20) {
                            this.activity.selectedIndex++;
                            this.activity.patternIndex = 1;
                            this.activity.patternView.setImageResource(this.activity.getApplicationContext().getResources().getIdentifier("womenpolice_" + this.activity.selectedIndex, "drawable", this.activity.getApplicationContext().getPackageName()));
                            return;
                        } else if (this.activity.selectedIndex == 20) {
                            Toast.makeText(this.activity, "No more suit", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            return;
                        }
                    default:
                        return;
                }
            case 1:
                String genderForPrevious = this.activity.gender;
                char branchForPrevious = 65535;
                if (genderForPrevious.equals("menSuit")) {
                    branchForPrevious = 0;
                } else if (genderForPrevious.equals("womenSuit")) {
                    branchForPrevious = 1;
                }
                switch (branchForPrevious) {
                    case 0:
                        // Stepping back leaves patternIndex alone, so a later arrival at index 1
                        // can still show the toast.
                        if (this.activity.selectedIndex > 1) {
                            this.activity.selectedIndex--;
                            this.activity.patternView.setImageResource(this.activity.getApplicationContext().getResources().getIdentifier("police_" + this.activity.selectedIndex, "drawable", this.activity.getApplicationContext().getPackageName()));
                            return;
                        } else if (this.activity.selectedIndex == 1 && this.activity.patternIndex == 1) {
                            Toast.makeText(this.activity, "No more suit", Toast.LENGTH_SHORT).show();
                            this.activity.patternIndex++;
                            return;
                        } else {
                            return;
                        }
                    case 1:
                        // Same rule as the men's branch, with the women's prefix.
                        if (this.activity.selectedIndex > 1) {
                            this.activity.selectedIndex--;
                            this.activity.patternView.setImageResource(this.activity.getApplicationContext().getResources().getIdentifier("womenpolice_" + this.activity.selectedIndex, "drawable", this.activity.getApplicationContext().getPackageName()));
                            return;
                        } else if (this.activity.selectedIndex == 1 && this.activity.patternIndex == 1) {
                            Toast.makeText(this.activity, "No more suit", Toast.LENGTH_SHORT).show();
                            this.activity.patternIndex++;
                            return;
                        } else {
                            return;
                        }
                    default:
                        return;
                }
            case 2:
                // The delayed task is posted even when the preview has no
                // drawable.
                this.activity.panelButton.setBackgroundColor(0);
                this.activity.panelButton.setColorFilter(Color.parseColor("#03A9F4"));
                // Each of the tool buttons hides both suit panels when pressed.
                this.activity.menSuitPanel.setVisibility(View.INVISIBLE);
                this.activity.womenSuitPanel.setVisibility(View.INVISIBLE);
                // new Handler() binds to the looper of the calling thread, the UI thread for a
                // click, so PostedTask code 19 runs there after 250 ms.
                new Handler().postDelayed(new PostedTask(19, this), 250L);
                if (this.activity.previewView.getDrawable() != null) {
                    // While previewUnflipped is true a tap shows originalBitmap mirrored, otherwise
                    // as is.
                    if (this.activity.previewUnflipped) {
                        this.activity.previewUnflipped = Boolean.FALSE;
                        // originalBitmap must be non-null whenever the preview has a drawable,
                        // since it is passed here and to setImageBitmap in the other branch.
                        this.activity.previewView.setImageBitmap(SuitSelectActivity.flipHorizontal(this.activity.originalBitmap));
                        // The icon switches back to panel when the preview is shown unmirrored
                        // again.
                        this.activity.panelButton.setImageResource(R.drawable.disabled_panel);
                        return;
                    }
                    this.activity.previewUnflipped = Boolean.TRUE;
                    this.activity.previewView.setImageBitmap(this.activity.originalBitmap);
                    this.activity.panelButton.setImageResource(R.drawable.panel);
                    return;
                }
                return;
            case 3:
                this.activity.toggleButton.setBackgroundColor(0);
                this.activity.toggleButton.setColorFilter(Color.parseColor("#03A9F4"));
                this.activity.menSuitPanel.setVisibility(View.INVISIBLE);
                this.activity.womenSuitPanel.setVisibility(View.INVISIBLE);
                // Any gender other than menSuit loads the women's drawable.
                if (this.activity.gender.equals("menSuit")) {
                    // The current suit is reloaded unmirrored each time, so every mirror starts
                    // from the plain image, decoded afresh since onDestroy recycles tempBitmap.
                    // AppState.suitFlipped records the new state.
                    this.activity.tempBitmap = BitmapFactory.decodeResource(this.activity.getResources(), this.activity.activity.getResources().getIdentifier("police_" + this.activity.selectedIndex, "drawable", this.activity.activity.getPackageName()));
                } else {
                    this.activity.tempBitmap = BitmapFactory.decodeResource(this.activity.getResources(), this.activity.activity.getResources().getIdentifier("womenpolice_" + this.activity.selectedIndex, "drawable", this.activity.activity.getPackageName()));
                }
                // The plain image is shown before the mirror check, so the check sees the freshly
                // decoded bitmap.
                this.activity.patternView.setImageBitmap(this.activity.tempBitmap);
                // PostedTask code 20 is scheduled 250 ms later, in the same way as code 19.
                new Handler().postDelayed(new PostedTask(20, this), 250L);
                if (this.activity.patternView.getDrawable() != null) {
                    // suitUnflipped alternates on each click: when true the image is mirrored and
                    // the flag cleared, when false the plain image is shown and the flag set.
                    if (this.activity.suitUnflipped) {
                        this.activity.suitUnflipped = Boolean.FALSE;
                        this.activity.patternView.setImageBitmap(SuitSelectActivity.flipHorizontal(this.activity.tempBitmap));
                        this.activity.toggleButton.setImageResource(R.drawable.toggle_button_disabled);
                        AppState.suitFlipped = true;
                        return;
                    }
                    this.activity.suitUnflipped = Boolean.TRUE;
                    this.activity.patternView.setImageBitmap(this.activity.tempBitmap);
                    this.activity.toggleButton.setImageResource(R.drawable.toggle_button_disabled);
                    AppState.suitFlipped = false;
                    return;
                }
                return;
            case 4:
                this.activity.sizeButton.setBackgroundColor(0);
                this.activity.sizeButton.setColorFilter(Color.parseColor("#03A9F4"));
                this.activity.menSuitPanel.setVisibility(View.INVISIBLE);
                this.activity.womenSuitPanel.setVisibility(View.INVISIBLE);
                // The dialog is kept in activity.progressDialog, and PostedTask code 21 runs one
                // second after it is shown.
                this.activity.progressDialog = ProgressDialog.show(this.activity, "Please Wait", "Image is Processing");
                new Handler().postDelayed(new PostedTask(21, this), 1000L);
                return;
            case 5:
                this.activity.colorButton.setBackgroundColor(0);
                this.activity.colorButton.setColorFilter(Color.parseColor("#03A9F4"));
                // The yes button (0) finishes the activity and the no button
                // (1) only hides the backdrop.
                this.activity.backdropLayout.setVisibility(View.VISIBLE);
                // setOnClickListener replaces any earlier listener, so opening the backdrop again
                // does not stack handlers.
                this.activity.yesButton.setOnClickListener(new ActionClickListener(this, 0));

                this.activity.noButton.setOnClickListener(new ActionClickListener(this, 1));
                return;
            case 6:
                // Same steps as ActionClickListener's action 0: finish, then reset the backdrop
                // and the color button.
                this.activity.finish();
                this.activity.backdropLayout.setVisibility(View.INVISIBLE);
                this.activity.colorButton.setBackgroundColor(0);
                this.activity.colorButton.setColorFilter(Color.parseColor("#00ffffff"));
                return;
            // Any other code acts like the no button.
            default:
                this.activity.backdropLayout.setVisibility(View.INVISIBLE);
                this.activity.colorButton.setBackgroundColor(0);
                this.activity.colorButton.setColorFilter(Color.parseColor("#00ffffff"));
                return;
        }
    }
}
