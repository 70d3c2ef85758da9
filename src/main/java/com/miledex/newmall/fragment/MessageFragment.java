/*
 * Shows four unread badges (likes, comments, follows, notices) and a list that switches between
 * events and notices. Badge values arrive through a sticky EventBus event that carries a map of
 * Message lists, and tapping a badge row hides that badge before opening its screen. Each tab tap
 * refetches the first page of its list with OkHttpManager and refreshes the matching adapter in
 * place. Registration happens in onCreateView and unregistration in onDestroyView, so each created
 * view is paired with exactly one subscription.
 */
package com.miledex.newmall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.miledex.newmall.FabulousListActivity;
import com.miledex.newmall.FollowActivity;
import com.miledex.newmall.InteractCommentsListActivity;
import com.miledex.newmall.R;
import com.miledex.newmall.account.LoginAccount;
import com.miledex.newmall.adapter.MessageActivityAdapter;
import com.miledex.newmall.adapter.MessageAdapter;
import com.miledex.newmall.entity.ActivityBean;
import com.miledex.newmall.entity.Message;
import com.miledex.newmall.entity.NotifyBean;
import com.miledex.newmall.httpReq.OkHttpManager;
import com.miledex.newmall.utlis.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息：赞、评论、关注的未读数，通知与活动列表
 */
