/*
 * Hands out 24-game questions. It takes them first from shared static queues, then from
 * QuestionDB, and as a last resort solves a random draw on the spot. generateQuestion chooses an
 * unsolvable question about 20% of the time when the instance allows it. A single background
 * thread refills the queues and saves some questions to the database while threadRunning stays
 * true. getThreadQuestionGenerator only creates that thread, so starting it and clearing the flag
 * are left to callers.
 */
package com.raldania.math24pvp.function;

import com.raldania.math24pvp.model.QuestionModel;
import com.raldania.math24pvp.model.db.QuestionDB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuestionGenerator {
    /**
     * These static queues are shared by every instance and the background thread, so they are
     * synchronized lists. The thread fills them, and generateQuestion takes from the front.
     */
    public  static List<QuestionModel> solvableQuestionList = Collections.synchronizedList(new ArrayList<QuestionModel>());
    public  static List<QuestionModel> unsolvableQuestionList = Collections.synchronizedList(new ArrayList<QuestionModel>());
    /**
     * The background thread writes this field on every generated question.
     */
    static  QuestionModel  questionModel;
    static Thread thread;
    /**
     * This flag is volatile so a false written by another thread is seen by the loop and ends it.
     */
    public static volatile boolean threadRunning ;
    Math24Solver solver;
    Boolean canUnsolvable = false;
    public  QuestionGenerator(Boolean canUnsolvable){

        this.canUnsolvable = canUnsolvable ;
        solver = new Math24Solver();
    }
    public  QuestionModel  generateQuestion(){
        QuestionModel question;
        // (int)(random * 10 + 1) falls evenly in 1..10, and values 1 and 2 select the unsolvable
        // path, about 20%. The random number is drawn even when canUnsolvable is false.
        if((int) (Math.random() * 10 + 1) <= 2 && canUnsolvable)
        {
            // Takes the oldest queued question and removes it so it is served only once.
            if(unsolvableQuestionList.size() > 0) {
                question = unsolvableQuestionList.get(0);
                unsolvableQuestionList.remove(0);
            } else  {
                question =QuestionDB.getRandomQuestionModel(false);
                if (question == null)
                {
                    // getQuestion makes a single draw with no retry, so the result on this path
                    // can still be solvable.
                    question = solver.getQuestion() ;
                }
            }
        }else {
            if(solvableQuestionList.size() > 0) {
                question = solvableQuestionList.get(0);
                solvableQuestionList.remove(0);
            }else  {
                question =QuestionDB.getRandomQuestionModel(true);
                if (question == null)
                {
                    // This path keeps redrawing, so the result is always solvable.
                    question = solver.getSolvableQuestion() ;
                }
            }
        }
        return question;
    }

    /**
     * Creates the thread once and returns the same object on every later call. It does not call
     * start.
     */
    public static  Thread getThreadQuestionGenerator() {
        if (thread == null) {
            threadRunning = true;
            thread = new Thread(new Runnable() {
                // This Runnable has its own solver, separate from every QuestionGenerator
                // instance's, because Math24Solver keeps per-call results in fields.
                Math24Solver solver = new Math24Solver ();
                @Override
                public void run() {
                    while (threadRunning) {
                        try {
                            // New questions are generated only while at most 5 solvable ones are
                            // queued. Otherwise the thread sleeps 3 seconds and checks again.
                            if(solvableQuestionList.size() <=5 )
                            {
                                questionModel = solver.getQuestion() ;
                                if (questionModel.getIs_solvable())
                                {
                                    // Values 8, 9 and 10 of 1..10 save about 30% of solvable
                                    // questions to the database.
                                    if((int) (Math.random() * 10 + 1) >= 8)
                                    {
                                        QuestionDB.updateQuestionDB(questionModel);
                                    }
                                    solvableQuestionList.add(questionModel);
                                }
                                else
                                {
                                    // The unsolvable queue uses the same cap of 5, but every
                                    // unsolvable draw is saved to the database whether or not it
                                    // is queued.
                                    if(unsolvableQuestionList.size() <=5 )
                                    {
                                        unsolvableQuestionList.add(questionModel);
                                    }
                                    QuestionDB.updateQuestionDB(questionModel);
                                }

                                System.out.println ( "trace "+ solvableQuestionList.size() + " "+ unsolvableQuestionList.size());
                            }
                            else
                            {
                                Thread.sleep(3000);
                            }
                        } catch (InterruptedException e) {
                            // An interrupt during the sleep is only printed, and the loop goes on
                            // while threadRunning is still true.
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        return thread;
    }

}
