/*
 * Scores turns and builds the end-of-game text: a turn scores only when both cards carry files
 * with the same absolute path, and its points grow with board size and shrink with the turn's time
 * value. The formatter renders a player's time as minutes, seconds and milliseconds.
 */
package com.weldevo.memo.game.managers;

import android.util.Log;

import com.weldevo.memo.game.Player;
import com.weldevo.memo.game.Turn;
import com.weldevo.memo.game.options.MapOptions;
import com.weldevo.memo.game.options.ModeOptions;
import com.weldevo.memo.game.options.PlayersOptions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class PointsManager {

    private SimpleDateFormat dateFormat;

    public PointsManager() {
        // GMT keeps the local offset out, so a time of 83250 formats as 01:23.250; minutes wrap
        // after an hour.
        dateFormat = new SimpleDateFormat("mm:ss.SSS");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    public long getPoints(Turn turn, MapOptions mapOption) {
        if (isCorrect(turn)) {
            int mapSize = mapOption.getHeight() * mapOption.getWidth();
            long seconds = turn.getTime() / 1000;
            double linear = 0.2;
            double pow = 2.8;
            double inverseSpeed = 1.02;
            // Points are 0.2 × size^2.8 ÷ 1.02^seconds × 100, rounded, with seconds being
            // getTime() ÷ 1000 truncated; a 4x4 board at 0 seconds gives about 47,000, and every
            // 35 seconds roughly halves it.
            long speedPoints = Math.round((linear * Math.pow(mapSize, pow) / Math.pow(inverseSpeed, seconds))*100);
            Log.i("ART","GAINED POINTS: "+speedPoints);
            return  speedPoints;
        }
        return 0;
    }

    public boolean isCorrect(Turn turn) {
        // Both cards must be set, or the chained calls throw.
        String first = turn.getFirstCard().getMusicFile().getFile().getAbsolutePath();
        String second = turn.getSecondCard().getMusicFile().getFile().getAbsolutePath();
        return first.equals(second);
    }

    public long getHighestScore(List<Player> players) {
        // Starting at zero, an empty list or all-negative scores give 0.
        long max = 0;
        for (Player player : players)
            max = Math.max(max, player.getPoints());
        return max;
    }

    public String generateWinningMessage(List<Player> winners, PlayersOptions playerOption, ModeOptions modeOption) {
        String message = "";
        switch (playerOption) {
            case ONE_PLAYER:
                Player player = winners.get(0);
                Date date = new Date(player.getTime());
                message = "You have won with " + player.getPoints() + " points";
                if (modeOption == ModeOptions.BEST_TIME)
                    message += " and time " + dateFormat.format(date) + "!";
                else
                    message += "!";
                break;
            default:
                if (winners.size() > 1) {
                    message = "It's a draw! Players ";
                    for (Player p : winners)
                        message += p.getName() + ", ";
                    // Drops the trailing ", " so the names read "1, 2".
                    message = message.substring(0, message.length() - 2);
                    message += " each has " + winners.get(0).getPoints() + " points!";
                } else {
                    Player p = winners.get(0);
                    message = "Player " + p.getName() + " has won with " + p.getPoints() + " points!";
                }
                break;
        }
        return message;
    }

}
