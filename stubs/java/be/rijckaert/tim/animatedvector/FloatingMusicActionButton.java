// Stand-in for FloatingMusicActionButton (be.rijckaert.tim.animatedvector): a support
// FloatingActionButton whose changeMode(Mode) shows the icon a mode starts from, as the library
// does before it animates: PLAY_TO_PAUSE shows play, PAUSE_TO_PLAY shows pause, STOP_TO_PLAY shows
// stop. The icons are plain white shapes drawn in code instead of animated vectors.
package be.rijckaert.tim.animatedvector;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;

public class FloatingMusicActionButton extends FloatingActionButton {

    public enum Mode {
        PLAY_TO_PAUSE,
        PAUSE_TO_PLAY,
        STOP_TO_PLAY
    }

    private Mode currentMode;

    public FloatingMusicActionButton(Context context) {
        super(context);
        changeMode(Mode.PLAY_TO_PAUSE);
    }

    public FloatingMusicActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        changeMode(Mode.PLAY_TO_PAUSE);
    }

    public FloatingMusicActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        changeMode(Mode.PLAY_TO_PAUSE);
    }

    public Mode getCurrentMode() {
        return currentMode;
    }

    public void changeMode(Mode mode) {
        currentMode = mode;
        setImageDrawable(createIcon(mode));
    }

    /** A 24dp white icon on a 24x24 grid: a play triangle, two pause bars or a stop square. */
    private ShapeDrawable createIcon(Mode mode) {
        Path path = new Path();
        switch (mode) {
            case PLAY_TO_PAUSE:
                path.moveTo(8f, 5f);
                path.lineTo(19f, 12f);
                path.lineTo(8f, 19f);
                path.close();
                break;
            case PAUSE_TO_PLAY:
                path.addRect(6f, 5f, 10f, 19f, Path.Direction.CW);
                path.addRect(14f, 5f, 18f, 19f, Path.Direction.CW);
                break;
            case STOP_TO_PLAY:
                path.addRect(6f, 6f, 18f, 18f, Path.Direction.CW);
                break;
        }
        ShapeDrawable icon = new ShapeDrawable(new PathShape(path, 24f, 24f));
        int size = Math.round(24 * getResources().getDisplayMetrics().density);
        icon.setIntrinsicWidth(size);
        icon.setIntrinsicHeight(size);
        icon.getPaint().setColor(Color.WHITE);
        return icon;
    }
}
