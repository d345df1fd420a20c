/*
 * Keeps the total experience needed for levels 1 to 100 in the experience table and answers
 * lookups by level. Each level adds floor(lvl + 100 * 2^(lvl/7)) to a running total that starts at
 * startingPoint. generate stores those totals, getExp reads them, and getExpManual recomputes the
 * same curve.
 */
package com.raldania.math24pvp.model.db;

import com.badlogic.gdx.sql.Database;
import com.badlogic.gdx.sql.DatabaseCursor;
import com.badlogic.gdx.sql.SQLiteGdxException;
import com.raldania.math24pvp.function.GlobalFunc;

public class ExpDB {

    public static final float startingPoint = 30.0F; //tingkat exp xp awal saat level 0 ye

	public static final String COLUMN_LV = "lv";
	public static final String COLUMN_EXP = "exp";
 
    public static final String TABLE_NAME = "experience";
    private static final String DATABASE_CREATE = "create table if not exists " + TABLE_NAME + "(" + COLUMN_LV +" integer primary key,"
    			+ COLUMN_EXP + " decimal not null);";
    static Database dbHandler ;

    public static void init(){
        dbHandler = DBHandler.getDbHandler();
        try {
			// When creating the table throws, generate is skipped and the error is ignored.
			dbHandler.execSQL(DATABASE_CREATE);
            generate();
        } catch (SQLiteGdxException e) {
			
		}
    }

    public static void generate(){
        float exp = startingPoint;
        int maxlevel = 100;
        int lvl = 1;
        while(lvl <= maxlevel){
            // Dividing by 7.0 keeps the exponent fractional: level 2 adds floor(2 + 121.9) = 123,
            // so after 141 at level 1 the total is 264.
            exp += Math.floor(lvl + (100 * Math.pow(2, lvl/7.0)));
            try {
                dbHandler.execSQL("INSERT INTO "+ TABLE_NAME + "(" + COLUMN_LV + "," + COLUMN_EXP +
                        ") VALUES (" + lvl + "," + exp + ")");
                GlobalFunc.print("Lv " + lvl + " : " + exp);
            } catch (SQLiteGdxException e) {
                e.printStackTrace();
                // A failed insert, such as a duplicate lv key when the rows already exist, stops
                // generation at that level.
                break;
            }

            lvl++;
        }
    }

    public static float getExp(int lv){
        DatabaseCursor cursor = null;
        try {
            cursor = dbHandler.rawQuery("SELECT * FROM " + TABLE_NAME +" WHERE "+COLUMN_LV+"="+lv);
        } catch (SQLiteGdxException e) {
            e.printStackTrace();
        }
        // Only the first matching row is read; column 1 is exp.
        while (cursor.next()) {
            float exp = cursor.getFloat(1);
            cursor.close();
            return exp;
        }
        cursor.close();
        // Levels with no row, such as those above 100, fall back to the computed curve; level 0 or
        // below gives startingPoint.
        return getExpManual(lv);
    }

    public static  float getExpManual(int lv){
        float exp = startingPoint;
        int lvl = 1;
        while(lvl <= lv){
            // The same curve as generate: level 1 adds floor(1 + 100 * 2^(1/7)) = 111, giving 141.
            exp += Math.floor(lvl + (100 * Math.pow(2, lvl/7.0)));
            lvl++;
        }
        return exp;
    }
}
