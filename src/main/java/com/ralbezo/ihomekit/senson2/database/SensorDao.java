/*
 * Stores sensor records in the sensors table of SensorDbHelper's database and maps rows back into
 * SensorDevice objects. Writes bind values to placeholders by position. Reads look columns up by
 * name and pass them to the SensorDevice constructor in table order, so insert, findById and
 * loadAll must agree on which getter lands in which column. Rows are addressed by the
 * autoincrement id for delete and lookup, by sensor_id for update, and by row order in getIdAt.
 */
package com.ralbezo.ihomekit.senson2.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralbezo.ihomekit.senson2.entity.SensorDevice;

import java.util.ArrayList;
import java.util.List;

public class SensorDao {

	public SensorDbHelper helper;
	/**
	 * Last SensorDevice built by loadAll; an empty table leaves the earlier value in place.
	 */
	SensorDevice lastSensor;

	public SensorDao(Context context) {
		this.helper = new SensorDbHelper(context);

	}

	public void insert(SensorDevice sensor) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// The eleven values bind by position to the eleven listed columns, so reordering either
		// list changes what is stored where; the id column is filled by autoincrement.
		String sql = "insert into sensors (sensor_type, sensor_name, sensor_id, sensor_status, sensor_signal, sensor_sw, sensor_link_camera, sensor_cam_preset, sensor_link_outlet, sensor_activated,sensor_sound_detect) values (?,?,?,?,?,?,?,?,?,?,?)";
		db.execSQL(
				sql,
				new Object[] { sensor.getSensorId(), sensor.getName(),
						sensor.getUid(), sensor.getType(), sensor.getStatus(),
						sensor.getSensitivity(), sensor.getSubType(),
						sensor.getLevel(), sensor.getAddress(),
						sensor.getTimeout(), sensor.getDuration()});
	}

	public void deleteById(int id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Deleting an id that has no row changes nothing.
		String sql = "delete from sensors where id=?";
		db.execSQL(sql, new Object[] { id });
	}

	public void deleteAll() {
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "delete from sensors";
		db.execSQL(sql);
	}

	// 用uid来查询修改的
	public void update(int id, SensorDevice sensor) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Only seven columns are rewritten, so sensor_type, sensor_status and sensor_signal keep
		// their stored values. Every row whose sensor_id equals the trimmed uid is changed.
		String sql = "update sensors set sensor_name=?, sensor_sw=?, sensor_link_camera=?, sensor_cam_preset=?, sensor_link_outlet=?, sensor_activated=?, sensor_sound_detect=? where sensor_id=? ";
		db.execSQL(
				sql,
				new Object[] { sensor.getName(), sensor.getSensitivity(),
						sensor.getSubType(), sensor.getLevel(),
						sensor.getAddress(), sensor.getTimeout(), sensor.getDuration() , sensor.getUid().trim()});
	}

	public SensorDevice findById(int id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select * from sensors where id=?";
		// rawQuery takes only string arguments, so the int id is passed as text and compared
		// against the integer column.
		Cursor cursor = db.rawQuery(sql, new String[] { id + "" });
		// Only the first matching row is read; with no match the cursor is closed and null is
		// returned.
		if (cursor.moveToFirst()) {
			int sensor_type = cursor.getInt(cursor
					.getColumnIndex("sensor_type"));
			String sensor_name = cursor.getString(cursor
					.getColumnIndex("sensor_name"));
			String sensor_id = cursor.getString(cursor
					.getColumnIndex("sensor_id"));
			int sensor_status = cursor.getInt(cursor
					.getColumnIndex("sensor_status"));
			int sensor_signal = cursor.getInt(cursor
					.getColumnIndex("sensor_signal"));
			int sensor_sw = cursor
					.getInt(cursor.getColumnIndex("sensor_sw"));
			int sensor_link_camera = cursor.getInt(cursor.getColumnIndex("sensor_link_camera"));
			int sensor_cam_preset = cursor.getInt(cursor.getColumnIndex("sensor_cam_preset"));		
			String sensor_link_outlet = cursor.getString(cursor.getColumnIndex("sensor_link_outlet"));
			int sensor_activated = cursor.getInt(cursor
					.getColumnIndex("sensor_activated"));
			int sensor_sound_detect = cursor.getInt(cursor
					.getColumnIndex("sensor_sound_detect"));
			SensorDevice sensor = new SensorDevice(sensor_type, sensor_name, sensor_id, sensor_status,
					sensor_signal, sensor_sw, sensor_link_camera, sensor_cam_preset, sensor_link_outlet, sensor_activated, sensor_sound_detect);
			cursor.close();
			return sensor;
		} else {
			cursor.close();
		}
		return null;
	}

	public List<SensorDevice> loadAll() {
		ArrayList<SensorDevice> sensors = new ArrayList<SensorDevice>();
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select * from sensors";
		Cursor cursor = db.rawQuery(sql, null);
		// The cursor starts before the first row, so moveToNext visits each row once, and an empty
		// table yields an empty list.
		while (cursor.moveToNext()) {
			// Columns are read in the same order and passed in the same positions as in findById,
			// so both methods build the same SensorDevice from a given row.
			int id = cursor.getInt(cursor.getColumnIndex("sensor_type"));
			String name = cursor.getString(cursor.getColumnIndex("sensor_name"));
			String addr = cursor.getString(cursor.getColumnIndex("sensor_id"));
			int status = cursor.getInt(cursor.getColumnIndex("sensor_status"));
			int signal = cursor.getInt(cursor.getColumnIndex("sensor_signal"));
			int sensitivity = cursor.getInt(cursor.getColumnIndex("sensor_sw"));
			int level = cursor.getInt(cursor.getColumnIndex("sensor_link_camera"));
			int subtype = cursor.getInt(cursor.getColumnIndex("sensor_cam_preset"));
			String address = cursor.getString(cursor.getColumnIndex("sensor_link_outlet"));
			int timeout = cursor.getInt(cursor.getColumnIndex("sensor_activated"));
			int duration = cursor.getInt(cursor.getColumnIndex("sensor_sound_detect"));
			lastSensor = new SensorDevice(id, name, addr, status, signal,
					sensitivity, level, subtype, address, timeout, duration);
			sensors.add(lastSensor);
		}
		cursor.close();
		return sensors;
	}

	public int getIdAt(int pos) {
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select id from sensors";
		Cursor cursor = db.rawQuery(sql, null);
		// The first move lands on row 0, then pos more moves follow: pos 2 makes three moves and
		// reads the third row's id, in the order the query returns rows.
		cursor.moveToNext();
		for (int i = 0; i < pos; i++) {
			cursor.moveToNext();
		}
		int id = cursor.getInt(cursor.getColumnIndex("id"));
		cursor.close();
		return id;
	}

}
