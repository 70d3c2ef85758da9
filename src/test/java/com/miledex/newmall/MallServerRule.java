package com.miledex.newmall;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.miledex.newmall.account.LoginAccount;
import com.miledex.newmall.receiver.DataService;
import com.miledex.newmall.server.AccountPaths;
import com.miledex.newmall.server.MallServer;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stub backend for a test, points the app at it, and waits for the app's calls to be answered.
 */
public class MallServerRule extends ExternalResource {
    public MallServer server;

    @Override
    protected void before() throws Throwable {
        // Port 0 lets the system pick a free port, and url() gives the address actually bound.
        server = new MallServer(0).start();
        // The app takes its backend address from this property, so every call in the test goes to
        // the stub. after() removes it.
        System.setProperty("newmall.server", server.url());
        // The account outlives the test, so a login left by an earlier test is dropped here.
        LoginAccount.getInstance().clearLoginInfo();
        // a new app for each test: the screens an earlier test left open no longer hear the in-app broadcasts
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        // With the singleton set to null, the next getInstance builds a new manager with no
        // receivers.
        broadcasts.set(null, null);
    }

    @Override
    protected void after() {
        System.clearProperty("newmall.server");
        server.stop();
    }

    /** Runs the main looper until the condition holds (at most 5 s). */
    public void waitUntil(Callable<Boolean> condition) throws Exception {
        // The limit is 500 rounds of 10 ms sleep, so about 5 s. The looper idles first so posted
        // answers run before each check.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        // One last check after the loop, so a late success still passes and a failure reads "timed
        // out".
        assertTrue("timed out", condition.call());
    }

    /** Logs a seeded member in, as the login screen leaves it (the member as the server sends it, saved). */
    public JSONObject logIn(String memberId) throws Exception {
        // answer() shapes the seeded row as the login answer does. Every value is then saved in
        // its string form, as the login screen saves it.
        JSONObject member = AccountPaths.answer(server.find("members", "id", memberId));
        Map<String, String> info = new HashMap<>();
        for (Iterator<String> keys = member.keys(); keys.hasNext(); ) {
            String key = keys.next();
            info.put(key, member.getString(key));
        }
        LoginAccount.getInstance().setLoginInfo(info);
        return member;
    }

    /** The text of the latest toast, whether plain or with the app's toast view. */
    public static String toast() {
        // With no toast shown, toast, view and text stay null, and the shadow's plain text is
        // returned.
        Toast toast = ShadowToast.getLatestToast();
        View view = toast == null ? null : toast.getView();
        TextView text = view == null ? null : (TextView) view.findViewById(R.id.toast_text);
        // A toast built on the app's layout keeps its text in R.id.toast_text. A plain toast keeps
        // it in the shadow.
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Types into an EditText of the screen. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A tap, then the main looper runs (ButterKnife lets the next tap through only then). */
    public static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** The text of a TextView of the screen or of a row. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The next screen the activity started, checked to be of that class. */
    public static Intent next(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Each call takes the next started activity off the queue, so two screens need two calls
        // in the order they started.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The view of a list's row, scrolled to first (the list binds only the rows on screen). */
    public static View item(RecyclerView list, int position) {
        // Scroll, then measure and lay out at the list's own size, so the row at that position is
        // bound before its holder is looked up.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A screen of the app's kind showing this fragment, as the main screen adds its tabs. */
    public static ActivityController<FragmentActivity> host(Fragment fragment) {
        // setup() runs create, start and resume, so the fragment joins a resumed screen.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // The commit happens now rather than on the looper, so the fragment's views exist when
        // this returns.
        controller.get().getSupportFragmentManager().executePendingTransactions();
        return controller;
    }

    /** Runs the service the app started to measure the posts, as the system would; it hands them back on EventBus. */
    public static void runDataService() {
        Application app = RuntimeEnvironment.getApplication();
        // This takes the next started service off the queue, so each call uses up one start.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DataService.class.getName(), started.getComponent().getClassName());
        // handleIntent runs the work on this thread, so the results are posted before this
        // returns.
        Robolectric.buildIntentService(DataService.class, started).create().handleIntent();
    }

    /** A view of the newest popup window holding that id (not of the screen itself). */
    public static View popup(Activity activity, int id) {
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        List<View> roots = windows.getViews();
        // The newest window is last, so the search runs backward. The screen's own decor view is
        // skipped.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            if (root != activity.getWindow().getDecorView() && root.findViewById(id) != null) {
                return root.findViewById(id);
            }
        }
        throw new AssertionError("no popup");
    }

    /** Lets the app's pending calls come back (the main looper runs for a while). */
    public void settle() throws Exception {
        // 30 rounds of 10 ms, so about 0.3 s with no condition to stop early. Use waitUntil when
        // there is one.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
