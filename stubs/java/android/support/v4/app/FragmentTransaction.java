/* Stand-in for the Android support library's FragmentTransaction (android.support.v4.app), which no registry serves:
 * a thin wrapper over a platform android.app.FragmentTransaction, applied to the support fragments' platform carriers. */
package android.support.v4.app;

public class FragmentTransaction {

    private final android.app.FragmentTransaction platform;

    FragmentTransaction(android.app.FragmentTransaction platform) {
        this.platform = platform;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        platform.add(fragment.platform(), Fragment.hostTag(tag));
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        platform.add(containerViewId, fragment.platform());
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        platform.add(containerViewId, fragment.platform(), Fragment.hostTag(tag));
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        platform.replace(containerViewId, fragment.platform());
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        platform.replace(containerViewId, fragment.platform(), Fragment.hostTag(tag));
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        platform.remove(fragment.platform());
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        platform.hide(fragment.platform());
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        platform.show(fragment.platform());
        return this;
    }

    public FragmentTransaction attach(Fragment fragment) {
        platform.attach(fragment.platform());
        return this;
    }

    public FragmentTransaction detach(Fragment fragment) {
        platform.detach(fragment.platform());
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        platform.addToBackStack(name);
        return this;
    }

    public int commit() {
        return platform.commit();
    }

    public int commitAllowingStateLoss() {
        return platform.commitAllowingStateLoss();
    }

    public void commitNow() {
        platform.commitNow();
    }

    public void commitNowAllowingStateLoss() {
        platform.commitNowAllowingStateLoss();
    }
}
