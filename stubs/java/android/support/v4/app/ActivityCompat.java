/* Stand-in for the Android support library's ActivityCompat (android.support.v4.app), which no registry serves:
 * only the permission-result callback interface the app implements (android.app.Activity already has the method). */
package android.support.v4.app;

public class ActivityCompat {

    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
