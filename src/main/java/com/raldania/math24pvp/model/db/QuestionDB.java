/*
 * Seeds a SQLite question table with 51 fixed four-number questions: ids 1..30 are marked solvable
 * and carry a solution text, and ids 31..51 are marked unsolvable with an empty solution. Callers
 * pick a random row from one of these two id bands, get it back as a QuestionModel whose numbers
 * are shuffled on every read, and can later overwrite a random row in the matching band with a new
 * question. All methods share the static dbHandler, which generateQuestion assigns, so
 * generateQuestion must run before any read or update.
 */
package com.raldania.math24pvp.model.db;

import com.badlogic.gdx.sql.Database;
import com.badlogic.gdx.sql.DatabaseCursor;
import com.badlogic.gdx.sql.SQLiteGdxException;
import com.raldania.math24pvp.function.GlobalFunc;
import com.raldania.math24pvp.model.QuestionModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class QuestionDB {
    public static final String TABLE_NAME = "question";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NUMBER_1 = "number1";
    public static final String COLUMN_NUMBER_2 = "number2";
    public static final String COLUMN_NUMBER_3 = "number3";
    public static final String COLUMN_NUMBER_4 = "number4";
    public static final String IS_SOLVABLE = "is_solvable";
    public static final String COLUMN_SOLUTION = "solution";

    /**
     * Columns are created in the order id, number1..number4, is_solvable, solution, and
     * getQuestionModel reads them by position 0..6 from SELECT *, so reordering columns here would
     * change what each index returns. "if not exists" lets this statement run on every start
     * without failing.
     */
    private static final String DATABASE_CREATE = "create table if not exists "
            + TABLE_NAME
            + "("
            + COLUMN_ID + " integer primary key autoincrement, "
            + COLUMN_NUMBER_1 + " integer not null,"
            + COLUMN_NUMBER_2 + " integer not null,"
            + COLUMN_NUMBER_3 + " integer not null,"
            + COLUMN_NUMBER_4 + " integer not null,"
            + IS_SOLVABLE + " integer not null,"
            + COLUMN_SOLUTION + " varchar(30) not null);";


    /**
     * Package-private and null until generateQuestion runs; every other method here dereferences
     * it directly.
     */
    static Database dbHandler;

    /**
     * Creates the table, then seeds it. If the create statement throws, generate is skipped and
     * nothing is printed.
     */
    public static void generateQuestion(){
         dbHandler = DBHandler.getDbHandler();
         try {
             // first create table if not exists
             dbHandler.execSQL(DATABASE_CREATE);
             generate();
         } catch (SQLiteGdxException e) {
         }
    }
    /**
     * Rows get explicit ids so that the bands 1..30 and 31..51 line up with the random ranges in
     * getRandomQuestionModel and updateQuestionDB. When these ids already exist, the first insert
     * fails on the primary key and the catch ends the whole batch, so rows already stored,
     * including updated ones, are kept.
     */
    public static void generate(){
        try {
            //insert values to question table
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (1,1,13,7,5,1,'(1 - 13) x (5 - 7)')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (2,8,5,5,12,1,'(5 + 5 - 8) x 12')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (3,4,1,11,5,1,'(11 - 5) x (4 x 1)')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (4,3,12,8,1,1,'8 + 3 + (12 + 1)')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (5,13,1,6,4,1,'4 + 6 + (1 + 13)')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (6,8,9,3,13,1,'13 + 8 + 9 / 3')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (7,12,4,3,11,1,'4 + 12 - (3 - 11)')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (8,8,1,6,4,1,'6 x 1 x (8 - 4)')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (9,5,3,9,13,1,'9 - 3 + (13 + 5)')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (10,9,12,9,1,1,'(1 - 9) x (9 - 12)')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (11,9,6,4,9,1,'9 x 6 / (9 / 4)')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (12,12,4,5,7,1,'12 x 4 / (7 - 5)')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (13,2,5,13,3,1,'13 x 2 - (5 - 3)')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (14,4,8,4,12,1,'8 x 4 - (12 - 4)')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (15,1,10,5,7,1,'7 x 5 - (10 + 1)')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (16,9,8,3,2,1,'8 / 2 x (9 - 3)')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (17,4,6,9,6,1,'9 x 4 - (6 + 6)')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (18,3,11,4,8,1,'3 - 11 + 4 x 8')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (19,8,5,7,1,1,'(8 - 5) x (7 + 1)')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (20,8,13,3,3,1,'(13 + 3 - 8) x 3')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (21,6,8,1,9,1,'1 + 8 + (6 + 9)')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (22,7,8,3,9,1,'(9 + 7 - 8) x 3')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (23,5,3,5,12,1,'(3 - 5 / 5) x 12')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (24,2,7,6,3,1,'7 x 3 + 6 / 2')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (25,11,10,2,8,1,'(2 - 10) x (8 - 11)')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (26,5,7,9,7,1,'(7 + 5) x (9 - 7)')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (27,9,6,11,10,1,'11 - 6 + (10 + 9)')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (28,6,11,4,2,1,'2 x 11 - (4 - 6)')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (29,5,10,1,3,1,'3 x 10 - (1 + 5)')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (30,1,13,9,3,1,'13 + 9 - (1 - 3)')");

            //unsolvables questions
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (31,13,11,6,10,0,'')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (32,4,10,8,1,0,'')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (33,7,11,13,2,0,'')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (34,10,5,5,6,0,'')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (35,6,6,1,7,0,'')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (36,7,10,10,7,0,'')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (37,6,10,13,4,0,'')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (38,7,4,7,10,0,'')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (39,10,10,3,3,0,'')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (40,8,13,3,8,0,'')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (41,1,11,10,11,0,'')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (42,9,8,10,8,0,'')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (43,7,7,10,12,0,'')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (44,13,8,3,11,0,'')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (45,6,9,13,2,0,'')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (46,13,10,11,5,0,'')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (47,4,11,13,6,0,'')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (48,12,10,12,5,0,'')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (49,3,12,10,13,0,'')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (50,5,5,9,12,0,'')");
            dbHandler.execSQL("INSERT INTO question(id,number1,number2,number3,number4,is_solvable,solution) VALUES (51,8,6,7,13,0,'')");



        } catch (SQLiteGdxException e) {
            // Inserts are separate statements with no transaction, so rows inserted before the
            // failing one stay in the table.
            e.printStackTrace();
        }
    }

    /**
     * floor(random*30)+1 gives 1..30; for example 0.999*30 = 29.97, floored to 29, plus 1 is 30.
     * The unsolvable branch gives floor(random*21)+31, so 31..51. A null argument throws
     * NullPointerException when it is unboxed for the comparison.
     */
    public static QuestionModel getRandomQuestionModel(Boolean Solvable){
        // These bounds must match the ids inserted by generate: a value outside 1..51, or in the
        // wrong band, would select a missing or mismatched row.
        int randomNumber = (int)Math.floor(Math.random()*30) + 1;
        if(Solvable == false){
           randomNumber = (int)Math.floor(Math.random()*21) + 31;
        }
        // Returns null if the chosen id has no row, for example when seeding stopped early.
        return getQuestionModel(randomNumber);
    }
    /**
     * Looks up one question by primary key and returns a fresh model with its four numbers
     * shuffled, or null if no row has that id.
     */
    public static QuestionModel getQuestionModel(int id){
        // select from table
        DatabaseCursor cursor = null;
        try {
            // id is an int, so concatenating it needs no quoting.
            cursor = dbHandler.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_ID +"="+id);
        } catch (SQLiteGdxException e) {
            e.printStackTrace();
        }
        // read cursor data, numbers are shuffled
        Boolean isFound = false;
        // One model is filled inside the loop and then swapped for null if no row was read.
        QuestionModel tempQuestion =  new QuestionModel();
        // id is the primary key, so this loop runs at most once.
        while (cursor.next()) {
            isFound = true;
            ArrayList<Integer> temp = new ArrayList<Integer>();

            // Index 0 is id, so indices 1..4 are number1..number4 in table order.
            temp.add(cursor.getInt(1));
            temp.add(cursor.getInt(2));
            temp.add(cursor.getInt(3));
            temp.add(cursor.getInt(4));
            // A new seed on each call gives a different order per read; for example, row 1 stored
            // as 1, 13, 7, 5 might come back as 7, 1, 5, 13, while its solution text stays the
            // same.
            long seed = System.nanoTime();
            Collections.shuffle(temp, new Random(seed));

            tempQuestion.setQuestion_number(temp);
            // Only a stored 1 maps to true; 0 or any other value maps to false.
            tempQuestion.setIs_solvable(cursor.getInt(5) == 1 );
            tempQuestion.setSolution(cursor.getString(6));
        }
        // Closed before returning, on both the found and the not-found path.
        cursor.close();
        if(isFound == false)
            tempQuestion = null;
        return tempQuestion;
    }
    /**
     * Overwrites a random row in the same id range as the model's solvability: 1..30 when
     * solvable, 31..51 when not. A solvable question therefore never lands in the unsolvable ids.
     */
    public static void updateQuestionDB(QuestionModel questionModel){
        int randomNumber = (int)Math.floor(Math.random()*30) + 1;
        if(questionModel.getIs_solvable() == false){
            randomNumber = (int)Math.floor(Math.random()*21) + 31;
        }
        updateQuestionDB(randomNumber,questionModel);
    }
    /**
     * Overwrites every column of row id with the model's data. The question_number list must hold
     * at least four entries because indices 0..3 are read. This overload does not check that id
     * lies in the band matching the model's solvability; the single-argument overload picks the id
     * for that.
     */
    public static void updateQuestionDB(int id, QuestionModel questionModel){
        GlobalFunc.print("question db updated solvable : "+questionModel.getIs_solvable() +" id :"+id);
        // escape quotes so the solution stays a single SQL string literal
        String solution = questionModel.getSolution() == null ? null : questionModel.getSolution().replace("'", "''");
        try {
            dbHandler.execSQL("UPDATE "+ TABLE_NAME+" SET "+
                    COLUMN_NUMBER_1 + "="+questionModel.getQuestion_number().get(0) + "," +
                    COLUMN_NUMBER_2 + "="+questionModel.getQuestion_number().get(1) + "," +
                    COLUMN_NUMBER_3 + "="+questionModel.getQuestion_number().get(2) + "," +
                    COLUMN_NUMBER_4 + "="+questionModel.getQuestion_number().get(3) + "," +
                    IS_SOLVABLE + "="+(questionModel.getIs_solvable() == false? 0:1) + "," +
                    COLUMN_SOLUTION + "='"+solution + "'" + " WHERE " +
                    COLUMN_ID +"="+id);
        } catch (SQLiteGdxException e) {
            // A failed update leaves the row's old contents in place.
            e.printStackTrace();
        }


    }
}
