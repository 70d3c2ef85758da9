/* Stand-in for the Android support library's AppCompatActivity (android.support.v7.app), which no registry serves:
 * a FragmentActivity (so it has getSupportFragmentManager); the platform theme and action bar are used as they are. */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
