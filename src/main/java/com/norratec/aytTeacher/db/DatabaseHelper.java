/*
 * Opens the database named by YzConstant.DB_NAME at version 1. onCreate makes the single table.
 * onUpgrade drops and recreates it, so raising VERSION deletes every stored row.
 */
package com.norratec.aytTeacher.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norratec.aytTeacher.utils.YzConstant;

/**
 * The app's SQLite database: table teacher_course_info holds course data per schedule.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final int VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, YzConstant.DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + YzConstant.TABLE_NAME
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, scheduleUuid TEXT, data TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + YzConstant.TABLE_NAME);
		onCreate(db);
	}
}
