/*
 * Replacement for the gdx-sqlite extension's Database (not served by any registry): only the members
 * that model/db calls, handing on to SQLite through sqlite-jdbc.
 */
package com.badlogic.gdx.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Database {
    private final String dbName;
    private Connection connection;

    Database(String dbName) {
        this.dbName = dbName;
    }

    public void setupDatabase() {
    }

    public synchronized void openOrCreateDatabase() throws SQLiteGdxException {
        try {
            connection = DriverManager.getConnection("jdbc:sqlite:" + dbName);
        } catch (SQLException e) {
            throw new SQLiteGdxException(e);
        }
    }

    public synchronized void execSQL(String sql) throws SQLiteGdxException {
        try (Statement statement = connection.createStatement()) {
            statement.executeUpdate(sql);
        } catch (SQLException e) {
            throw new SQLiteGdxException(e);
        }
    }

    /** Reads every row at once, so that no statement stays open behind the cursor. */
    public synchronized DatabaseCursor rawQuery(String sql) throws SQLiteGdxException {
        try (Statement statement = connection.createStatement(); ResultSet resultSet = statement.executeQuery(sql)) {
            DatabaseCursor cursor = new DatabaseCursor();
            int columns = resultSet.getMetaData().getColumnCount();
            while (resultSet.next()) {
                Object[] row = new Object[columns];
                for (int i = 0; i < columns; i++) {
                    row[i] = resultSet.getObject(i + 1);
                }
                cursor.rows.add(row);
            }
            return cursor;
        } catch (SQLException e) {
            throw new SQLiteGdxException(e);
        }
    }
}
