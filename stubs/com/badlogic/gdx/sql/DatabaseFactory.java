/*
 * Replacement for the gdx-sqlite extension's DatabaseFactory: opens the SQLite file of the given
 * name in the working directory through sqlite-jdbc.
 */
package com.badlogic.gdx.sql;

public class DatabaseFactory {
    public static Database getNewDatabase(String dbName, int dbVersion, String dbOnCreateQuery, String dbOnUpgradeQuery) {
        return new Database(dbName);
    }
}
