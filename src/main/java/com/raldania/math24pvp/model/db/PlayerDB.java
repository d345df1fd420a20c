/*
 * Saves one player profile in the player table and reads it back into a Player object.
 * insertPlayer replaces the whole table with a single row. getLastPlayer reads that row by column
 * position and seeds a Guest profile at level 1, with no exp or gold, when the table is empty.
 */
package com.raldania.math24pvp.model.db;

import com.badlogic.gdx.sql.Database;
import com.badlogic.gdx.sql.DatabaseCursor;
import com.badlogic.gdx.sql.SQLiteGdxException;
import com.raldania.math24pvp.model.Player;

public class PlayerDB {
	
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_IMAGE = "image";
	public static final String COLUMN_LV = "lv";
	public static final String COLUMN_EXP = "exp";
	public static final String COLUMN_GOLD = "gold";
	public static final String COLUMN_SYNC = "sync";
 
    public static final String TABLE_NAME = "player";
    private static final String DATABASE_CREATE = "create table if not exists " + TABLE_NAME + "(" + COLUMN_ID +" varchar(30) primary key, "
    			+ COLUMN_NAME + " varchar(50) not null,"+ COLUMN_IMAGE + " varchar(100) not null,"+ COLUMN_LV + " integer not null,"
    			+ COLUMN_EXP + " integer not null,"+ COLUMN_GOLD + " integer not null,"+ COLUMN_SYNC + " integer not null);";

    static Database dbHandler ;
    
    public static void init(){
    	dbHandler = DBHandler.getDbHandler();
    	try {
			// A failure to create the table is swallowed.
			dbHandler.execSQL(DATABASE_CREATE);
		} catch (SQLiteGdxException e) {
			
		}
    }

    /** Doubles single quotes so a value can sit inside an SQL string literal. */
    private static String escape(Object value){
        // The text it's becomes it''s, and a null value becomes the text null through
        // String.valueOf.
        return String.valueOf(value).replace("'", "''");
    }
    
    public static void insertPlayer(Player player){
        try {
        	dbHandler.execSQL("DELETE FROM "+ TABLE_NAME);
            // Text fields go through escape and are quoted, numbers are written as they are, and
            // the sync flag is stored as 1 or 0.
            dbHandler.execSQL("INSERT INTO "+ TABLE_NAME + "(" + COLUMN_ID + "," + COLUMN_NAME + "," + COLUMN_IMAGE + "," + COLUMN_LV + ","
                    + COLUMN_EXP + ","+ COLUMN_GOLD + ","+ COLUMN_SYNC +
            		") VALUES ('" + escape(player.getId()) + "','" + escape(player.getName()) + "','" + escape(player.getImage()) + "'," + player.getLv() + ","
                    + player.getExp() + "," + player.getGold() + "," + (player.isSync() ? 1:0) + ")");
		} catch (SQLiteGdxException e) {
			e.printStackTrace();
		}
    }
    
    public static Player getLastPlayer(){
        DatabaseCursor cursor = null;
        try {
            cursor = dbHandler.rawQuery("SELECT * FROM "+ TABLE_NAME);
        } catch (SQLiteGdxException e) {
            e.printStackTrace();
        }
        Boolean isFound = false;
        Player player = new Player();
        // Columns are read by index in creation order: id, name, image, lv, exp, gold, sync; with
        // several rows the last one read wins.
        while (cursor.next()) {
        	isFound = true;
        	player.setId(cursor.getString(0));
        	player.setName(cursor.getString(1));
        	player.setImage(cursor.getString(2));
        	player.setLv(cursor.getInt(3));
        	player.setExp(cursor.getInt(4));
        	player.setGold(cursor.getInt(5));
        	// Any stored value other than 1 reads as not synced.
        	player.setSync(cursor.getInt(6) == 1);
        }
        cursor.close();

        if (!isFound) {
            Player guestPlayer = new Player("Guest","","",null,"");
            guestPlayer.setLv(1);
            guestPlayer.setExp(0);
            guestPlayer.setGold(0);
            guestPlayer.setSync(false);
            insertPlayer(guestPlayer);
            // Re-reading after the insert returns the Guest as the table holds it, rather than the
            // object built here.
            player = getLastPlayer();
        }
        return player;
    }

}
