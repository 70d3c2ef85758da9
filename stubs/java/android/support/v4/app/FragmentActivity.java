/* Stand-in for the Android support library's FragmentActivity (android.support.v4.app), which no registry serves:
 * a platform Activity whose support FragmentManager wraps the platform one (the platform drives the lifecycle). */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    private FragmentManager supportManager;

    public FragmentManager getSupportFragmentManager() {
        android.app.FragmentManager fm = getFragmentManager();
        if (supportManager == null || supportManager.platform != fm) {
            supportManager = new FragmentManager(fm);
        }
        return supportManager;
    }
}
