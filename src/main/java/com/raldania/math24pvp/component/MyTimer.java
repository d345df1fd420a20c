/*
 * Wraps the libGDX Timer with a counter that steps once a second. The constructor schedules one
 * repeating task that adds countdown_counter (-1 unless changed) to current_counter and then runs
 * the caller's task, so that task always sees the updated value.
 */
package com.raldania.math24pvp.component;

import com.badlogic.gdx.utils.Timer;
import com.raldania.math24pvp.function.GlobalFunc;

public class MyTimer extends Timer {
    int current_counter;
    int countdown_counter;
    /**
     * Read on every tick, so setTask swaps the work without rescheduling.
     */
    Task task;

    public MyTimer(int _start_time, int delay, final Task _task) {
        current_counter = _start_time;
        countdown_counter=-1;
        this.task = _task;
        // With an interval of 1 and no repeat count, the task repeats until the timer is stopped
        // or cleared. A start of 4 gives the task 3, 2, 1, 0 and then negative values.
        scheduleTask(new Task() {
            @Override
            public void run() {
                current_counter+=countdown_counter;
                task.run();
            }
        }, delay, 1);
    }

    public MyTimer(int _start_time, final Task _task) {
        this(_start_time, 1, _task);
    }

    public int getCountdown_counter() {
        return countdown_counter;
    }

    public void setCountdown_counter(int countdown_counter) {
        this.countdown_counter = countdown_counter;
    }

    public int getCurrent_counter() {
        return current_counter;
    }

    public void setCurrent_counter(int current_counter) {
        this.current_counter = current_counter;
    }

    public Task getTask() {
        return task;
    }

    public void setTask(Task task) {
        this.task = task;
    }

    public void stop () {
        GlobalFunc.print("Timer stopped time:"+current_counter);
        super.stop();
    }

    public void clear() {
        GlobalFunc.print("Timer cleared time:"+current_counter);
        super.clear();
    }
}
