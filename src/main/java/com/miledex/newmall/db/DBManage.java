/*
 * Wraps the SQLite database from a shared DBHelper with insert, query, update and delete calls for
 * several local tables: system-message read flags, per-user show-off drafts, general drafts, a
 * house-comparison list, the viewed/collected GoodPrice table, article history ids, labels, cached
 * home-page JSON per tab, and server push messages. Every data method gets its own database handle
 * from the helper, so callers need no set-up order. Several save methods delete the old row for a
 * key before inserting, which keeps one row per key. Server-message methods filter every row by
 * the user id that LoginAccount currently reports.
 */
package com.miledex.newmall.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.miledex.newmall.account.LoginAccount;
import com.miledex.newmall.entity.GoodPrice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据库表操作
 * 
 */
public class DBManage {

	/**
	 * 表名
	 */
	public static final String LAST_NEWS_TABLE = "historyTable"; // 历史文章表
	public static final String LABELS_TABLE = "labelsTable"; // 标签表
	public static final String NEWS_TABLE = "newsTable"; // 存储首页消息推送数据表
	public static final String SYSTEM_MESSAGE_TABLE = "systemTable";
	/**
	 * Unlike the other table names this one is not final, and every server-message method reads it
	 * at call time, so a reassignment redirects all of them.
	 */
	public static String MESSAGE_FROM_SERVER = "SMessage";
	public static final String DRAFT_TABLE = "draftTable"; // 草稿表
	public static final String HOUSE_COMPARE_TABLE = "houseCompareTable"; // 房源对比表
	/**
	 * Rows here are GoodPrice snapshots written by insertCollect; the "time" column must hold
	 * epoch milliseconds as text, because deleteFootPrintByTime parses it with Long.parseLong.
	 */
	public static final String VIEWED = "viewed"; // 关注表
	public static final String SENDCHAOSHOW_TABLE = "sendChaoShowTable"; // 晒单草稿表

	/**
	 * Kept from the constructor; no other method in this class reads it.
	 */
	private Context context;
	private DBHelper dbHelper = null;

	public DBManage(Context context) {
		this.context = context;
		// Every method opens its database through this helper rather than holding a handle of its
		// own.
		dbHelper = DBHelper.getInstance(context);
	}

	/**
	 * 系统消息不存在时插入一条未读记录
	 * 
	 * @param keyId
	 */
	public void queryAndInsert(String keyId) {
		// Looks up keyId first so that calling this twice with the same key leaves one row;
		// insertSysMsg inserts without this check.
		SQLiteDatabase db = dbHelper.getWritableDatabase(); // 获取数据库操作对象
		String sql = "select * from "+SYSTEM_MESSAGE_TABLE+" where keyId = ? ";
		Cursor cursor = db.rawQuery(sql, new String[] { keyId });
		boolean haveFlag = false;
		if (cursor != null) {
			// The loop only detects whether any row matched; the column values are not read.
			while (cursor.moveToNext()) {
			haveFlag = true;
			}
		}
		cursor.close();
		if(!haveFlag) {
			ContentValues values = new ContentValues();
			values.put("keyId", keyId);
			// A new key always starts with readState "0", the unread value that queryUnSysMsg
			// looks for.
			values.put("readState", "0");
			db.insert(SYSTEM_MESSAGE_TABLE, null, values);
		}
	}

	// /////////////////////////////////////////////////////////////
	// 发布晒单草稿操作///////////////////////////////////////////////
	/**
	 * 按 用户id 查询草稿箱数据
	 * 
	 * @param id
	 * @return
	 */
	public String queryNotSendChaoShowByID(String id) {
		// Stays empty when the user has no row; if several rows match, the loop keeps the data of
		// the last one.
		String data = "";
		SQLiteDatabase db = dbHelper.getWritableDatabase(); // 获取数据库操作对象
		String sql = "select * from " + SENDCHAOSHOW_TABLE
				+ " where userId = ? ";
		Cursor cursor = db.rawQuery(sql, new String[] { id });
		if (cursor != null) {
			while (cursor.moveToNext()) {
				data = cursor.getString(cursor.getColumnIndex("data"));
			}
		}
		// This method and the other show-off draft methods close the database after use, unlike
		// most of the system-message and draft methods.
		db.close();
		return data;
	}

