/*
 * Toolbar click handler for BgStickerActivity, with the button chosen by actionId. 0 resets
 * AppState.selectedItem and closes the screen, and 1 hides the main menu. 2, 3 and 4 each toggle
 * one of stickerPanel, effectPanel and effectScroll, hide the other two and tint their own button.
 * 5 shows an "Image is saving" dialog and posts PostedTask 14 one second later. Any other id opens
 * the main menu and wires its two buttons to CancelClickListener, which repeats the close and hide
 * paths of cases 0 and 1.
 */
package app.editor.gesture;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import com.norberel.policephotoeditor.BgStickerActivity;
import com.norberel.policephotoeditor.R;

public final class ToolbarClickListener implements View.OnClickListener {
    public final int actionId;


    public final BgStickerActivity activity;


    public ToolbarClickListener(
            BgStickerActivity activity,
            int actionId
    ) {

        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        BgStickerActivity bgStickerActivity = this.activity;

        switch (actionId) {


            case 0: {

                // AppState is static, so this 0 stays in place after the activity closes.
                state.AppState.selectedItem = 0;
                // finish() only asks for the activity to close, so the UI reset after it still
                // runs.
                bgStickerActivity.finish();
                bgStickerActivity.mainMenuLayout.setVisibility(View.INVISIBLE);
                bgStickerActivity.fifthToolButton.setBackgroundColor(0);
                bgStickerActivity.fifthToolButton.setColorFilter(Color.parseColor("#00ffffff"));

                return;
            }

            case 1: {


                bgStickerActivity.mainMenuLayout.setVisibility(View.INVISIBLE);

                bgStickerActivity.fifthToolButton.setBackgroundColor(0);

                bgStickerActivity.fifthToolButton.setColorFilter(Color.parseColor("#00ffffff"));

                return;
            }


            case 2: {

                bgStickerActivity.tintToolButtons();

                // Cases 2 to 4 hide both other panels before their toggle, so at most one of the
                // three panels is visible afterward.
                bgStickerActivity.effectPanel.setVisibility(View.INVISIBLE);

                bgStickerActivity.effectScroll.setVisibility(View.INVISIBLE);

                // A visible panel means this is a second tap: the panel closes and its icon goes
                // back to white. Otherwise the panel opens with the reefdfdsf highlight.
                if (bgStickerActivity.stickerPanel.getVisibility() == View.VISIBLE) {

                    bgStickerActivity.firstToolButton.setColorFilter(bgStickerActivity.getResources().getColor(R.color.white));

                    bgStickerActivity.stickerPanel.setVisibility(View.INVISIBLE);

                } else {

                    bgStickerActivity.firstToolButton.setColorFilter(bgStickerActivity.getResources().getColor(R.color.reefdfdsf));

                    bgStickerActivity.stickerPanel.setVisibility(View.VISIBLE);


                }
                return;
            }


            case 3: {

                bgStickerActivity.tintToolButtons();

                bgStickerActivity.stickerPanel.setVisibility(View.INVISIBLE);

                bgStickerActivity.effectScroll.setVisibility(View.INVISIBLE);

                if (bgStickerActivity.effectPanel.getVisibility() == View.VISIBLE) {

                    bgStickerActivity.secondToolButton.setColorFilter(bgStickerActivity.getResources().getColor(R.color.white));

                    bgStickerActivity.effectPanel.setVisibility(View.INVISIBLE);

                } else {

                    bgStickerActivity.secondToolButton.setColorFilter(bgStickerActivity.getResources().getColor(R.color.reefdfdsf));
                    // Only opening the panel calls loadStickerGrid with 31 and the glass_ prefix
                    // and marks glassButton; closing it reloads nothing.
                    bgStickerActivity.loadStickerGrid(31, "glass_", "glass_");
                    bgStickerActivity.resetStickerButtons();
                    bgStickerActivity.glassButton.setBackgroundColor(bgStickerActivity.getResources().getColor(R.color.reefdfdsf));
                    bgStickerActivity.effectPanel.setVisibility(View.VISIBLE);
                }
                return;
            }


            case 4: {

                bgStickerActivity.tintToolButtons();

                bgStickerActivity.effectPanel.setVisibility(View.INVISIBLE);

                bgStickerActivity.stickerPanel.setVisibility(View.INVISIBLE);

                if (bgStickerActivity.effectScroll.getVisibility() == View.VISIBLE) {
                    bgStickerActivity.thirdToolButton.setColorFilter(bgStickerActivity.getResources().getColor(R.color.white));
                    bgStickerActivity.effectScroll.setVisibility(View.INVISIBLE);

                } else {
                    bgStickerActivity.thirdToolButton.setColorFilter(bgStickerActivity.getResources().getColor(R.color.reefdfdsf));
                    bgStickerActivity.effectScroll.setVisibility(View.VISIBLE);
                }
                return;
            }


            case 5: {

                bgStickerActivity.tintToolButtons();
                bgStickerActivity.effectPanel.setVisibility(View.INVISIBLE);
                bgStickerActivity.stickerPanel.setVisibility(View.INVISIBLE);
                bgStickerActivity.effectScroll.setVisibility(View.INVISIBLE);
                bgStickerActivity.fourthToolButton.setBackgroundColor(0);
                bgStickerActivity.fourthToolButton.setColorFilter(bgStickerActivity.getResources().getColor(R.color.reefdfdsf));


                // If a sticker view exists, it leaves edit mode before the image is saved.
                if (bgStickerActivity.stickerView != null) {

                    bgStickerActivity.stickerView.setInEdit(false);

                }


                // The dialog is kept on the activity. The Handler is created on the click's
                // thread, so PostedTask 14 runs on that looper after 1000 ms.
                bgStickerActivity.progressDialog = ProgressDialog.show(bgStickerActivity, "Please Wait", "Image is saving");
                new Handler().postDelayed(new PostedTask(14, this), 1000L);

                return;
            }


            default: {

                // The #03A9F4 tint set here is cleared again by cases 0 and 1 and by
                // CancelClickListener.
                bgStickerActivity.fifthToolButton.setBackgroundColor(0);
                bgStickerActivity.fifthToolButton.setColorFilter(Color.parseColor("#03A9F4"));
                bgStickerActivity.mainMenuLayout.setVisibility(View.VISIBLE);
                // The listeners are replaced on every open. Index 0 on effectsButton finishes the
                // activity, and index 1 on stickersButton only hides the menu.
                bgStickerActivity.effectsButton.setOnClickListener(new CancelClickListener(this, 0));
                bgStickerActivity.stickersButton.setOnClickListener(new CancelClickListener(this, 1));


            }

        }
    }
}
