/*
 * Lets the user report a comment or post by picking one of seven reasons and sending that reason
 * to the server. initViews reads the target id, the author name, the text and the source from the
 * launching intent and shows them. onClick keeps the reason checkboxes mutually exclusive and
 * records a numeric type code and the label of the chosen box. The submit button posts message 1
 * to the handler, which sends the type, the logged-in user id and the target id as a form. The
 * type, report_content and report_id fields are shared between the click handler and the request,
 * so a reason must be chosen before submit.
 */
package com.miledex.newmall;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.miledex.newmall.account.LoginAccount;
import com.miledex.newmall.base.BaseActivity;
import com.miledex.newmall.dialog.LoadingDialog;
import com.miledex.newmall.httpReq.OkHttpManager;
import com.miledex.newmall.system.MyApplication;
import com.miledex.newmall.utlis.ToastUtils;

import org.json.JSONObject;

public class ReportActivity extends BaseActivity {
    public static final String TAG = "ReportActivity";

    //举报内容
    private CheckBox report_checkbox_advertisement, report_checkbox_sex, report_checkbox_illegal, report_checkbox_sensitive,
            report_checkbox_attack, report_checkbox_rumor, report_checkbox_other;
    //举报的评论内容
    private TextView report_name1, report_name2, report_text_prompt, report_context;
    //提交按钮
    private Button report_submit;
    /**
     * report_id is sent as cId, and report_name and report_text form the quoted line. type holds
     * the code "1" to "7" of the last reason clicked.
     */
    private String report_id, report_name, report_text, type;
    /**
     * Holds the label of the checked reason, or empty when none is checked. Submit is refused
     * while it is empty, so this field, not type, decides whether a reason is chosen.
     */
    private String report_content = ""; //选择举报的内容
    /**
     * Overwritten in initViews by the intent extra, which may leave it null. Only the exact value
     * "is_report" selects the post wording.
     */
    private String report_source = "no_report"; //默认不是举报

