/* Stand-in for the Android support library's Fragment (android.support.v4.app), which no registry serves.
 * Each support fragment is carried by a platform android.app.Fragment (Fragment.Host) that the platform fragment
 * manager adds, shows, hides and drives through its lifecycle; the host forwards every callback to this fragment.
 * This way getActivity() can return FragmentActivity and getChildFragmentManager() the support FragmentManager
 * (Glide 3.7 calls both), which a subclass of the platform Fragment cannot declare (those methods are final there). */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    private static final String OWNER_CLASS = "android.support.v4.app.Fragment:class";
    private static final String OWNER_ARGS = "android.support.v4.app.Fragment:args";

    private Host host;
    private FragmentManager childManager;

    public Fragment() {
        host = new Host();
        host.owner = this;
        Bundle b = new Bundle();
        b.putString(OWNER_CLASS, getClass().getName());
        host.setArguments(b);
    }

    /** The platform fragment that stands in the platform fragment manager for a support fragment. */
    public static class Host extends android.app.Fragment {
        Fragment owner;

        public Host() {
        }

        Fragment owner() {
            if (owner == null) {
                // re-created by the platform from saved state: re-create the support fragment it carried
                String name = getArguments() == null ? null : getArguments().getString(OWNER_CLASS);
                if (name == null) {
                    throw new IllegalStateException("Fragment.Host without a support fragment");
                }
                try {
                    Fragment f = (Fragment) Class.forName(name).getConstructor().newInstance();
                    f.host = this;
                    owner = f;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Unable to instantiate fragment " + name, e);
                }
            }
            return owner;
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            owner().onAttach(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            owner().onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return owner().onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            owner().onViewCreated(view, savedInstanceState);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            owner().onActivityCreated(savedInstanceState);
        }

        @Override
        public void onStart() {
            super.onStart();
            owner().onStart();
        }

        @Override
        public void onResume() {
            super.onResume();
            owner().onResume();
        }

        @Override
        public void onPause() {
            super.onPause();
            owner().onPause();
        }

        @Override
        public void onStop() {
            super.onStop();
            owner().onStop();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            owner().onDestroyView();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            owner().onDestroy();
        }

        @Override
        public void onDetach() {
            super.onDetach();
            owner().onDetach();
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            owner().onHiddenChanged(hidden);
        }

        @Override
        public void onLowMemory() {
            super.onLowMemory();
            owner().onLowMemory();
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            owner().onSaveInstanceState(outState);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            owner().onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            owner().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /** The platform fragment carrying this one. */
    android.app.Fragment platform() {
        return host;
    }

    static Fragment of(android.app.Fragment f) {
        return f instanceof Host ? ((Host) f).owner() : null;
    }

    /** The tag a carrier gets in the platform manager: kept apart from platform fragments' tags, as the two
     * managers are apart on a device (Glide adds a retriever fragment under the same tag to each). */
    static String hostTag(String tag) {
        return tag == null ? null : HOST_TAG_PREFIX + tag;
    }

    private static final String HOST_TAG_PREFIX = "android.support.v4.app.Fragment:tag:";

    // ---- state and access ----

    public final FragmentActivity getActivity() {
        Activity a = host.getActivity();
        return a instanceof FragmentActivity ? (FragmentActivity) a : null;
    }

    public Context getContext() {
        return host.getContext();
    }

    public final Resources getResources() {
        return host.getResources();
    }

    public final CharSequence getText(int resId) {
        return host.getText(resId);
    }

    public final String getString(int resId) {
        return host.getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return host.getString(resId, formatArgs);
    }

    public View getView() {
        return host.getView();
    }

    public final int getId() {
        return host.getId();
    }

    public final String getTag() {
        String tag = host.getTag();
        return tag != null && tag.startsWith(HOST_TAG_PREFIX) ? tag.substring(HOST_TAG_PREFIX.length()) : tag;
    }

    public void setArguments(Bundle args) {
        Bundle b = new Bundle();
        b.putString(OWNER_CLASS, getClass().getName());
        b.putBundle(OWNER_ARGS, args);
        host.setArguments(b);
    }

    public final Bundle getArguments() {
        Bundle b = host.getArguments();
        return b == null ? null : b.getBundle(OWNER_ARGS);
    }

    public final boolean isAdded() {
        return host.isAdded();
    }

    public final boolean isDetached() {
        return host.isDetached();
    }

    public final boolean isRemoving() {
        return host.isRemoving();
    }

    public final boolean isResumed() {
        return host.isResumed();
    }

    public final boolean isVisible() {
        return host.isVisible();
    }

    public final boolean isHidden() {
        return host.isHidden();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        host.setUserVisibleHint(isVisibleToUser);
    }

    public boolean getUserVisibleHint() {
        return host.getUserVisibleHint();
    }

    public void setMenuVisibility(boolean menuVisible) {
        host.setMenuVisibility(menuVisible);
    }

    public final LayoutInflater getLayoutInflater() {
        return host.getLayoutInflater();
    }

    /** The support manager this fragment was added to. */
    public final FragmentManager getFragmentManager() {
        if (host.getFragmentManager() == null) {
            return null;
        }
        Fragment parent = getParentFragment();
        if (parent != null) {
            return parent.getChildFragmentManager();
        }
        FragmentActivity activity = getActivity();
        return activity == null ? null : activity.getSupportFragmentManager();
    }

    public final FragmentManager getChildFragmentManager() {
        android.app.FragmentManager fm = host.getChildFragmentManager();
        if (childManager == null || childManager.platform != fm) {
            childManager = new FragmentManager(fm);
        }
        return childManager;
    }

    public final Fragment getParentFragment() {
        return of(host.getParentFragment());
    }

    public void startActivity(Intent intent) {
        host.startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        host.startActivityForResult(intent, requestCode);
    }

    public final void requestPermissions(String[] permissions, int requestCode) {
        host.requestPermissions(permissions, requestCode);
    }

    // ---- callbacks (overridden by subclasses; the platform host has already done its own part) ----

    public void onAttach(Context context) {
        Activity a = host.getActivity();
        if (a != null) {
            onAttach(a);
        }
    }

    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
