package ads;

import android.content.Intent;
import android.view.View;

import com.norberel.policephotoeditor.MainActivity;
import com.norberel.policephotoeditor.ShareImage;

/**
 * One listener per ShareImage button, chosen by action. 0 goes back to the home screen, closing
 * the screens above it; 1 shares the picture through a chooser; 2 shares to Facebook; any other
 * shares to Instagram.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final ShareImage activity;
    public final int action;

    public ButtonClickListener(ShareImage shareImage, int action) {
        this.action = action;
        this.activity = shareImage;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is handed on unchanged to the three share methods.
        switch (action) {
            case 0:
                Intent intent = new Intent(activity, MainActivity.class);
                // CLEAR_TOP finishes the screens above an existing MainActivity; SINGLE_TOP
                // delivers the intent to that instance through onNewIntent rather than creating a
                // new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
                return;
            case 1:
                activity.ShareImage(view);
                return;
            case 2:
                activity.Facebook(view);
                return;
            default:
                activity.Instagram(view);
                return;
        }
    }
}
