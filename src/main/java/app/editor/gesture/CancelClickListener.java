package app.editor.gesture;

import android.graphics.Color;
import android.view.View;

import com.norberel.policephotoeditor.BgStickerActivity;

/**
 * Handles the two main-menu buttons wired by ToolbarClickListener's default branch. Index 0
 * finishes the activity and then closes the menu; any other index only closes the menu.
 */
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

                BgStickerActivity bgStickerActivity = parentListener.activity;

               bgStickerActivity.finish();

                bgStickerActivity.mainMenuLayout.setVisibility(View.INVISIBLE);

                bgStickerActivity.fifthToolButton.setBackgroundColor(0);

                bgStickerActivity.fifthToolButton.setColorFilter(Color.parseColor("#00ffffff"));

                return;


            default:
                BgStickerActivity bgStickerActivity2 = parentListener.activity;

                bgStickerActivity2.mainMenuLayout.setVisibility(View.INVISIBLE);

                bgStickerActivity2.fifthToolButton.setBackgroundColor(0);
                bgStickerActivity2.fifthToolButton.setColorFilter(Color.parseColor("#00ffffff"));


        }
    }
}