    /**
     * The layout is set first, then the base title views, then the widgets, then the listeners,
     * because initViewListener needs the widgets that initViews finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.report_activity);
        MyApplication.getInstance().addActivity(this);//添加在栈中
        initTitleViews();
        initViews();
        initViewListener();
    }

    @Override
    public void onClick(View v) {
        // Each reason box acts like one button of a radio group. Checking it unchecks the other
        // six, stores its code in type and stores its visible text in report_content; unchecking
        // it clears report_content. setChecked on the other boxes does not fire their click
        // listeners, so only the clicked case runs.
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.report_checkbox_advertisement: //广告垃圾
                if (report_checkbox_advertisement.isChecked()) {
                    type = "1";
                    report_checkbox_sex.setChecked(false);
                    report_checkbox_illegal.setChecked(false);
                    report_checkbox_sensitive.setChecked(false);
                    report_checkbox_attack.setChecked(false);
                    report_checkbox_rumor.setChecked(false);
                    report_checkbox_other.setChecked(false);
                    report_content = report_checkbox_advertisement.getText().toString();
                } else {
                    report_content = "";
                }
                break;
            case R.id.report_checkbox_sex: //色情内容
                if (report_checkbox_sex.isChecked()) {
                    type = "2";
                    report_checkbox_advertisement.setChecked(false);
                    report_checkbox_illegal.setChecked(false);
                    report_checkbox_sensitive.setChecked(false);
                    report_checkbox_attack.setChecked(false);
                    report_checkbox_rumor.setChecked(false);
                    report_checkbox_other.setChecked(false);
                    report_content = report_checkbox_sex.getText().toString();
                } else {
                    report_content = "";
                }
                break;
            case R.id.report_checkbox_illegal://黄赌毒非法
                // In this case and the cases after it, type is set before the checked test, so
                // unchecking the box still leaves its code in type. Submit stays blocked anyway
                // because report_content is cleared.
                type = "3";
                if (report_checkbox_illegal.isChecked()) {
                    report_checkbox_advertisement.setChecked(false);
                    report_checkbox_sex.setChecked(false);
                    report_checkbox_sensitive.setChecked(false);
                    report_checkbox_attack.setChecked(false);
                    report_checkbox_rumor.setChecked(false);
                    report_checkbox_other.setChecked(false);
                    report_content = report_checkbox_illegal.getText().toString();
                } else {
                    report_content = "";
                }
                break;
            case R.id.report_checkbox_sensitive://敏感政治
                type = "4";
                if (report_checkbox_sensitive.isChecked()) {
                    report_checkbox_advertisement.setChecked(false);
                    report_checkbox_sex.setChecked(false);
                    report_checkbox_illegal.setChecked(false);
                    report_checkbox_attack.setChecked(false);
                    report_checkbox_rumor.setChecked(false);
                    report_checkbox_other.setChecked(false);
                    report_content = report_checkbox_sensitive.getText().toString();
                } else {
                    report_content = "";
                }
                break;
            case R.id.report_checkbox_attack://人身攻击
                type = "5";
                if (report_checkbox_attack.isChecked()) {
                    report_checkbox_advertisement.setChecked(false);
                    report_checkbox_sex.setChecked(false);
                    report_checkbox_illegal.setChecked(false);
                    report_checkbox_sensitive.setChecked(false);
                    report_checkbox_rumor.setChecked(false);
                    report_checkbox_other.setChecked(false);
                    report_content = report_checkbox_attack.getText().toString();
                } else {
                    report_content = "";
                }
                break;
            case R.id.report_checkbox_rumor://谣言
                type = "6";
                if (report_checkbox_rumor.isChecked()) {
                    report_checkbox_advertisement.setChecked(false);
                    report_checkbox_sex.setChecked(false);
                    report_checkbox_illegal.setChecked(false);
                    report_checkbox_sensitive.setChecked(false);
                    report_checkbox_attack.setChecked(false);
                    report_checkbox_other.setChecked(false);
                    report_content = report_checkbox_rumor.getText().toString();
                } else {
                    report_content = "";
                }
                break;
            case R.id.report_checkbox_other://其他原因
                type = "7";
                if (report_checkbox_other.isChecked()) {
                    report_checkbox_advertisement.setChecked(false);
                    report_checkbox_sex.setChecked(false);
                    report_checkbox_illegal.setChecked(false);
                    report_checkbox_sensitive.setChecked(false);
                    report_checkbox_attack.setChecked(false);
                    report_checkbox_rumor.setChecked(false);
                    report_content = report_checkbox_other.getText().toString();
                } else {
                    report_content = "";
                }
                break;
            // Submit goes ahead only once a reason is chosen. The loading dialog is shown first,
            // and the request is then built and sent when the handler receives message 1.
            case R.id.report_submit:
                if (!"".equals(report_content)) {
                    LoadingDialog.createLoadingDialog(this, "正在提交...");
                    handler.sendEmptyMessage(1);
                } else {
                    ToastUtils.showToast(this, "请选择举报理由");
                }
                break;
        }
    }

    public void initViews() {
        text_Title.setVisibility(View.VISIBLE);
        text_Title.setText("举报");

        // These extras come from the launching screen. report_name must be non-null, because its
        // length bounds the colour span below.
        report_id = getIntent().getStringExtra("report_id");
        report_name = getIntent().getStringExtra("report_name");
        report_text = getIntent().getStringExtra("report_text");
        report_source = getIntent().getStringExtra("report_source");

        report_name1 = (TextView) findViewById(R.id.report_name1);
        report_name2 = (TextView) findViewById(R.id.report_name2);
        report_text_prompt = (TextView) findViewById(R.id.report_text_prompt);
        report_context = (TextView) findViewById(R.id.report_content);
        report_checkbox_advertisement = (CheckBox) findViewById(R.id.report_checkbox_advertisement);
        report_checkbox_sex = (CheckBox) findViewById(R.id.report_checkbox_sex);
        report_checkbox_illegal = (CheckBox) findViewById(R.id.report_checkbox_illegal);
        report_checkbox_sensitive = (CheckBox) findViewById(R.id.report_checkbox_sensitive);
        report_checkbox_attack = (CheckBox) findViewById(R.id.report_checkbox_attack);
        report_checkbox_rumor = (CheckBox) findViewById(R.id.report_checkbox_rumor);
        report_checkbox_other = (CheckBox) findViewById(R.id.report_checkbox_other);
        report_submit = (Button) findViewById(R.id.report_submit);

        // Example: report_name "Tom" and report_text "nice" give "Tom:nice", and the span over 0
        // to 3 colours only "Tom" yellow. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
        // of the span uncoloured.
        String string = report_name + ":" + report_text;

        SpannableStringBuilder builder = new SpannableStringBuilder(string);
        ForegroundColorSpan nameSpan = new ForegroundColorSpan(getResources().getColor(R.color.yellow));
        builder.setSpan(nameSpan, 0, report_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        report_name1.setText(report_name);
        report_name2.setText(builder);

        // A null or any other source falls to the comment wording.
        if ("is_report".equals(report_source)) {
            report_text_prompt.setText("的动态:");
        } else {
            report_text_prompt.setText("的评论:");
        }
    }

    /**
     * The activity itself listens to all eight views, so every click lands in onClick and is told
     * apart by view id.
     */
    public void initViewListener() {
        report_checkbox_advertisement.setOnClickListener(this);
        report_checkbox_sex.setOnClickListener(this);
        report_checkbox_illegal.setOnClickListener(this);
        report_checkbox_sensitive.setOnClickListener(this);
        report_checkbox_attack.setOnClickListener(this);
        report_checkbox_rumor.setOnClickListener(this);
        report_checkbox_other.setOnClickListener(this);
        report_submit.setOnClickListener(this);
    }

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that builds the
     * activity, and message 1 runs the report request there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    // map and manager are not declared in this class, so they come from
                    // BaseActivity. map is cleared so that keys left from earlier requests are not
                    // sent.
                    map.clear();
                    map.put("type", type);
                    map.put("id", LoginAccount.getInstance().getLoginUserID());
                    map.put("cId", report_id);
                    // Form fields: type is the reason code, id is the reporting user and cId is
                    // the reported item.
                    manager.sendComplexForm("https://backend.example/api/comment/report", map, new OkHttpManager.Fun4() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Log.i("ReportActivity", jsonObject.toString());
                            // The dialog is closed before parsing, so it goes away even when the
                            // reply lacks msg or isOk.
                            LoadingDialog.cancelDialog();
                            try {
                                System.out.println(jsonObject.toString());
                                String msg = jsonObject.getString("msg");
                                boolean isOk = jsonObject.getBoolean("isOk");
                                if (isOk) {

                                }
                                // The server's msg is shown whether isOk is true or false; a reply
                                // that fails to parse shows nothing.
                                ToastUtils.showToast(ReportActivity.this, msg);
                            } catch (Exception e) {

                            }
                        }

                    });
                    break;
            }
        }
    };
}
