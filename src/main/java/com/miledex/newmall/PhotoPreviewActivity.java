/*
 * Shows a list of Photo objects from the intent in a swipeable pager, one page per photo. In
 * selection mode, a badge lets the user mark or unmark the current photo, and each selected photo
 * gets an order number. mPhotos, mCountLists and mCurrentPosition are shared by the page listener
 * and the click handler, and every choose or unchoose sends the whole list as an "UPDATA" local
 * broadcast. Confirm either finishes (preview mode) or passes the selected photos to
 * ComfirmChooseActivity. Back returns the list, with its updated flags and indices, under result
 * code 2.
 */
package com.miledex.newmall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miledex.newmall.adapter.PreviewPagerAdapter;
import com.miledex.newmall.entity.Photo;
import com.miledex.newmall.fragment.listener.OnFragmentInteractionListener;
import com.miledex.newmall.utlis.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoPreviewActivity extends AppCompatActivity implements OnFragmentInteractionListener {
    @BindView(R.id.viewPage)
    ViewPager mViewPage;
    protected PreviewPagerAdapter mAdapter;
    @BindView(R.id.back)
    TextView mBack;
    @BindView(R.id.comfirm)
    TextView mComfirm;
    @BindView(R.id.operation)
    RelativeLayout mOperation;
    @BindView(R.id.choose)
    ImageView mChoose;
    @BindView(R.id.chooseText)
    TextView mChooseText;
    /**
     * Taken from the intent and changed in place (select flags and indices) before being broadcast
     * or returned.
     */
    private ArrayList<Photo> mPhotos;
    private int mCurrentPosition = 0;
    /**
     * Ascending order numbers of the selected photos; its size is the selected count and its last
     * element is the highest number, which choose relies on.
     */
    List<Integer> mCountLists = new ArrayList<>();
    /**
     * Defaults to 0, so without the extra the cap check in choose blocks every selection.
     */
    private int mMaxNumber;
    private boolean isShowCheckView;
    private int showPageIndex;
    private String mEmail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        ButterKnife.bind(this);

        // Pages are added only for a non-null, non-empty list; otherwise the pager gets no
        // adapter.
        mAdapter = new PreviewPagerAdapter(getSupportFragmentManager(), null);
        mPhotos = (ArrayList<Photo>) getIntent().getSerializableExtra("photos");
        mMaxNumber = getIntent().getIntExtra("maxNumber", 0);
        // The key is spelled "ishowCheckView" and must match what callers put in.
        isShowCheckView = getIntent().getBooleanExtra("ishowCheckView", false);
        showPageIndex = getIntent().getIntExtra("showPageIndex", 0);
        mCurrentPosition = showPageIndex;
        mEmail = getIntent().getStringExtra("email");
        if (!isShowCheckView) {  //是否是选择照片界面
            mChoose.setVisibility(View.GONE);
            mChooseText.setVisibility(View.GONE);
        } else {
            mChoose.setVisibility(View.VISIBLE);
            mChooseText.setVisibility(View.VISIBLE);
        }
        mViewPage.setOffscreenPageLimit(1);    //预加载边界左右各1页
        if (mPhotos != null && mPhotos.size() > 0) {
            mAdapter.addAll(mPhotos);
            mViewPage.setAdapter(mAdapter);
        }
        // The "preview" extra overrides the visibility set just above: a selected photo shows its
        // number, no photo outside selection mode hides both, and any other case shows the choose
        // icon even when selection mode is off.
        Photo photo = (Photo) getIntent().getSerializableExtra("preview");
        if (photo != null && photo.isSelect()) {  //选择后的照片
            mChoose.setVisibility(View.GONE);
            mChooseText.setVisibility(View.VISIBLE);
            mChooseText.setText(photo.getIndex() + "");
        } else if (photo == null && !isShowCheckView) {  //预览状态下
            mChoose.setVisibility(View.GONE);
            mChooseText.setVisibility(View.GONE);
        } else {
            mChoose.setVisibility(View.VISIBLE);
            mChooseText.setVisibility(View.GONE);
        }

        // The page listener is added after this call, so this jump does not run onPageSelected;
        // the initial badge comes only from the "preview" extra.
        mViewPage.setCurrentItem(showPageIndex);
        setListener();

        getPhotoIndex();
    }

    /**
     * 获取顺序
     */
    private void getPhotoIndex() {
        // Example: photos at positions 0, 1 and 2 selected with indices 3, 1 and 2 give [3, 1, 2],
        // which sorts to [1, 2, 3].
        for (int i = 0; i < mPhotos.size(); i++) {
            if (mPhotos.get(i).isSelect()) {
                mCountLists.add(mPhotos.get(i).getIndex());
            }
        }
        // 按选择顺序排列（照片位置不一定与顺序一致）
        Collections.sort(mCountLists);
    }

    /**
     * 设置顺序
     */
    private void setPhotoIndex() {
        Log.e("TAG+++mCountLists", mCountLists.toString());
        // Runs after the current photo is unselected; its old number is still in the list and in
        // the photo. Example: list [1, 2, 3, 4] with current index 2 gives startIndex 1; removal
        // leaves [1, 3, 4], the loop decrements from position 1 to get [1, 2, 3], and photos
        // numbered 3 and 4 become 2 and 3.
        int startIndex = mCountLists.indexOf(mPhotos.get(mCurrentPosition).getIndex());
        Log.e("TAG++", startIndex + "");
        // remove(int) removes by position, not by value.
        mCountLists.remove(startIndex);
        for (int i = 0; i < mCountLists.size(); i++) {
            if (i >= startIndex) {
                int index = mCountLists.get(i) - 1;
                // Removing and re-inserting at i replaces the element in place, so the list size
                // and loop bounds stay the same.
                mCountLists.remove(i);
                mCountLists.add(i, index);
            }
        }

        int index = mPhotos.get(mCurrentPosition).getIndex();
        for (int i = 0; i < mPhotos.size(); i++) {
            if (mPhotos.get(i).isSelect() && mPhotos.get(i).getIndex() > index) {
                mPhotos.get(i).setIndex(mPhotos.get(i).getIndex() - 1);
            }
        }

    }

    private void setListener() {
        mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e("onPageSelected", "onPageSelected:" + position);
                // Kept so the click handler acts on the visible page.
                mCurrentPosition = position;
                if (isShowCheckView) {
                    if (mPhotos.get(position).isSelect()) {

                        mChoose.setVisibility(View.GONE);
                        mChooseText.setVisibility(View.VISIBLE);
                        mChooseText.setText(mPhotos.get(position).getIndex() + "");
                    } else {
                        mChoose.setVisibility(View.VISIBLE);
                        mChooseText.setVisibility(View.GONE);
                        // Reset to "0" while hidden; the next choose sets the real number.
                        mChooseText.setText("0");
                    }


                } else {
                    mChoose.setVisibility(View.GONE);
                    mChooseText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Required by OnFragmentInteractionListener; no action is taken.
     */
    @Override
    public void onClick() {

    }


    @OnClick({R.id.back, R.id.comfirm, R.id.choose, R.id.chooseText})
    public void onViewClicked(View view) {
        Log.e("TAG+++mCurrentPosition", mCurrentPosition + "");
        switch (view.getId()) {
            case R.id.back:
                goBack();
                break;
            case R.id.choose:
                // The size of mCountLists stands in for the number of selected photos.
                if (mCountLists.size() >= mMaxNumber) {
                    ToastUtils.showToast(this,"你最多只能选择" + mMaxNumber + "张照片");
                    return;
                }
                mPhotos.get(mCurrentPosition).setSelect(true);
                mChoose.setVisibility(View.GONE);
                mChooseText.setVisibility(View.VISIBLE);

                if (mCountLists.size() <= 0) {
                    mCountLists.add(1);
                } else {
                    // Because the list stays contiguous from 1, last + 1 equals size + 1; for
                    // example [1, 2] adds 3.
                    mCountLists.add(mCountLists.get(mCountLists.size() - 1) + 1);
                }

                mPhotos.get(mCurrentPosition).setIndex(mCountLists.get(mCountLists.size() - 1));
                mChooseText.setText(mPhotos.get(mCurrentPosition).getIndex() + "");

                Intent intent = new Intent();
                intent.setAction("UPDATA");
                intent.putExtra("datas", mPhotos);
                // Sends the whole list under "datas" so listeners in the same process can mirror
                // the selection.
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                break;
            case R.id.chooseText:

                mPhotos.get(mCurrentPosition).setSelect(false);
                mChoose.setVisibility(View.VISIBLE);
                mChooseText.setVisibility(View.GONE);
                setPhotoIndex();


                Intent intent2 = new Intent();
                intent2.setAction("UPDATA");
                intent2.putExtra("datas", mPhotos);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent2);
                break;
            case R.id.comfirm:
                List<Photo> selectPhotes = new ArrayList<Photo>();
                for (int i = 0; i < mPhotos.size(); i++) {
                    if (mPhotos.get(i).isSelect()) {
                        selectPhotes.add(mPhotos.get(i));
                    }
                }

                // At least one photo must be selected before confirm does anything, in preview
                // mode too.
                if (selectPhotes.size() <= 0) {
                    ToastUtils.showToast(this,"请选择照片");
                    return;
                }


                if (!isShowCheckView){   //预览状态下
                    finish();
                }else { //选择的状态下
                    Intent intent3 = new Intent(this, ComfirmChooseActivity.class);
                    intent3.putExtra("selectPhoto", (Serializable) selectPhotes);
                    intent3.putExtra("maxNumber",mMaxNumber);
                    intent3.putExtra("email",mEmail);
                    startActivity(intent3);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    public void goBack() {
        Intent intent = new Intent();
        intent.putExtra("photo", mPhotos);
        Log.e("TAG++dataPhoto", mPhotos.toString());
        // Both the back view and the hardware back button come here, returning code 2 with the
        // list under "photo".
        setResult(2, intent);
        finish();
    }
}