public class MessageFragment extends Fragment implements View.OnClickListener {
    private View view;
    private TextView likes_number, comments_number, follows_number, notice_number;
    private TextView text_events, text_notice;
    private ListView listView;
    private MessageAdapter noticeAdapter;
    private MessageActivityAdapter activityAdapter;
    /**
     * The adapters are given these exact list objects, so responses must clear and refill them in
     * place; swapping in a new list would leave the adapters showing stale data.
     */
    private List<NotifyBean> mNotifyLists = new ArrayList<>();
    private List<ActivityBean> mActivityLists = new ArrayList<>();
    private OkHttpManager manager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.message_fragment, null);
        manager = OkHttpManager.getInstance();
        likes_number = (TextView) view.findViewById(R.id.likes_number);
        comments_number = (TextView) view.findViewById(R.id.comments_number);
        follows_number = (TextView) view.findViewById(R.id.follows_number);
        notice_number = (TextView) view.findViewById(R.id.notice_number);
        text_events = (TextView) view.findViewById(R.id.text_events);
        text_notice = (TextView) view.findViewById(R.id.text_notice);
        listView = (ListView) view.findViewById(R.id.listView);
        view.findViewById(R.id.layout_likes).setOnClickListener(this);
        view.findViewById(R.id.layout_comments).setOnClickListener(this);
        view.findViewById(R.id.layout_follows).setOnClickListener(this);
        view.findViewById(R.id.layout_events).setOnClickListener(this);
        view.findViewById(R.id.layout_notice).setOnClickListener(this);

        // Both adapters are built once per view and swapped on the same ListView when the tab
        // changes.
        noticeAdapter = new MessageAdapter(getActivity(), 0, mNotifyLists);
        activityAdapter = new MessageActivityAdapter(getActivity(), 1, mActivityLists);
        // Events is the default tab, so its request starts as soon as the view is built.
        showEvents();
        // Registering comes last because a sticky event is delivered right away on registration,
        // and onMessageEvent needs the badge TextViews already found.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * MainActivity 发出的未读数：type 1 互动（subType 1 赞，2 评论，4 关注），2 通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(HashMap<String, ArrayList<Message>> messageMap) {
        // Only the "message" entry is read, and a map without it leaves the badges as they are.
        ArrayList<Message> messages = messageMap.get("message");
        if (messages == null) {
            return;
        }
        // All badges are hidden first, so any kind missing from this list ends up hidden rather
        // than keeping an old count.
        showNumber(likes_number, null);
        showNumber(comments_number, null);
        showNumber(follows_number, null);
        showNumber(notice_number, null);
        for (Message message : messages) {
            // type 2 is checked before subType, and any other type is sorted by subType alone. For
            // example, [(1,"3",1), (2,"5",0)] shows likes "3" and notices "5" and hides comments
            // and follows. Unknown subTypes are ignored, and when a kind appears twice the later
            // entry wins.
            if (message.getType() == 2) {
                showNumber(notice_number, message.getNumber());
            } else if (message.getSubType() == 1) {
                showNumber(likes_number, message.getNumber());
            } else if (message.getSubType() == 2) {
                showNumber(comments_number, message.getNumber());
            } else if (message.getSubType() == 4) {
                showNumber(follows_number, message.getNumber());
            }
        }
    }

    /**
     * A null number clears the text and hides the badge, while any non-null value, even "0", is
     * shown.
     */
    private void showNumber(TextView textView, String number) {
        textView.setText(number);
        textView.setVisibility(number == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_likes://赞
                // The badge is cleared locally before navigating; no request is sent from here to
                // mark the items as read.
                showNumber(likes_number, null);
                startActivity(new Intent(getActivity(), FabulousListActivity.class));
                break;
            case R.id.layout_comments://评论
                showNumber(comments_number, null);
                startActivity(new Intent(getActivity(), InteractCommentsListActivity.class));
                break;
            case R.id.layout_follows://关注
                showNumber(follows_number, null);
                startActivity(new Intent(getActivity(), FollowActivity.class));
                break;
            case R.id.layout_events://活动
                // Each tap refetches the first page rather than reusing the loaded list.
                showEvents();
                break;
            case R.id.layout_notice://通知
                showNotices();
                break;
        }
    }

    /**
     * 活动列表
     */
    private void showEvents() {
        // Tab highlight: the active label turns black and the other turns gray.
        text_events.setTextColor(getResources().getColor(R.color.black));
        text_notice.setTextColor(getResources().getColor(R.color.background_gray));
        // The adapter is switched before the reply comes back, so the previous events data stays
        // visible until it is refreshed.
        listView.setAdapter(activityAdapter);
        HashMap<String, String> map = new HashMap<>();
        // Only the first ten rows are requested, and no further pages are loaded.
        map.put("page", "1");
        map.put("rows", "10");
        manager.sendComplexForm("https://mall.api.example/api/activity/list", map, new OkHttpManager.Fun4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    if (jsonObject.getBoolean("isOk")) {
                        // The list is read at data.Page.list; if either object is missing,
                        // getJSONObject throws, the exception is caught below, and the list is
                        // left unchanged.
                        String list = jsonObject.getJSONObject("data").getJSONObject("Page").getString("list");
                        mActivityLists.clear();
                        mActivityLists.addAll(JSON.parseArray(list, ActivityBean.class));
                        activityAdapter.notifyDataSetChanged();
                    } else {
                        // When isOk is false, the server's msg text is shown as a toast and the
                        // list keeps its old rows.
                        ToastUtils.showToast(getActivity(), jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 通知列表，看过后通知不再计为未读
     */
    private void showNotices() {
        text_events.setTextColor(getResources().getColor(R.color.background_gray));
        text_notice.setTextColor(getResources().getColor(R.color.black));
        listView.setAdapter(noticeAdapter);
        HashMap<String, String> map = new HashMap<>();
        // Unlike the events request, notices are requested for the logged-in user's id.
        map.put("id", LoginAccount.getInstance().getLoginUserID());
        map.put("page", "1");
        map.put("rows", "10");
        manager.sendComplexForm("https://mall.api.example/api/notice/list", map, new OkHttpManager.Fun4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    if (jsonObject.getBoolean("isOk")) {
                        String list = jsonObject.getJSONObject("data").getJSONObject("Page").getString("list");
                        mNotifyLists.clear();
                        mNotifyLists.addAll(JSON.parseArray(list, NotifyBean.class));
                        noticeAdapter.notifyDataSetChanged();
                        // The notice badge is hidden only after a successful load, so a failed
                        // request keeps it visible.
                        showNumber(notice_number, null);
                    } else {
                        ToastUtils.showToast(getActivity(), jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView; without it, a recreated view would
        // register a second time.
        EventBus.getDefault().unregister(this);
    }
}
