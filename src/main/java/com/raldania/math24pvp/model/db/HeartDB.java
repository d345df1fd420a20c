/*
 * Stores the heart count and the time of the last cooldown in milliseconds as one row of the heart
 * table. insertHeart replaces the whole table with a single row, the update methods change every
 * row, and getCount seeds a row with Const.max_heart hearts when the table is empty. A null Date
 * is stored as 0.
 */
package com.raldania.math24pvp.model.db;

import com.badlogic.gdx.sql.Database;
import com.badlogic.gdx.sql.DatabaseCursor;
import com.badlogic.gdx.sql.SQLiteGdxException;
import com.raldania.math24pvp.model.Const;

import java.util.Date;

public class HeartDB {
	
	public static final String COLUMN_COUNT = "count";
	public static final String COLUMN_LAST_CD = "last_cooldown";
 
    public static final String TABLE_NAME = "heart";
    private static final String DATABASE_CREATE = "create table if not exists " + TABLE_NAME + "(" + COLUMN_COUNT +" integer not null, "
    			+ COLUMN_LAST_CD + " long);";
    static Database dbHandler ;
 
    
    public static void init(){
    	dbHandler = DBHandler.getDbHandler();
    	try {
			dbHandler.execSQL(DATABASE_CREATE);
		} catch (SQLiteGdxException e) {
			e.getMessage();
		}
    }
    
    public static void insertHeart(int count, Date last_cd){
        try {
        	long cooldown = 0;
            if (last_cd != null) cooldown = last_cd.getTime();
        	// Deleting first keeps the table at one row.
        	dbHandler.execSQL("DELETE FROM "+ TABLE_NAME);
            // The cooldown is quoted, but the column's declared type gives it numeric affinity in
            // SQLite, so the digits are stored as a number.
            dbHandler.execSQL("INSERT INTO "+ TABLE_NAME + "(" + COLUMN_COUNT + "," + COLUMN_LAST_CD +
            		") VALUES (" + count + ",'" + cooldown + "')");
		} catch (SQLiteGdxException e) {
			e.printStackTrace();
		}
    }
    
    public static void updateCount(int count){
        try {
            // With no WHERE clause, the count is written to every row.
            dbHandler.execSQL("UPDATE "+TABLE_NAME+" SET "+COLUMN_COUNT+"="+count);
		} catch (SQLiteGdxException e) {
			e.printStackTrace();
		}
    	
    }
    
    public static void updateLastCD(Date last_cd){
        try {
            long cooldown = 0;
            if (last_cd != null) cooldown = last_cd.getTime();
            dbHandler.execSQL("UPDATE "+TABLE_NAME+" SET "+COLUMN_LAST_CD+"="+cooldown);
		} catch (SQLiteGdxException e) {
			e.printStackTrace();
		}
    }
    
    public static int getCount(){
        DatabaseCursor cursor = null;
        try {
            cursor = dbHandler.rawQuery("SELECT * FROM "+ TABLE_NAME);
        } catch (SQLiteGdxException e) {
            e.printStackTrace();
        }
        Boolean isFound = false;
        int count = -1;
        // If several rows exist, the last one read wins; column 0 is count.
        while (cursor.next()) {               
        	isFound = true;
        	count = cursor.getInt(0);
        }
        cursor.close();
        if (!isFound) {
        	// The recursive call reads back the row just inserted, so a fresh table reports
        	// Const.max_heart.
        	insertHeart(Const.max_heart, null);
        	count = getCount();
        }
        return count;
    }

    public static long getLastUpdate(){
        DatabaseCursor cursor = null;
        try {
            cursor = dbHandler.rawQuery("SELECT * FROM "+ TABLE_NAME);
        } catch (SQLiteGdxException e) {
            e.printStackTrace();
        }
        long time = 0;
        // Returns 0 for an empty table or for a cooldown that was never set.
        while (cursor.next()) {
            time = cursor.getLong(1);
        }
        cursor.close();
        return time;
    }
}
