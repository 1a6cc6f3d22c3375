/*
 * Opens sensors.db at schema version 1 and creates the sensors table the first time the database
 * is opened, with an autoincrement id plus eleven sensor columns read and written by SensorDao.
 */
package com.ralbezo.ihomekit.senson2.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SensorDbHelper extends SQLiteOpenHelper {
	
	public SensorDbHelper(Context context) {
		// Uses the sensors.db file, the default cursor factory and version 1.
		this(context, "sensors.db", null, 1);
	}

	public SensorDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建数据库
		String sql = "create table sensors (id integer primary key autoincrement, sensor_type int, sensor_name text, sensor_id text, sensor_status int, sensor_signal int, sensor_sw int, sensor_link_camera int, sensor_cam_preset int, sensor_link_outlet text, sensor_activated int, sensor_sound_detect int)";		
		db.execSQL(sql);	
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("alter table person add colunm addr text");
	}

}
