package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's base activity.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Called by the album screens once the folder list is filled.
     */
    public void onLoadFinished() {
    }
}
