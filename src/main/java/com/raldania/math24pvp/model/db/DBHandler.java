/*
 * Holds the one shared SQLite database that the table classes take through getDbHandler, and
 * creates or seeds their tables in a fixed order.
 */
package com.raldania.math24pvp.model.db;

import com.badlogic.gdx.sql.Database;
import com.badlogic.gdx.sql.DatabaseFactory;
import com.badlogic.gdx.sql.SQLiteGdxException;

public class DBHandler {
	
	static Database _dbHandler ;
	private static final String DATABASE_NAME = "math24pvp.db";
    private static final int DATABASE_VERSION = 1;
	 
	public static Database getDbHandler() {
		// Built on first use only; an error from openOrCreateDatabase is printed, and the handle
		// is still cached and returned.
		if (_dbHandler == null){
			_dbHandler = DatabaseFactory.getNewDatabase(DATABASE_NAME, DATABASE_VERSION, null, null);
			_dbHandler.setupDatabase();
            try {
                _dbHandler.openOrCreateDatabase();
            } catch (SQLiteGdxException e) {
                e.printStackTrace();
            }
        }
		return _dbHandler;
	}

    public static void initDB(){
        QuestionDB.generateQuestion();
        PlayerDB.init();
        HeartDB.init();
        ExpDB.init();
        SettingDB.init();
    }
}
