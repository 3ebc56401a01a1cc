/*
 * Click handler that ToolbarClickListener installs on the two main-menu buttons. Both branches
 * hide mainMenuLayout and clear the fifth tool button's background and tint. Index 0 also finishes
 * the activity first.
 */
package app.editor.gesture;

import android.graphics.Color;
import android.view.View;

import com.norberel.policephotoeditor.BgStickerActivity;

public final class CancelClickListener implements View.OnClickListener {
    public final int buttonIndex;
    public final ToolbarClickListener parentListener;


    public CancelClickListener(ToolbarClickListener parentListener, int buttonIndex) {

        this.buttonIndex = buttonIndex;
        this.parentListener = parentListener;

    }

    @Override
    public final void onClick(View view) {
        switch (this.buttonIndex) {
            case 0:

                BgStickerActivity finishingActivity = parentListener.activity;

               // finish() only asks for the activity to close, so the UI reset below still runs on
               // the same activity.
               finishingActivity.finish();

                finishingActivity.mainMenuLayout.setVisibility(View.INVISIBLE);

                finishingActivity.fifthToolButton.setBackgroundColor(0);

                // A color with zero alpha removes the #03A9F4 tint that ToolbarClickListener's
                // default case put on this button.
                finishingActivity.fifthToolButton.setColorFilter(Color.parseColor("#00ffffff"));

                return;


            default:
                BgStickerActivity activity = parentListener.activity;

                activity.mainMenuLayout.setVisibility(View.INVISIBLE);

                activity.fifthToolButton.setBackgroundColor(0);
                activity.fifthToolButton.setColorFilter(Color.parseColor("#00ffffff"));


        }
    }
}
