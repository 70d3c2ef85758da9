/* Stand-in for the Android support library's FragmentManager (android.support.v4.app), which no registry serves:
 * a thin wrapper over the platform android.app.FragmentManager, dealing in support fragments (whose platform
 * carriers are what the platform manager holds). One wrapper per platform manager (kept by its owner). */
package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {

    final android.app.FragmentManager platform;

    FragmentManager(android.app.FragmentManager platform) {
        this.platform = platform;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(platform.beginTransaction());
    }

    public boolean executePendingTransactions() {
        return platform.executePendingTransactions();
    }

    public Fragment findFragmentByTag(String tag) {
        return Fragment.of(platform.findFragmentByTag(Fragment.hostTag(tag)));
    }

    public Fragment findFragmentById(int id) {
        Fragment found = Fragment.of(platform.findFragmentById(id));
        if (found != null) {
            return found;
        }
        for (android.app.Fragment f : platform.getFragments()) {
            if (f instanceof Fragment.Host && f.getId() == id) {
                return Fragment.of(f);
            }
        }
        return null;
    }

    /** The support fragments added to this manager. */
    public List<Fragment> getFragments() {
        List<Fragment> out = new ArrayList<>();
        for (android.app.Fragment f : platform.getFragments()) {
            if (f instanceof Fragment.Host) {
                out.add(Fragment.of(f));
            }
        }
        return out;
    }
}
