/*
 * Lets the user pick an image, Base64-encodes it and posts it with the logged-in user's id, then
 * replaces the stored login info with the member data the server returns. onCreate opens the
 * picker, onActivityResult either hands the chosen URI to upLoad or closes the screen, and upLoad
 * closes the screen once the response has been handled.
 */
package com.miledex.newmall;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.miledex.newmall.base.BaseActivity;
import com.miledex.newmall.httpReq.OkHttpManager;
import com.miledex.newmall.utlis.BitmapUtils;
import com.miledex.newmall.utlis.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改头像：从相册选一张图片，上传后保存新的头像
 */
public class ModifyHeadActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches against, so results from other requests are
     * ignored.
     */
    private static final int CHOOSE_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity still receives the pending picker result through onActivityResult,
        // so launching again here would stack a second picker.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, CHOOSE_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a URI closes the screen without uploading anything.
        if (requestCode == CHOOSE_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            upLoad(data.getData());
        } else {
            finish();
        }
    }

    //上传头像
    private void upLoad(Uri uri) {
        String image;
        try {
            // The image is sent inline as a Base64 text field of the form, not as a multipart
            // file.
            image = BitmapUtils.toBase64(this, uri);
        } catch (IOException e) {
            ToastUtils.showToast(this, "图片读取失败");
            finish();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("id", loginAccount.getLoginUserID());
        map.put("image", image);
        manager.sendComplexForm("https://api.shop.example/api/member/setHeadImg", map, new OkHttpManager.Fun4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    if (jsonObject.getBoolean("isOk")) {
                        // The member record arrives as a JSON string under data.Member and is
                        // parsed into a map; an empty or unparsable map leaves the stored login
                        // info as it was.
                        String userInfo = jsonObject.optJSONObject("data").optString("Member");
                        Map<String, String> userInfoMap = (Map<String, String>) JSON.parse(userInfo);
                        if (userInfoMap != null && userInfoMap.size() > 0) {
                            loginAccount.setLoginInfo(userInfoMap);
                        }
                    }
                    // The server's msg is shown whether isOk is true or false; on a network
                    // failure OkHttpManager supplies its own network-error message here.
                    ToastUtils.showToast(ModifyHeadActivity.this, jsonObject.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sits outside the try, so the screen also closes when the response lacks isOk or
                // msg.
                finish();
            }
        });
    }
}
