/*
 * Checks OkHttpManager.sendComplexForm against local servers: the request goes to the server named
 * by the newmall.server property whatever host the URL names, and the callback runs on the main
 * thread. Failure cases use a stopped stub server and a raw socket that cuts off its answer; both
 * must yield an answer with isOk false and the network-error message rather than no callback.
 */
package com.miledex.newmall;

import android.os.Looper;

import com.miledex.newmall.httpReq.OkHttpManager;
import com.miledex.newmall.server.MallServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OkHttpManagerTest {
    @Rule
    public MallServerRule rule = new MallServerRule();
    /**
     * Written by the callback; call waits for it to become non-null while idling the main looper,
     * where the callback is delivered, and onMainThread records whether it came there.
     */
    private JSONObject answer;
    private boolean onMainThread;

    private void call(String url, Map<String, String> params) throws Exception {
        OkHttpManager.getInstance().sendComplexForm(url, params, new OkHttpManager.Fun4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                answer = jsonObject;
                onMainThread = Looper.myLooper() == Looper.getMainLooper();
            }
        });
        rule.waitUntil(() -> answer != null);
    }

    @Test
    public void callReachesTheServerOfTheSetting() throws Exception {
        // The route echoes lng and reports whether a raw id field arrived, so the test sees
        // exactly what the server received.
        rule.server.route("/api/member/location", request -> MallServer.ok("ok",
                new JSONObject().put("lng", request.get("lng")).put("hasId", request.raw("id") != null)));

        Map<String, String> params = new HashMap<>();
        params.put("lng", "104.06");
        // A null value must reach the server as no field at all, so hasId comes back false.
        params.put("id", null);
        call("https://mall.api.shop.example/api/member/location", params);

        assertTrue(answer.getBoolean("isOk"));
        assertEquals("104.06", answer.getJSONObject("data").getString("lng"));
        assertFalse(answer.getJSONObject("data").getBoolean("hasId"));
        assertTrue(onMainThread);
    }

    @Test
    public void unreachableServerGivesAFailedAnswer() throws Exception {
        // Starting and stopping a server gives a port that nothing listens on any more.
        MallServer stopped = new MallServer(0).start();
        stopped.stop();
        System.setProperty("newmall.server", stopped.url());

        call("https://mall.api.shop.example/api/member/location", new HashMap<String, String>());

        assertFalse(answer.getBoolean("isOk"));
        assertEquals("网络错误", answer.getString("msg"));
        assertTrue(onMainThread);
    }

    @Test
    public void aConnectionDroppedWhileTheAnswerIsReadGivesAFailedAnswer() throws Exception {
        // Backlog 1 on the loopback address; the thread below serves a single connection.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket client = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
                int length = 0;
                // Reads header lines up to the blank line, keeping Content-Length: for
                // "Content-Length: 42", substring(15) gives " 42" and trim leaves 42.
                for (String line; !(line = in.readLine()).isEmpty(); ) {
                    if (line.toLowerCase().startsWith("content-length:")) {
                        length = Integer.parseInt(line.substring(15).trim());
                    }
                }
                // The request body is consumed before the answer is written.
                in.read(new char[length]);
                // The header promises 100 bytes but only the 12 characters of {"isOk":true are
                // written before the socket closes, so the client loses the connection while
                // reading the body.
                client.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\n"
                        + "Content-Length: 100\r\n\r\n{\"isOk\":true").getBytes("UTF-8"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
        System.setProperty("newmall.server", "http://127.0.0.1:" + server.getLocalPort());

        call("https://mall.api.shop.example/api/member/location", new HashMap<String, String>());
        // Closed only after the answer has arrived; the accepted socket is closed by the thread's
        // try-with-resources.
        server.close();

        assertFalse(answer.getBoolean("isOk"));
        assertEquals("网络错误", answer.getString("msg"));
    }
}
