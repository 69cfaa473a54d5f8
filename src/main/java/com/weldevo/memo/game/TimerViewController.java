/*
 * Shows a running stopwatch in a TextView. A Runnable posted on the handler computes uptime since
 * startTime, stores it in date, shows it and reposts itself. Pausing removes the Runnable while
 * date keeps the last value, and startTimer resumes from it. setTime lets the caller load any
 * stored value, such as another player's time.
 */
package com.weldevo.memo.game;

import android.os.Handler;
import android.os.SystemClock;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimerViewController {

    private long startTime = 0;
    private Handler handler;
    private TextView tvTimer;
    private Runnable updateTimeTask = new Runnable() {
        public void run() {
            // Elapsed time is measured from startTime. startTimer shifts startTime back by the
            // stored time, so a resumed clock continues instead of restarting.
            long millis = SystemClock.uptimeMillis() - startTime;
            date.setTime(millis);
            setCurrentTime();
            date.setTime(date.getTime() + 1);

            // Targets the uptime one millisecond after the value just shown, so the task runs
            // again almost at once.
            handler.postAtTime(this, startTime + date.getTime());
        }
    };

    private Date date = new Date(0);
    /**
     * The constructor sets the GMT zone so that an elapsed time of 0 formats as 00:00.000 on any
     * device.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss.SSS");

    public TimerViewController(Handler handler, TextView tvTimer) {
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        setView(handler, tvTimer);
        startTime = SystemClock.uptimeMillis();
    }

    public void setView(Handler handler, TextView tvTimer) {
        this.handler = handler;
        this.tvTimer = tvTimer;
        setCurrentTime();
    }

    public long getTime() {
        return date.getTime();
    }

    public void setTime(long time) {
        date.setTime(time);
        setCurrentTime();
    }

    public void restartTimer() {
        startTime = SystemClock.uptimeMillis();
        setTime(0);
        handler.postDelayed(updateTimeTask, 100);
    }

    private void setCurrentTime() {
        String text = dateFormat.format(date);
        // Drops the last two characters, so 00:01.234 shows as 00:01.2, down to tenths of a
        // second.
        tvTimer.setText(text.subSequence(0, text.length() - 2));
    }

    public void startTimer() {
        // Example: with 5000 ms stored and uptime at 20000, startTime becomes 15000, so the next
        // tick reads about 5000 and counts on from there.
        startTime = SystemClock.uptimeMillis() - date.getTime();
        handler.postDelayed(updateTimeTask, 100);
    }

    public void pauseTimer() {
        handler.removeCallbacks(updateTimeTask);
    }

    /**
     * Resets the shown time to zero and cancels pending ticks.
     */
    public void stopTimer() {
        setTime(0);
        handler.removeCallbacks(updateTimeTask);
    }
}
