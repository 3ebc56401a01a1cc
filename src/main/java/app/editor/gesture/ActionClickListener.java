/*
 * Handles the yes and no buttons of the exit backdrop opened by ButtonClickListener: action 0
 * finishes the owning activity, and both actions hide the backdrop and clear the color button's
 * highlight.
 */
package app.editor.gesture;

import android.graphics.Color;
import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final ButtonClickListener owner;

    public ActionClickListener(ButtonClickListener owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (action == 0) {
            this.owner.activity.finish();
            this.owner.activity.backdropLayout.setVisibility(View.INVISIBLE);
            this.owner.activity.colorButton.setBackgroundColor(0);
            // The fully transparent filter undoes the blue tint applied when the backdrop was
            // opened.
            this.owner.activity.colorButton.setColorFilter(Color.parseColor("#00ffffff"));
        } else {
            this.owner.activity.backdropLayout.setVisibility(View.INVISIBLE);
            this.owner.activity.colorButton.setBackgroundColor(0);
            this.owner.activity.colorButton.setColorFilter(Color.parseColor("#00ffffff"));
        }
    }
}
