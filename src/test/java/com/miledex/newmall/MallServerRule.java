package com.miledex.newmall;

import android.os.Looper;

import com.miledex.newmall.account.LoginAccount;
import com.miledex.newmall.server.MallServer;

import org.junit.rules.ExternalResource;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stub backend for a test, points the app at it, and waits for the app's calls to be answered.
 */
public class MallServerRule extends ExternalResource {
    public MallServer server;

    @Override
    protected void before() throws Throwable {
        server = new MallServer(0).start();
        System.setProperty("newmall.server", server.url());
        LoginAccount.getInstance().clearLoginInfo();
    }

    @Override
    protected void after() {
        System.clearProperty("newmall.server");
        server.stop();
    }

    /** Runs the main looper until the condition holds (at most 5 s). */
    public void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    /** Lets the app's pending calls come back (the main looper runs for a while). */
    public void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
