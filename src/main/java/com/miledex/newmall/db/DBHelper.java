/*
 * Creates and opens the SQLite database newmall.db, whose nine tables are built in onCreate with
 * names taken from DBManage. getInstance hands out a shared helper tied to the application
 * context. The tables are created only when the database file is first made.
 */
package com.miledex.newmall.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库创建
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "newmall.db";
	/**
	 * SQLiteOpenHelper compares this value with the version stored in the file. onCreate runs only
	 * for a new file, so schema edits here do not reach databases already created at version 1.
	 */
	private static final int DB_VERSION = 1;
	private static DBHelper instance = null;
	private Context context;

	private DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	public static synchronized DBHelper getInstance(Context context) {
		// The application context lives as long as the process, so holding it keeps no Activity
		// alive.
		Context app = context.getApplicationContext();
		// A new helper is built only when none exists or the application context differs;
		// otherwise every caller shares one. synchronized keeps two threads from building two
		// helpers at once.
		if (instance == null || instance.context != app) {
			instance = new DBHelper(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Tables without an id primary key, like this one, accept duplicate rows. Nearly every
		// column in the schema is text, so callers store numbers and flags as strings.
		db.execSQL("create table " + DBManage.SENDCHAOSHOW_TABLE + " (userId text, data text)");
		db.execSQL("create table " + DBManage.SYSTEM_MESSAGE_TABLE
				+ " (id integer primary key autoincrement, keyId text, readState text)");
		db.execSQL("create table " + DBManage.DRAFT_TABLE + " (id integer primary key autoincrement,"
				+ " textContent text, pictureContent text, isAnonymous text, brokeState text, source text, dateTime text)");
		// In this table, isGoods and time are the only integer columns.
		db.execSQL("create table " + DBManage.VIEWED + " (id text, name text, price text, tag text, imgIn text,"
				+ " label text, type text, merchantsId text, merchantsName text, discount text, zfbInfo text,"
				+ " wxInfo text, isGoods integer, regionName text, circle text, brand text, link text, info text,"
				+ " sellTime text, time integer, newsId text, datetime text)");
		db.execSQL("create table " + DBManage.LABELS_TABLE + " (label text)");
		db.execSQL("create table " + DBManage.LAST_NEWS_TABLE + " (newsId text, datetime text)");
		db.execSQL("create table " + DBManage.NEWS_TABLE
				+ " (tabName text, newsJson text, newsjsonLunbo text, newsjsonNewslist text)");
		db.execSQL("create table " + DBManage.MESSAGE_FROM_SERVER + " (id integer primary key autoincrement,"
				+ " UserId text, Title text, Content text, DateTime text, UnRead text)");
		db.execSQL("create table " + DBManage.HOUSE_COMPARE_TABLE + " (KeyID text, ProjectName text,"
				+ " TradingAreaName text, LoopPosition text, Address text, Developers text, IsChecked text,"
				+ " FeatureLabels text, PlotRatio text, GreeningRate text, AreaCovered text, BuiltArea text,"
				+ " LaunchTime text, PropertyClass text, PropertyCompany text, DecorationSituation text, Storeys text,"
				+ " AreaInterval text, Bay text, Depth text, PropertyFee text, LeaseSituation text, HeatingMode text,"
				+ " HydropowerClass text, ParkingLotNumber text, ParkingLotFee text, TempStopFee text,"
				+ " ElevatorBrand text, ElevatorCof text, Line text, EDU text, Business text, MedicalCare text,"
				+ " Life text, Traffic text, datetime text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
