/*
 * Keeps one row of user settings in a "setting" table. init must run first, because it assigns the
 * shared dbHandler and creates the table. insertSettings replaces the stored row. getLastSetting
 * reads it, and if the table is empty it stores the default Settings marked as first time.
 */
package com.raldania.math24pvp.model.db;

import com.badlogic.gdx.sql.Database;
import com.badlogic.gdx.sql.DatabaseCursor;
import com.badlogic.gdx.sql.SQLiteGdxException;
import com.raldania.math24pvp.model.Settings;

public class SettingDB {
    public static final String TABLE_NAME = "setting";
    /**
     * Used as the primary key even though it holds a 0/1 flag; insertSettings clears the table
     * before inserting, so the key never collides.
     */
    public static final String COLUMN_SOUND = "sound";
    public static final String COLUMN_SOUND_EFFECTS = "sound_effects";
    public static final String COLUMN_THEME = "theme";
    public static final String FIRST_TIME = "first_time";


    private static final String DATABASE_CREATE = "create table if not exists "
            + TABLE_NAME
            + "("
            + COLUMN_SOUND + " integer primary key, "
            + COLUMN_SOUND_EFFECTS + " integer not null, "
            + COLUMN_THEME + " integer not null,"
            + FIRST_TIME + " integer not null);";

    static Database dbHandler;

    public static void init(){
        dbHandler = DBHandler.getDbHandler();
        try {
            // first create table if not exists
            dbHandler.execSQL(DATABASE_CREATE);

        } catch (SQLiteGdxException e) {
        }
    }


    /**
     * Delete-then-insert keeps at most one row. Booleans are stored as 1 or 0 and the theme int as
     * is. If the insert fails after the delete, the table is left empty, and the next
     * getLastSetting stores defaults again.
     */
    public static void insertSettings(Settings settings) {

        try {
            dbHandler.execSQL("DELETE FROM " + TABLE_NAME);
            dbHandler.execSQL("INSERT INTO "+ TABLE_NAME +"("+COLUMN_SOUND+","+COLUMN_SOUND_EFFECTS+","+COLUMN_THEME+","+FIRST_TIME+") VALUES ("+(settings.isSoundEnabled() == true?1:0) +","+(settings.isSoundEffectEnabled() == true?1:0)+","+settings.getTheme_applied()+","+(settings.isFirstTime() == true?1:0)+")");
        } catch (SQLiteGdxException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads every row; with more than one row, the last one read wins.
     */
    public static Settings getLastSetting() {
        DatabaseCursor cursor = null;
        try {
            cursor = dbHandler.rawQuery("SELECT * FROM " + TABLE_NAME);
        } catch (SQLiteGdxException e) {
            e.printStackTrace();
        }
        Boolean isFound = false;
        Settings settings = new Settings();
        while (cursor.next()) {
            isFound = true;
            // Positions 0..3 follow the create order: sound, sound_effects, theme, first_time.
            settings.setSoundEnabled(cursor.getInt(0) == 1);
            settings.setSoundEffectEnabled(cursor.getInt(1) == 1);
            settings.setTheme_applied(cursor.getInt(2));
            settings.setFirstTime(cursor.getInt(3) == 1);
        }
        cursor.close();
        // nothing stored yet: save defaults marked as first time
        if(isFound == false){
            settings.setFirstTime(true);
            // first_time is stored as 1, so later reads keep reporting first time until a caller
            // saves settings with it cleared.
            insertSettings(settings);
        }
        return settings;
    }


}
