/*
 * Robolectric tests for the shop and goods list screens and the map of nearby shops, run against
 * the rule's server. They open lists with the extras the app passes, wait for the adapters to
 * fill, search by typing and pressing Enter, pick filter entries and taps that start detail
 * screens, and check the started intents. Network failures are produced by removing the active
 * network or by pointing the server property at a local port expected to refuse connections. The
 * map tests set a last known GPS fix and feed the Android geocoder shadow an address to drive the
 * search.
 */
package com.miledex.newmall;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Locale;

import static com.miledex.newmall.CommentsTest.row;
import static com.miledex.newmall.MallServerRule.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopListsTest {
    @Rule
    public MallServerRule rule = new MallServerRule();

    /** Types into the field and presses Enter, as the keyboard does. */
    static void enter(EditText edit, String text) {
        edit.setText(text);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Needed before any code path that reads the location, such as opening the map screen or its
     * map entry.
     */
    private static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void aCategoryListsItsShopsAndFindsThemByKeyword() throws Exception {
        Activity shops = Robolectric.buildActivity(SShopListActivity.class,
                new Intent().putExtra("type", 1).putExtra("title", "商场")).setup().get();
        ListView list = (ListView) shops.findViewById(R.id.message_list);
        // The adapter holds three entries with shops at positions 1 and 2; position 0 is not a
        // shop row and is not checked.
        rule.waitUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("商场", text(shops.getWindow().getDecorView(), R.id.text_Title));
        assertEquals("春熙百货", text(row(list, 1), R.id.text_name));
        assertEquals("盐市口购物中心", text(row(list, 2), R.id.text_name));

        enter((EditText) shops.findViewById(R.id.search_edit), "盐市口");
        // The keyword leaves one matching shop, so the count drops to two with that shop at
        // position 1.
        rule.waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("盐市口购物中心", text(row(list, 1), R.id.text_name));
        assertEquals("盐市口", text(row(list, 1), R.id.text_address));

        grantLocation();
        shops.findViewById(R.id.imageCollect).performClick();
        // Clicking the map icon starts MapInfoActivity carrying the list's type, here 1.
        assertEquals(1, next(shops, MapInfoActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void aGoodsListIsFilteredByCategoryAndOpensItsGoods() throws Exception {
        // Type 0 with mchId 0 is the unfiltered goods list.
        Activity goods = Robolectric.buildActivity(NewShopListActivity.class, new Intent()
                .putExtra("type", 0).putExtra("mchId", "0").putExtra("title", "好价")).setup().get();
        RecyclerView list = (RecyclerView) goods.findViewById(R.id.message_list);
        rule.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("羊毛双面呢大衣", text(item(list, 0), R.id.text_name));
        assertEquals("进口全脂牛奶整箱", text(item(list, 1), R.id.text_name));

        goods.findViewById(R.id.layout_menu1).performClick();
        // Lets the category menu load before its grid is read.
        rule.settle();
        GridView menu = (GridView) goods.findViewById(R.id.listview);
        assertEquals(View.VISIBLE, goods.findViewById(R.id.selctMenu).getVisibility());
        assertEquals(5, menu.getAdapter().getCount());
        // Picks the grid's third entry (position 2, id 2); the list reloads with one goods item,
        // the label shows the chosen category and the menu closes.
        menu.performItemClick(null, 2, 2);
        rule.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("超市", text(goods.getWindow().getDecorView(), R.id.text_content1));
        assertEquals(View.GONE, goods.findViewById(R.id.selctMenu).getVisibility());
        assertEquals("进口全脂牛奶整箱", text(item(list, 0), R.id.text_name));

        item(list, 0).findViewById(R.id.layout_data).performClick();
        Intent detail = next(goods, GoodsDetailActivity.class);
        assertEquals("102", detail.getStringExtra("fkId"));
        // The goods type reaches the detail screen as a String extra, while the list itself took
        // an int type.
        assertEquals("2", detail.getStringExtra("type"));
    }

    @Test
    public void aShopsOffersShowAgainAfterASearchForAShopWithoutThem() throws Exception {
        Activity shops = Robolectric.buildActivity(NewShopListActivity.class, new Intent()
                .putExtra("type", 1).putExtra("mchId", "0").putExtra("title", "好店")).setup().get();
        RecyclerView list = (RecyclerView) shops.findViewById(R.id.message_list);
        EditText search = (EditText) shops.findViewById(R.id.editSearch);
        // The shop list starts with six shops before any search.
        rule.waitUntil(() -> list.getAdapter().getItemCount() == 6);
        enter(search, "盐市口");
        rule.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // The only shop matching the keyword has no offers, so its discount label is hidden.
        assertEquals(View.GONE, item(list, 0).findViewById(R.id.text_discount).getVisibility());

        // An empty search reloads the full list. Item views may be rebound from the hidden state
        // above, so the first shop's discount and voucher labels must be shown again.
        enter(search, "");
        rule.waitUntil(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("春熙百货", text(item(list, 0), R.id.text_name));
        assertEquals(View.VISIBLE, item(list, 0).findViewById(R.id.text_discount).getVisibility());
        assertEquals(View.VISIBLE, item(list, 0).findViewById(R.id.text_voucher).getVisibility());
    }

    @Test
    public void aGoodsListRefreshOrLoadMoreWithoutAnAnswerEnds() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the list is expected to end a refresh or load-more without asking
        // the server; the real network info is kept to restore it later.
        shadowOf(network).setActiveNetworkInfo(null);
        Activity goods = Robolectric.buildActivity(NewShopListActivity.class, new Intent()
                .putExtra("type", 0).putExtra("mchId", "0").putExtra("title", "好价")).setup().get();
        RefreshLayout refresh = (RefreshLayout) goods.findViewById(R.id.refreshLayout);
        // autoRefresh and autoLoadMore return true when the layout starts the action, so each
        // check shows the state went active and then ended.
        assertTrue(refresh.autoRefresh());
        rule.settle();
        assertFalse(refresh.isRefreshing());
        assertTrue(refresh.autoLoadMore());
        rule.settle();
        assertFalse(refresh.isLoading());

        shadowOf(network).setActiveNetworkInfo(online);
        // Port 1 on the loopback address is used as an endpoint where the request fails, so a
        // refresh with a network but no answer must still end and show the error toast.
        System.setProperty("newmall.server", "http://127.0.0.1:1");
        assertTrue(refresh.autoRefresh());
        rule.waitUntil(() -> !refresh.isRefreshing());
        assertEquals("网络错误", toast());
    }

    @Test
    public void theOldGoodsListEndsARefreshWithoutAnAnswer() throws Exception {
        // Set before the screen starts, so even its first load fails and shows the error toast.
        System.setProperty("newmall.server", "http://127.0.0.1:1");
        Activity goods = Robolectric.buildActivity(ShopListActivity.class, new Intent()
                .putExtra("type", 0).putExtra("mchId", "0").putExtra("title", "好价")).setup().get();
        rule.waitUntil(() -> "网络错误".equals(toast()));
        RefreshLayout refresh = (RefreshLayout) goods.findViewById(R.id.refreshLayout);
        // A later manual refresh must also end after the failed request.
        assertTrue(refresh.autoRefresh());
        rule.waitUntil(() -> !refresh.isRefreshing());
    }

    @Test
    public void theMapListsTheShopsNearTheFixAndThoseNearAnAddress() throws Exception {
        grantLocation();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // The fix is planted as the last known GPS location, so the map screen centres its search
        // on it without a live provider.
        fix.setLatitude(30.6570);
        fix.setLongitude(104.0800);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        Activity map = Robolectric.buildActivity(MapInfoActivity.class).setup().get();
        RecyclerView list = (RecyclerView) map.findViewById(R.id.recyclerView);
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.mmap)).getMap();
        // Both the count label and the four markers are awaited, since the list and the map are
        // filled separately.
        rule.waitUntil(() -> "附近共4家商户".equals(text(map.getWindow().getDecorView(), R.id.totalShop))
                && baiduMap.getMarkers().size() == 4);
        assertEquals("春熙百货", text(item(list, 0), R.id.text_name));
        // Distances are shown with two decimals and an m suffix, for example 87.03m for the first
        // shop and 796.90m for the fourth.
        assertEquals("87.03m", text(item(list, 0), R.id.distance));
        assertEquals("盐市口购物中心", text(item(list, 3), R.id.text_name));
        assertEquals("796.90m", text(item(list, 3), R.id.distance));

        // The second marker belongs to shop 2; its tap opens the shop page with that shop's web
        // link.
        baiduMap.performMarkerClick(baiduMap.getMarkers().get(1));
        Intent shop = next(map, ShopDetailActivity.class);
        assertEquals("2", shop.getStringExtra("mchId"));
        assertEquals("https://mall.shop.example/web/shop?id=2", shop.getStringExtra("link"));

        // The screen's GeoCoder is read from its private mSearch field so the Android geocoder
        // behind it can be given results.
        GeoCoder geoCoder = ReflectionHelpers.getField(map, "mSearch");
        EditText search = (EditText) map.findViewById(R.id.editSearch);
        enter(search, "火车北站");
        // Nothing has been registered with the geocoder shadow yet, so this first search finds no
        // address.
        rule.waitUntil(() -> "暂无搜索结果".equals(toast()));

        Address place = new Address(Locale.CHINA);
        place.setLatitude(30.6555);
        place.setLongitude(104.0715);
        // Every later lookup returns this one address, so the next search centres on it.
        shadowOf(geoCoder.getGeocoder()).setFromLocation(Collections.singletonList(place));
        enter(search, "盐市口");
        rule.waitUntil(() -> "附近共3家商户".equals(text(map.getWindow().getDecorView(), R.id.totalShop)));
        assertEquals("盐市口购物中心", text(item(list, 0), R.id.text_name));
        // The map is moved to the found address, compared to within 1e-9 degrees.
        assertEquals(30.6555, baiduMap.getMapStatus().target.latitude, 1e-9);
    }

    @Test
    public void anEmptyAddressIsNotSearched() throws Exception {
        Activity map = Robolectric.buildActivity(MapInfoActivity.class).setup().get();
        // Whitespace-only input counts as empty: the search is refused with a toast and the result
        // panel stays hidden.
        enter((EditText) map.findViewById(R.id.editSearch), "  ");
        rule.settle();
        assertEquals("搜索内容不能为空", toast());
        assertEquals(View.GONE, map.findViewById(R.id.scroll_down_layout).getVisibility());
    }
}
