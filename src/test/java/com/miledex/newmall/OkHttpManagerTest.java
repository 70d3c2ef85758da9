package com.miledex.newmall;

import android.os.Looper;

import com.miledex.newmall.httpReq.OkHttpManager;
import com.miledex.newmall.server.MallServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OkHttpManagerTest {
    private MallServer server;
    private JSONObject answer;
    private boolean onMainThread;

    @After
    public void tearDown() {
        System.clearProperty("newmall.server");
        if (server != null) {
            server.stop();
        }
    }

    private void call(String url, Map<String, String> params) throws InterruptedException {
        OkHttpManager.getInstance().sendComplexForm(url, params, new OkHttpManager.Fun4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                answer = jsonObject;
                onMainThread = Looper.myLooper() == Looper.getMainLooper();
            }
        });
        for (int i = 0; i < 500 && answer == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(answer);
    }

    @Test
    public void callReachesTheServerOfTheSetting() throws Exception {
        server = new MallServer(0).start();
        server.route("/api/member/location", request -> MallServer.ok("ok",
                new JSONObject().put("lng", request.get("lng")).put("hasId", request.raw("id") != null)));
        System.setProperty("newmall.server", server.url());

        Map<String, String> params = new HashMap<>();
        params.put("lng", "104.06");
        params.put("id", null);
        call("https://mall.api.shop.example/api/member/location", params);

        assertTrue(answer.getBoolean("isOk"));
        assertEquals("104.06", answer.getJSONObject("data").getString("lng"));
        assertFalse(answer.getJSONObject("data").getBoolean("hasId"));
        assertTrue(onMainThread);
    }

    @Test
    public void unreachableServerGivesAFailedAnswer() throws Exception {
        MallServer stopped = new MallServer(0).start();
        stopped.stop();
        System.setProperty("newmall.server", stopped.url());

        call("https://mall.api.shop.example/api/member/location", new HashMap<String, String>());

        assertFalse(answer.getBoolean("isOk"));
        assertEquals("网络错误", answer.getString("msg"));
        assertTrue(onMainThread);
    }
}