	/**
	 * 删除当前用户的晒单草稿
	 * 
	 * @param id
	 */
	public void deleteChaoShowByUser(String id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase(); // 获取数据库操作对象
		String sql = "select * from " + SENDCHAOSHOW_TABLE
				+ " where userId = ? ";
		// The query result is only tested for null; the delete below runs by userId either way and
		// removes every row for that user, or nothing when none exists.
		Cursor cursor = db.rawQuery(sql, new String[] { id });
		if (cursor != null) {
			db.delete(SENDCHAOSHOW_TABLE, "userId=?", new String[] { id });
		}
		db.close();
	}

	/**
	 * 存当前用户的晒单草稿
	 * 
	 * @param id
	 * @param data
	 */
	public void saveUserChaoShow(String id, String data) {
		// Deleting first keeps at most one draft per user, so queryNotSendChaoShowByID reads back
		// this latest save.
		deleteChaoShowByUser(id); // 删除当前用户的数据
		SQLiteDatabase db = dbHelper.getWritableDatabase(); // 获取数据库操作对象
		ContentValues values = new ContentValues();
		values.put("userId", id);
		values.put("data", data);
		// Writes the whole draft content to the log at error level on every save.
		Log.e("saveUserChaoShow", "saveUserChaoShow:" + data);
		db.insert(SENDCHAOSHOW_TABLE, null, values);
		db.close();
	}

	// /////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 插入系统消息数据
	 * 
	 * @param keyId
	 * @param readState
	 */

	public void insertSysMsg(String keyId, String readState) {
		// No existence check, so repeated calls with the same keyId add duplicate rows;
		// queryAndInsert is the conditional variant.
		SQLiteDatabase db = dbHelper.getWritableDatabase(); // 获取数据库操作对象
		ContentValues values = new ContentValues();
		values.put("keyId", keyId);
		values.put("readState", readState);
		db.insert(SYSTEM_MESSAGE_TABLE, null, values);
	}

	/**
	 * 查询未读系统消息数据（readState 0:未读）
	 * 
	 * @param keyId
	 */
	public boolean queryUnSysMsg(String keyId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase(); // 获取数据库操作对象
		String sql = "select * from " + SYSTEM_MESSAGE_TABLE
				+ " where keyId = ? and readState = ?";
		// Only readState "0" counts as unread; after upDateSysMsg sets "1" for the key, this
		// returns false.
		Cursor cursor = db.rawQuery(sql, new String[] { keyId, "0" });
		if (cursor != null) {
			// True as soon as one matching row exists; the cursor is returned from without being
			// read further.
			return cursor.moveToNext();
		}
		return false;
	}

	/**
	 * 删除系统消息
	 */

	public void deleteSysMsg() {
		SQLiteDatabase db = dbHelper.getWritableDatabase(); // 获取数据库操作对象
		// The condition matches every row whose id is positive, so it clears the table of those
		// rows in one call.
		db
				.delete(SYSTEM_MESSAGE_TABLE, "id > 0 ",
						null);
	}

	/**
	 * 更新查看状态
	 * 
	 * @param keyId
	 */

	public void upDateSysMsg(String keyId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase(); // 获取数据库操作对象
		ContentValues values = new ContentValues();
		// Marks every row with this keyId as read, including duplicates made by insertSysMsg.
		values.put("readState", "1");
		db.update(SYSTEM_MESSAGE_TABLE, values,
				"keyId = ? ", new String[] { keyId });
	}

	// ///////////////////////////////////////////////////////////
	// 草稿操作///////////////////////////////////////////////
	/**
	 * 插入草稿数据
	 */

	public void insertDraft(String textContent, String pictureContent,
			String isAnonymous, String source, String dateTime) {
		SQLiteDatabase db = dbHelper.getWritableDatabase(); // 获取数据库操作对象
		ContentValues values = new ContentValues();
		values.put("textContent", textContent);
		values.put("pictureContent", pictureContent);
		values.put("isAnonymous", isAnonymous);
		// New drafts always start with brokeState "0"; updateDraft resets it to "0" as well.
		values.put("brokeState", "0");
		values.put("source", source);
		values.put("dateTime", dateTime);
		db.insert(DRAFT_TABLE, null, values);
	}

