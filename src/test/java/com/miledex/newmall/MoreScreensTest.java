package com.miledex.newmall;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {
    @Rule
    public MallServerRule rule = new MallServerRule();

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void additionalDiscountsAreListed() throws Exception {
        AdditionalDiscountActivity activity = Robolectric.buildActivity(AdditionalDiscountActivity.class,
                new Intent().putExtra("title", "折上折")).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        rule.waitUntil(() -> list.getAdapter().getCount() == 2);

        assertEquals("折上折", text(activity.findViewById(R.id.relativeLayout), R.id.text_Title));
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("【微信】 微信支付立减5元", text(first, R.id.text_name));
        assertEquals("【支付宝】 支付宝红包", text(list.getAdapter().getView(1, null, list), R.id.text_name));
    }
}
