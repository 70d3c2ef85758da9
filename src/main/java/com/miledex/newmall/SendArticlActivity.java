/*
 * Screen for posting an article with a title, content and one image, keeping an unsent draft per
 * user in the local database. The image is picked with ACTION_OPEN_DOCUMENT and a persistable read
 * grant, so its URI can be stored in the draft and still be read when the draft is reopened. send
 * validates the input, Base64-encodes the image and posts the form; on success it sets isSent,
 * deletes the draft, sends a local "UpData" broadcast and finishes. finish is overridden so that
 * leaving with non-blank text while unsent writes the draft, and starting with the isEdit extra
 * set to true restores it through loadDraft.
 */
package com.miledex.newmall;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.miledex.newmall.base.BaseActivity;
import com.miledex.newmall.dialog.LoadingDialog;
import com.miledex.newmall.httpReq.OkHttpManager;
import com.miledex.newmall.system.MyApplication;
import com.miledex.newmall.utlis.BitmapUtils;
import com.miledex.newmall.utlis.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * 发布潮Show：标题、内容和一张图片；未发布就离开时保存草稿
 */
public class SendArticlActivity extends BaseActivity {
    /**
     * Request code matched in onActivityResult.
     */
    private static final int CHOOSE_IMAGE = 1;
    private EditText editTitle, editContent;
    private ImageView imageView;
    /**
     * Set only through setImage; send reads it and finish stores it in the draft as a string.
     */
    private Uri imageUri;
    /**
     * Set only after a successful post, so that the overridden finish does not write a draft after
     * the draft was deleted.
     */
    private boolean isSent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the screen with the application, which finishes registered activities in
        // onTerminate.
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.send_articl_activity);
        initTitleViews();
        text_Title.setText("发布潮Show");
        text_save.setText("发布");
        text_save.setVisibility(View.VISIBLE);
        editTitle = (EditText) findViewById(R.id.editTitle);
        editContent = (EditText) findViewById(R.id.editContent);
        imageView = (ImageView) findViewById(R.id.imageView);
        imageView.setOnClickListener(this);
        // Only screens opened with isEdit set to true restore the draft; otherwise the fields
        // start empty.
        if (getIntent().getBooleanExtra("isEdit", false)) {
            loadDraft();
        }
    }

    private void loadDraft() {
        try {
            // The draft is read by the logged-in user's id, the same key finish saves under; text
            // that is not valid JSON is caught below and the fields stay empty.
            JSONObject draft = new JSONObject(MyApplication.getDbManager().queryNotSendChaoShowByID(loginAccount.getLoginUserID()));
            editTitle.setText(draft.optString("title"));
            editContent.setText(draft.optString("content"));
            // An empty image string means no image was chosen, since finish writes "" when
            // imageUri is null.
            if (!TextUtils.isEmpty(draft.optString("image"))) {
                setImage(Uri.parse(draft.optString("image")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setImage(Uri uri) {
        imageUri = uri;
        // Remembers the URI for send and the draft, and lets Glide load the preview.
        Glide.with(this).load(uri).into(imageView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.imageView:
                // 草稿保存图片地址，需要能长期读取的授权
                startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*"), CHOOSE_IMAGE);
                break;
            case R.id.text_save:
                send();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // Keeps the read grant beyond this activity, so a URI saved in a draft can be read
            // again when the draft is reopened.
            getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION);
            setImage(data.getData());
        }
    }

    private void send() {
        String title = editTitle.getText().toString().trim();
        String content = editContent.getText().toString().trim();
        // Values are trimmed first, so whitespace-only text counts as empty.
        if (title.equals("") || content.equals("")) {
            ToastUtils.showToast(this, "标题和内容不能为空");
            return;
        }
        if (imageUri == null) {
            ToastUtils.showToast(this, "请选择一张图片");
            return;
        }
        String image;
        try {
            image = BitmapUtils.toBase64(this, imageUri);
        } catch (IOException | SecurityException e) {
            ToastUtils.showToast(this, "图片读取失败");
            return;
        }
        // map is inherited from the base class and may still hold keys from an earlier request, so
        // it is cleared before filling.
        map.clear();
        map.put("memberId", loginAccount.getLoginUserID());
        map.put("title", title);
        map.put("content", content);
        map.put("image", image);
        LoadingDialog.createLoadingDialog(this, "发布中...");
        manager.sendComplexForm("https://api.shop.example/api/trend/add", map, new OkHttpManager.Fun4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // The dialog is dismissed first, including for failure responses.
                LoadingDialog.cancelDialog();
                try {
                    ToastUtils.showToast(SendArticlActivity.this, jsonObject.getString("msg"));
                    // On failure the screen stays open with the input intact, so the user can try
                    // again.
                    if (jsonObject.getBoolean("isOk")) {
                        // Must be set before finish below, which would otherwise save the
                        // just-posted text as a new draft.
                        isSent = true;
                        MyApplication.getDbManager().deleteChaoShowByUser(loginAccount.getLoginUserID());
                        // LocalBroadcastManager delivers "UpData" only to receivers registered in
                        // this process.
                        LocalBroadcastManager.getInstance(SendArticlActivity.this).sendBroadcast(new Intent("UpData"));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 未发布就离开时保存草稿
     */
    @Override
    public void finish() {
        // Untrimmed text is saved, so the draft keeps its spacing, while the check below trims and
        // skips whitespace-only input.
        String title = editTitle.getText().toString();
        String content = editContent.getText().toString();
        if (!isSent && (title.trim().length() > 0 || content.trim().length() > 0)) {
            try {
                JSONObject draft = new JSONObject().put("title", title).put("content", content)
                        .put("image", imageUri == null ? "" : imageUri.toString());
                // Saved under the user's id, the same key that loadDraft and the delete in send
                // use.
                MyApplication.getDbManager().saveUserChaoShow(loginAccount.getLoginUserID(), draft.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs even when building the draft fails, so the screen always closes.
        super.finish();
    }
}
