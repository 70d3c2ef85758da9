/*
 * Checks the local store that MyApplication hands out. It covers goods footprints written with
 * insertCollect and read newest first with queryCollect, pruned by deleteFootPrintByTime. It also
 * covers the viewed-news history, kept apart from footprints, and per-user post drafts kept until
 * deleted.
 */
package com.miledex.newmall;

import com.miledex.newmall.db.DBManage;
import com.miledex.newmall.entity.GoodPrice;
import com.miledex.newmall.system.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DBManageTest {
    /**
     * One day in milliseconds, 86,400,000; the timestamps below are passed as decimal strings.
     */
    private static final long DAY = 24L * 3600 * 1000;

    private static GoodPrice goods(String id) {
        GoodPrice goodPrice = new GoodPrice();
        goodPrice.setId(id);
        goodPrice.setName("商品" + id);
        goodPrice.setGoods(true);
        return goodPrice;
    }

    @Test
    public void footprintsComeNewestFirstAndOldOnesAreDropped() {
        DBManage db = MyApplication.getDbManager();
        long now = System.currentTimeMillis();
        db.insertCollect(goods("1"), "" + (now - 8 * DAY));
        db.insertCollect(goods("2"), "" + (now - DAY));
        db.insertCollect(goods("3"), "" + now);
        // Goods 2 is inserted a second time with an older time; the query still returns three
        // entries, so an id appears only once.
        db.insertCollect(goods("2"), "" + (now - 2 * DAY));

        List<GoodPrice> footprints = db.queryCollect();
        assertEquals(3, footprints.size());
        // Newest first: goods 3 at now, goods 2 about one or two days back, goods 1 eight days
        // back.
        assertEquals("3", footprints.get(0).getId());
        assertEquals("2", footprints.get(1).getId());
        assertEquals("商品1", footprints.get(2).getName());

        // Pruning drops only the eight-day-old goods 1 and keeps goods 3 and goods 2, which are at
        // most two days old.
        db.deleteFootPrintByTime();
        footprints = db.queryCollect();
        assertEquals(2, footprints.size());
        assertEquals("2", footprints.get(1).getId());
    }

    @Test
    public void viewedNewsAreTheHistoryNewestFirstAndNoFootprints() {
        DBManage db = MyApplication.getDbManager();
        db.insertNewsId("5", "100");
        db.insertNewsId("6", "200");
        // Viewing news 5 again at time 300 moves it ahead of news 6 and does not add a second
        // entry.
        db.insertNewsId("5", "300");

        assertEquals(Arrays.asList("5", "6"), db.queryHistoryNewsId(10));
        // News history does not show up among the goods footprints.
        assertEquals(0, db.queryCollect().size());
    }

    @Test
    public void postDraftIsKeptPerUserUntilDeleted() {
        DBManage db = MyApplication.getDbManager();
        db.saveUserChaoShow("7", "{\"title\":\"草稿\"}");
        // A second save for the same user replaces the first draft.
        db.saveUserChaoShow("7", "{\"title\":\"草稿2\"}");
        assertEquals("{\"title\":\"草稿2\"}", db.queryNotSendChaoShowByID("7"));
        // A user with no draft reads back as an empty string, not null.
        assertEquals("", db.queryNotSendChaoShowByID("8"));

        db.deleteChaoShowByUser("7");
        // After deleting, the user's draft reads back empty like an unknown user's.
        assertEquals("", db.queryNotSendChaoShowByID("7"));
    }
}