	/**
	 * Sets the IsChecked text on every comparison row with this KeyID; the stored value is
	 * whatever string the caller passes.
	 */
	public void upDateHouseComp(String KeyID, String IsChecked) {
		SQLiteDatabase db = dbHelper.getWritableDatabase(); // 获取数据库操作对象
		ContentValues values = new ContentValues();
		values.put("IsChecked", IsChecked);
		db.update(HOUSE_COMPARE_TABLE, values,
				"KeyID = ? ", new String[] { KeyID });
	}

	public void insertCollect(GoodPrice newsInfo, String dateTime) {
		// isAddedCollect deletes any existing row with the same id and returns false, so this
		// early return is not taken and the net effect is replace: the old row goes and a fresh
		// one with the new time is inserted.
		if (isAddedCollect(newsInfo)) {// 判断是否有
			return;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase(); // 获取数据库操作对象
		ContentValues values = new ContentValues();
		values.put("merchantsName", newsInfo.getMerchantsName());
		values.put("wxInfo", newsInfo.getWxInfo());
		// The boolean is stored as 1 or 0; queryCollect maps only 1 back to true.
		if (newsInfo.isGoods()) {
			values.put("isGoods", 1);
		} else {
			values.put("isGoods", 0);
		}
		// The item's own time goes to sellTime, while the "time" column below takes the dateTime
		// argument; queryCollect swaps them back into setTime and setDateTime.
		values.put("sellTime", newsInfo.getTime());
		values.put("regionName", newsInfo.getRegionName());
		values.put("discount", newsInfo.getDiscount());
		values.put("zfbInfo", newsInfo.getZfbInfo());
		values.put("label", newsInfo.getLabel());
		values.put("type", newsInfo.getType());
		values.put("imgIn", newsInfo.getImgIn());
		values.put("price", newsInfo.getPrice());
		values.put("name", newsInfo.getName());
		values.put("id", newsInfo.getId());
		values.put("tag", newsInfo.getTag());
		values.put("merchantsId", newsInfo.getMerchantsId());
		values.put("circle", newsInfo.getCircle());
		values.put("brand", newsInfo.getBrand());
		values.put("link", newsInfo.getLink());
		// Stored as text; pass epoch milliseconds, since deleteFootPrintByTime parses this value
		// and a non-numeric string makes that scan throw.
		values.put("time", "" + dateTime);
		values.put("info", newsInfo.getInfo());
		db.insert(VIEWED, null, values);
		db.close();

	}

	/**
	 * 更新草稿数据
	 */

	public void updateDraft(String id, String textContent,
			String pictureContent, String isAnonymous, String source,
			String dateTime) {
		SQLiteDatabase db = dbHelper.getWritableDatabase(); // 获取数据库操作对象
		ContentValues values = new ContentValues();
		values.put("textContent", textContent);
		values.put("pictureContent", pictureContent);
		values.put("isAnonymous", isAnonymous);
		values.put("brokeState", "0");
		values.put("source", source);
		values.put("dateTime", dateTime);
		// Matches by row id and overwrites all content fields, resetting brokeState to "0" like
		// insertDraft.
		db.update(DRAFT_TABLE, values, "id = ? ", new String[] { id });
	}

	/**
	 * 删除草稿
	 */

	public int deleteDraft(String dateTime) {
		SQLiteDatabase db = dbHelper.getWritableDatabase(); // 获取数据库操作对象
		// Returns the number of deleted rows; every draft sharing this exact dateTime text is
		// removed, and 0 means none matched.
		return db.delete(DRAFT_TABLE, "dateTime = ? ",
				new String[] { dateTime });
	}

	/**
	 * 删除草稿
	 */

	public int deleteDraftById(String id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase(); // 获取数据库操作对象
		// Returns the deleted-row count, 0 when no draft has this id.
		return db.delete(DRAFT_TABLE, "id = ? ", new String[] { id });
	}

	/**
	 * 按id删除
	 *
	 * @param id
	 */
	public int deleteCollectById(String id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase(); // 获取数据库操作对象
		// Removes every viewed row with this id and returns how many were deleted.
		return db.delete(DBManage.VIEWED, "id = ? ", new String[] { id });
	}

	/**
	 * 按id删除
	 *
	 * @param KeyID
	 */
	public int deleteHouseCompareById(String KeyID) {
		SQLiteDatabase db = dbHelper.getWritableDatabase(); // 获取数据库操作对象
		// Returns the number of comparison rows deleted for this KeyID.
		return db.delete(DBManage.HOUSE_COMPARE_TABLE, "KeyID = ? ",
				new String[] { KeyID });
	}

	/**
	 * 查询 房源对比
	 */

	public ArrayList<HashMap<String, String>> queryHouseCompare() {
		ArrayList<HashMap<String, String>> houseList = new ArrayList<HashMap<String, String>>();
		SQLiteDatabase db = dbHelper.getReadableDatabase(); // 获取数据库操作对象
		// Newest first by the datetime column, which is not copied into the result maps.
		String sql = "select * from  " + HOUSE_COMPARE_TABLE
				+ " order by datetime desc";
		// With no rows the loop does not run and an empty list is returned.
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Each row becomes one map keyed by the column names as written; getColumnIndex
				// returns -1 for a name the table lacks, and getString then throws, so every
				// listed column must exist.
				HashMap<String, String> houseComp = new HashMap<String, String>();
				String KeyID = cursor.getString(cursor.getColumnIndex("KeyID"));
				String ProjectName = cursor.getString(cursor.getColumnIndex("ProjectName"));
				String TradingAreaName = cursor.getString(cursor.getColumnIndex("TradingAreaName"));
				String LoopPosition = cursor.getString(cursor.getColumnIndex("LoopPosition"));
				String Address = cursor.getString(cursor.getColumnIndex("Address"));
				String Developers = cursor.getString(cursor.getColumnIndex("Developers"));
				String IsChecked = cursor.getString(cursor.getColumnIndex("IsChecked"));
				String FeatureLabels = cursor.getString(cursor.getColumnIndex("FeatureLabels"));
				String PlotRatio = cursor.getString(cursor.getColumnIndex("PlotRatio"));
				String GreeningRate = cursor.getString(cursor.getColumnIndex("GreeningRate"));
				String AreaCovered = cursor.getString(cursor.getColumnIndex("AreaCovered"));
				String BuiltArea = cursor.getString(cursor.getColumnIndex("BuiltArea"));
				String LaunchTime = cursor.getString(cursor.getColumnIndex("LaunchTime"));
				String PropertyClass = cursor.getString(cursor.getColumnIndex("PropertyClass"));
				String PropertyCompany = cursor.getString(cursor.getColumnIndex("PropertyCompany"));
				String DecorationSituation = cursor.getString(cursor.getColumnIndex("DecorationSituation"));
				String Storeys = cursor.getString(cursor.getColumnIndex("Storeys"));
				String AreaInterval = cursor.getString(cursor.getColumnIndex("AreaInterval"));
				String Bay = cursor.getString(cursor.getColumnIndex("Bay"));
				String Depth = cursor.getString(cursor.getColumnIndex("Depth"));
				String PropertyFee = cursor.getString(cursor.getColumnIndex("PropertyFee"));
				String LeaseSituation = cursor.getString(cursor.getColumnIndex("LeaseSituation"));
				String HeatingMode = cursor.getString(cursor.getColumnIndex("HeatingMode"));
				String HydropowerClass = cursor.getString(cursor.getColumnIndex("HydropowerClass"));
				String ParkingLotNumber = cursor.getString(cursor.getColumnIndex("ParkingLotNumber"));
				String ParkingLotFee = cursor.getString(cursor.getColumnIndex("ParkingLotFee"));
				String TempStopFee = cursor.getString(cursor.getColumnIndex("TempStopFee"));
				String ElevatorBrand = cursor.getString(cursor.getColumnIndex("ElevatorBrand"));
				String ElevatorCof = cursor.getString(cursor.getColumnIndex("ElevatorCof"));
				String Line = cursor.getString(cursor.getColumnIndex("Line"));
				String EDU = cursor.getString(cursor.getColumnIndex("EDU"));
				String Business = cursor.getString(cursor.getColumnIndex("Business"));
				String MedicalCare = cursor.getString(cursor.getColumnIndex("MedicalCare"));
				String Life = cursor.getString(cursor.getColumnIndex("Life"));
				String Traffic = cursor.getString(cursor.getColumnIndex("Traffic"));

				houseComp.put("KeyID", KeyID);
				houseComp.put("ProjectName", ProjectName);
				houseComp.put("TradingAreaName", TradingAreaName);
				houseComp.put("IsChecked", IsChecked);
				houseComp.put("LoopPosition", LoopPosition);
				houseComp.put("Address", Address);
				houseComp.put("Developers", Developers);
				houseComp.put("FeatureLabels", FeatureLabels);
				houseComp.put("PlotRatio", PlotRatio);
				houseComp.put("GreeningRate", GreeningRate);
				houseComp.put("AreaCovered",AreaCovered);
				houseComp.put("BuiltArea", BuiltArea);
				houseComp.put("LaunchTime", LaunchTime);
				houseComp.put("PropertyClass", PropertyClass);
				houseComp.put("PropertyCompany", PropertyCompany);

				houseComp.put("DecorationSituation", DecorationSituation);
				houseComp.put("Storeys", Storeys);
				houseComp.put("AreaInterval", AreaInterval);
				houseComp.put("Bay", Bay);
				houseComp.put("Depth", Depth);

				houseComp.put("PropertyFee", PropertyFee);
				houseComp.put("LeaseSituation", LeaseSituation);
				houseComp.put("HeatingMode", HeatingMode);
				houseComp.put("HydropowerClass", HydropowerClass);
				houseComp.put("ParkingLotNumber", ParkingLotNumber);
				houseComp.put("ParkingLotFee", ParkingLotFee);
				houseComp.put("TempStopFee", TempStopFee);
				houseComp.put("ElevatorBrand", ElevatorBrand);

				houseComp.put("ElevatorCof", ElevatorCof);
				houseComp.put("Line", Line);
				houseComp.put("EDU", EDU);
				houseComp.put("Business", Business);
				houseComp.put("MedicalCare", MedicalCare);
				houseComp.put("Life", Life);
				houseComp.put("Traffic", Traffic);
				houseList.add(houseComp);
			}
		}
		return houseList;
	}

	/**
	 * 已存在相同id的记录时先删除，始终返回false
	 */
	private boolean isAddedCollect(GoodPrice goodPrice) {
		// Despite its name this never reports a duplicate: the Chinese comment above and each
		// return confirm the result is always false.
		SQLiteDatabase db = dbHelper.getReadableDatabase(); // 获取数据库操作对象
		String sql = "select * from " + VIEWED + " where id = ? ";
		Cursor mcursor = db.rawQuery(sql, new String[] { goodPrice.getId() });
		if (mcursor != null) {
			while (mcursor.moveToNext()) {
				if (mcursor.getString(mcursor.getColumnIndex("id")).equals(
						goodPrice.getId())) {
					// On the first row whose id matches, every row with that id is deleted and the
					// method returns at once, so insertCollect always goes on to insert a fresh
					// copy.
					db.delete(DBManage.VIEWED, "id=?",
							new String[] { goodPrice.getId() });
					return false;
				}
			}
			mcursor.close();
		}
		return false;
	}

	public String toLongTimeString(Date dt) {
		// Produces only the day in yyyy-MM-dd form, with no time of day, despite the method name.
		SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd");
		return myFmt.format(dt);
	}

	/**
	 * 查询关注表数据
	 */

	public ArrayList<GoodPrice> queryCollect() {

		SQLiteDatabase db = dbHelper.getReadableDatabase(); // 获取数据库操作对象
		ArrayList<GoodPrice> mNewsInfos = new ArrayList<GoodPrice>();
		// Newest entries first by the "time" column that insertCollect fills from its dateTime
		// argument.
		String sql = "select * from  " + VIEWED + " order by time desc";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				GoodPrice entity = new GoodPrice();
				String merchantsName = cursor.getString(cursor
						.getColumnIndex("merchantsName"));
				String wxInfo = cursor.getString(cursor.getColumnIndex("wxInfo"));
				String info = cursor.getString(cursor.getColumnIndex("info"));
				// Read as an int so the 1/0 written by insertCollect maps back to the goods flag.
				int isGoods = cursor.getInt(cursor.getColumnIndex("isGoods"));
				String regionName = cursor.getString(cursor
						.getColumnIndex("regionName"));
				String discount = cursor.getString(cursor.getColumnIndex("discount"));
				String sellTime = cursor.getString(cursor.getColumnIndex("sellTime"));
				String zfbInfo = cursor.getString(cursor.getColumnIndex("zfbInfo"));
				String label = cursor.getString(cursor.getColumnIndex("label"));
				String type = cursor.getString(cursor.getColumnIndex("type"));
				String imgIn = cursor.getString(cursor.getColumnIndex("imgIn"));
				String price = cursor.getString(cursor.getColumnIndex("price"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String link = cursor.getString(cursor.getColumnIndex("link"));
				String id = cursor.getString(cursor.getColumnIndex("id"));
				String tag = cursor.getString(cursor.getColumnIndex("tag"));
				String merchantsId = cursor.getString(cursor
						.getColumnIndex("merchantsId"));
				String circle = cursor.getString(cursor.getColumnIndex("circle"));
				String brand = cursor.getString(cursor.getColumnIndex("brand"));
				String time = cursor.getString(cursor.getColumnIndex("time"));
				entity.setMerchantsName(merchantsName);
				entity.setWxInfo(wxInfo);
				entity.setInfo(info);
				if (isGoods == 1) {
					entity.setGoods(true);
				} else {
					entity.setGoods(false);
				}
				// sellTime goes back into setTime and the stored "time" into setDateTime,
				// mirroring how insertCollect wrote them.
				entity.setTime(sellTime);
				entity.setRegionName(regionName);
				entity.setDiscount(discount);
				entity.setZfbInfo(zfbInfo);
				entity.setLabel(label);
				entity.setType(type);
				entity.setImgIn(imgIn);
				entity.setPrice(price);
				entity.setName(name);
				entity.setId(id);
				entity.setTag(tag);
				entity.setMerchantsId(merchantsId);
				entity.setLink(link);
				entity.setCircle(circle);
				entity.setBrand(brand);
				entity.setDateTime(time);
				mNewsInfos.add(entity);
			}
			// The database is closed here only when a cursor was returned; an empty table still
			// yields an empty list.
			db.close();
		}
		return mNewsInfos;
	}

	/**
	 * @param addtime
	 * @return
	 * @description 判断时间是否在周内
	 */
	public boolean isLatestWeek(Date addtime) {
		Calendar calendar = Calendar.getInstance();
		// Setting the calendar to its own current time leaves it at now, so the cutoff below is
		// exactly seven calendar days before the call.
		calendar.setTime(calendar.getTime());
		calendar.add(Calendar.DAY_OF_MONTH, -7);
		Date before7days = calendar.getTime();
		// Strictly newer than the cutoff: a date exactly seven days old returns false, while one
		// six days old returns true.
		if (before7days.getTime() < addtime.getTime()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 清除一周之前的无用关注表数据
	 */
	public void deleteFootPrintByTime() {

		// Scans every viewed row and deletes the ones whose stored time is not within the last
		// seven days, as judged by isLatestWeek.
		SQLiteDatabase db = dbHelper.getReadableDatabase(); // 获取数据库操作对象
		ArrayList<GoodPrice> mNewsInfos = new ArrayList<GoodPrice>();
		String sql = "select * from  " + VIEWED + " order by time desc";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String time = cursor.getString(cursor.getColumnIndex("time"));
				// The time text must parse as epoch milliseconds; a null or non-numeric value
				// throws NumberFormatException and stops the scan before later rows are checked.
				if (!isLatestWeek(new Date(Long.parseLong(time)))) {
					String id = cursor.getString(cursor.getColumnIndex("id"));
					// Deletes by id, so every row sharing that id goes, even one whose own time is
					// recent.
					db.delete(VIEWED, "id=?", new String[] { id });
				}
			}
			db.close();
		}

	}

	/**
	 * 插入索引新闻的id
	 */

	public void insertNewsId(String id, String time) {
		// An empty id is skipped; a null id throws here because equals is called on it.
		if (!id.equals("")) {
			SQLiteDatabase db = dbHelper.getWritableDatabase(); // 获取数据库操作对象
			String sql = "select * from " + LAST_NEWS_TABLE + " where newsId = ? ";
			Cursor cursor = db.rawQuery(sql, new String[] { id });
			if (cursor != null) {
				// Upsert by newsId: an existing article only gets its datetime refreshed,
				// otherwise a new row is added, so each newsId appears once.
				if (cursor.moveToFirst()) {// 判断是否存在 相同id的文章
					ContentValues value = new ContentValues();
					value.put("datetime", time);
					db.update(LAST_NEWS_TABLE, value, " newsId = ?",
							new String[] { id });
				} else {
					ContentValues values = new ContentValues();
					values.put("newsId", id);
					values.put("datetime", time);
					
					db.insert(LAST_NEWS_TABLE, null, values);
				}
				cursor.close();
			}
		} else {
			// The empty-id branch only prints "d" to standard output and writes nothing.
			System.out.println("d");
		}

	}

	/**
	 * 插入标签
	 */

	public void insertLabels(String label) {
		SQLiteDatabase db = dbHelper.getWritableDatabase(); // 获取数据库操作对象
		ContentValues values = new ContentValues();
		values.put("label", label);
		// Labels are inserted without a duplicate check, so the same text can appear in several
		// rows.
		db.insert(LABELS_TABLE, null, values);
	}

	/**
	 * 查找所有新闻的id
	 */

	public List<String> queryHistoryNewsId(int num) {
		List<String> idList = new ArrayList<String>();
		SQLiteDatabase db = dbHelper.getReadableDatabase(); // 获取数据库操作对象
		// Newest first, at most num ids; num is spliced into the SQL, so num 10 yields "limit 0 ,
		// 10", and under SQLite a negative limit returns all rows.
		String sql = "select * from " + LAST_NEWS_TABLE + " order by datetime desc limit 0 , "+ num;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				idList.add(cursor.getString(cursor.getColumnIndex("newsId")));
			}
		}
		return idList;
	}

	/**
	 * 查询标签
	 */

	public List<String> queryLabelsId(int num) {
		List<String> idList = new ArrayList<String>();
		SQLiteDatabase db = dbHelper.getReadableDatabase(); // 获取数据库操作对象
		// No ORDER BY, so which num labels come back follows SQLite's row order rather than any
		// sort.
		String sql = "select * from " + LABELS_TABLE + " limit 0 , " + num;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				idList.add(cursor.getString(cursor.getColumnIndex("label")));
			}
		}
		return idList;
	}

	/**
	 * 存储首页消息推送的数据
	 */

	public void saveNewsByNewsType(String tabName, String json) {
		// Deleting first keeps exactly one JSON row per tabName, which queryNewsJson relies on to
		// read a single row.
		delNewsJson(tabName);
		SQLiteDatabase db = dbHelper.getWritableDatabase(); // 获取数据库操作对象
		ContentValues values = new ContentValues();
		values.put("tabName", tabName);
		values.put("newsJson", json);
		db.insert(NEWS_TABLE, null, values);
	}

	/**
	 * 查询首页消息推送的数据
	 */

	public String queryNewsJson(String tabName) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String jsonString = "";
		try {
			// Same table as NEWS_TABLE, written as a literal name here.
			String sql = "select * from newsTable where tabName=?";
			Cursor cursor = db.rawQuery(sql, new String[] { tabName });
			// With no matching row moveToFirst returns false and the read below throws; the catch
			// turns that, and any other failure, into an empty string.
			cursor.moveToFirst();
			jsonString = cursor.getString(cursor.getColumnIndex("newsJson"));
		} catch (Exception e) {

		}
		return jsonString;
	}

	/**
	 * 删除首页消息推送的数据
	 */

	public void delNewsJson(String tabName) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete(NEWS_TABLE, "tabName=?", new String[] { tabName });
	}

	/**
	 * 删除与指定新闻类型的数据
	 */

	public void deleteNewsByNewsType(int type) {
		SQLiteDatabase db = dbHelper.getWritableDatabase(); // 获取数据库操作对象
		String whereClause = "tabName = ?";
		// The int is matched as its decimal text, so type 3 finds rows whose tabName is "3".
		String[] whereArgs = { Integer.toString(type) };
		db.delete(NEWS_TABLE, whereClause, whereArgs);
		db.close();
	}

	/**
	 * 按新闻类型来查询对应轮播新闻JSON
	 */

	public String queryLunboNewsByType(int type) {
		SQLiteDatabase db = dbHelper.getReadableDatabase(); // 获取数据库操作对象
		String jsonStr = "";
		String sql = "select * from " + NEWS_TABLE + " where tabName = ? ";
		String[] selectionArgs = { Integer.toString(type) };
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Reads the newsjsonLunbo column; if several rows match, the last one wins, and
				// the result is empty when none match.
				jsonStr = cursor.getString(cursor
						.getColumnIndex("newsjsonLunbo"));
			}
		}
		return jsonStr;
	}

	/**
	 * 按新闻类型来查询对应新闻列表JSON
	 */

	public String queryNewsListNewsByType(int type) {
		SQLiteDatabase db = dbHelper.getReadableDatabase(); // 获取数据库操作对象
		String jsonStr = "";
		String sql = "select * from " + NEWS_TABLE + " where tabName = ?";
		String[] selectionArgs = { Integer.toString(type) };
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Same lookup as queryLunboNewsByType but reads the newsjsonNewslist column.
				jsonStr = cursor.getString(cursor
						.getColumnIndex("newsjsonNewslist"));
			}
		}
		return jsonStr;
	}
	/************************************************************************/
	/**
	 * 插入系统推送消息
     * @param map
	 */
	public void insertServerMessage(Map<String,String> map) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		// Rows are tagged with the current login user id; the map's lowercase keys feed the
		// capitalised columns, and a missing key stores null.
		contentValues.put("UserId", LoginAccount.getInstance().getLoginUserID());
		contentValues.put("Title", map.get("title"));
		contentValues.put("Content",map.get("content"));
		contentValues.put("DateTime",map.get("datetime"));
		contentValues.put("UnRead",map.get("unread"));
		db.insert(MESSAGE_FROM_SERVER, null, contentValues);
	}

    /**
     * 删除消息
     * @param title
     */
    public void deleteServerMessage(String title) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Only the current user's rows are touched, and every one of them with this title is
        // removed.
        db.delete(MESSAGE_FROM_SERVER, "UserId = ? and Title = ? ",new String[] {LoginAccount.getInstance().getLoginUserID(),title});
    }

	public Cursor queryAllServerMessage() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		// The id >= 0 filter and the UserId match limit results to the current user, newest id
		// first.
		String sql = "select * from " + MESSAGE_FROM_SERVER + " where id >= 0 and UserId = ?  order by id desc ";		
		// Returns the open cursor itself, so the caller owns it and must close it.
		return db.rawQuery(sql, new String[] {LoginAccount.getInstance().getLoginUserID()});
	}
	
	public int queryUnreadServerMessage() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		String sql = "select * from " + MESSAGE_FROM_SERVER + " where id >= 0 and UserId = ? and UnRead = ? ";
		// Counts rows whose UnRead equals "2"; after updateUnreadServerMessage sets them to "1",
		// this returns 0.
		return db.rawQuery(sql, new String[] {LoginAccount.getInstance().getLoginUserID(),"2"}).getCount();
	}
	
	public void updateUnreadServerMessage() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
	    values.put("UnRead", "1");
	    // Sets UnRead to "1" on all of the current user's messages at once, not only the unread
	    // ones.
	    db.update(MESSAGE_FROM_SERVER, values, "UserId = ? ", new String[]{LoginAccount.getInstance().getLoginUserID()});
	}
	
}
