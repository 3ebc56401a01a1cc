package base;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the app's screens.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * True once the activity is finishing, so no next screen is started from it.
     */
    public boolean isActivityClosing(Activity activity) {
        // Tests the activity passed in, not this one; the callers pass themselves.
        return activity.isFinishing();
    }
}
