/*
 * Handles the main screen's buttons, with the variant from the constructor picking the action. 0
 * opens the privacy policy page, 1 and 2 save a suit choice and open ChooseOption, 3 opens the
 * store listing, and 4 shares the app. 5 finishes the activity and hides the exit dialog, and any
 * other value only hides the dialog.
 */
package app.editor.gesture;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.norberel.policephotoeditor.ChooseOption;
import com.norberel.policephotoeditor.MainActivity;

public final class MainMenuClickListener
    implements android.view.View.OnClickListener
{

    public MainMenuClickListener(MainActivity mainActivity, int index)
    {
        variant = index;
        activity = mainActivity;
    }

    @Override
    public final void onClick(View view)
    {
        switch (variant)
        {
        case 0:
        {
            Uri uri = Uri.parse("https://privacy.example/privacy-policy.html");
            activity.startActivity(new Intent("android.intent.action.VIEW", uri));
            return;
        }

        case 1:
            try
            {
                SharedPreferences.Editor editor = activity.preferences.edit();
                // The choice is stored under TempValue as menSuit (variant 2 stores womenSuit).
                // commit writes synchronously, so the value is saved before ChooseOption starts.
                editor.putString("TempValue", "menSuit");
                editor.commit();
                Intent intent = new Intent(activity, ChooseOption.class);
                // SINGLE_TOP reuses ChooseOption if it is already at the top of the task instead
                // of stacking another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
                return;
            }
            catch (Exception exception) { }
            return;

        case 2:
            try
            {
                SharedPreferences.Editor editor = activity.preferences.edit();
                editor.putString("TempValue", "womenSuit");
                editor.commit();
                Intent intent = new Intent(activity, ChooseOption.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
                return;
            }
            catch (Exception exception) { }
            return;

        case 3:
            try
            {
                // The market: scheme needs an installed store app; if none handles it, the
                // ActivityNotFoundException branch opens the web listing instead.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.norberel.policephotoeditor"));
                activity.startActivity(intent);
                return;
            }
            catch (ActivityNotFoundException exception)
            {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.norberel.policephotoeditor"));
                activity.startActivity(intent);
                return;
            }

        case 4:
            activity.ShareApp(view);
            return;

        case 5:
            activity.finish();
            // finish only schedules the close and does not end this method, so the dialog is still
            // hidden afterwards.
            activity.exitDialogLayout.setVisibility(View.INVISIBLE);
            return;

        default:
            activity.exitDialogLayout.setVisibility(View.INVISIBLE);
            return;
        }
    }

    public final int variant;
    public final MainActivity activity;
}
