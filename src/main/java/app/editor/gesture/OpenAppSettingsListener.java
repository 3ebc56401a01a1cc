/*
 * Opens the system settings page for this app when clicked, using the application details settings
 * action with a package: URI built from ChooseOption's package name.
 */
package app.editor.gesture;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.norberel.policephotoeditor.ChooseOption;

public final class OpenAppSettingsListener
    implements android.view.View.OnClickListener
{

    public OpenAppSettingsListener(ChooseOption chooseOption)
    {
        activity = chooseOption;
    }

    @Override
    public final void onClick(View view)
    {
        ChooseOption chooseOption;
        Intent intent;
        chooseOption = activity;
        intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The settings action reads the app to show from a data URI of the form package:<name>.
        intent.setData(Uri.parse((new StringBuilder()).append("package:").append(chooseOption.getPackageName()).toString()));
        chooseOption.startActivity(intent);
    }

    public final ChooseOption activity;
}
