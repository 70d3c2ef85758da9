/*
 * Shows a swipeable series of intro pages, one per entry in PAGES, each inflated on demand by an
 * inline PagerAdapter. Only the final page wires its btn_ok to start MainActivity and close this
 * screen.
 */
package com.miledex.newmall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miledex.newmall.system.MyApplication;

/**
 * 首次安装的引导页，最后一页进入主界面
 */
public class GuideActivity extends Activity {
    /**
     * The array length sets the page count, and its last index decides which page gets the start
     * button.
     */
    private static final String[] PAGES = {"逛街区，发现身边的好店", "晒潮Show，记录你的街拍", "领福利，折上折更优惠"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.guide_activity);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are identified by the inflated View itself, since instantiateItem returns
                // the page it added.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Inflated without attaching, because the page is added to container explicitly
                // just before returning.
                View page = LayoutInflater.from(GuideActivity.this).inflate(R.layout.guide_page, container, false);
                ((TextView) page.findViewById(R.id.text_title)).setText(PAGES[position]);
                View start = page.findViewById(R.id.btn_ok);
                // Other pages never get a listener here; whether btn_ok shows on them depends on
                // the layout's default visibility.
                if (position == PAGES.length - 1) {
                    start.setVisibility(View.VISIBLE);
                    start.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(GuideActivity.this, MainActivity.class));
                            // Finishing removes the guide from the back stack, so back from
                            // MainActivity does not return here.
                            finish();
                        }
                    });
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
