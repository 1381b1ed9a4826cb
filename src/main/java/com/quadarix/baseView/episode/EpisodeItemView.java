package com.quadarix.baseView.episode;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadarix.helper.ScreenScaler;

/**
 * One episode number of the grid. Cells overlap their neighbours by the grid's negative spacing,
 * so the number sits inset in the cell; the playing episode is yellow, the focused one grows.
 */
public class EpisodeItemView extends FrameLayout {
    private TextView numberView;
    private boolean playing = false;
    private boolean focused = false;

    public EpisodeItemView(Context context) {
        super(context);
        numberView = new TextView(context);
        numberView.setGravity(Gravity.CENTER);
        numberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(30));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.setMargins(ScreenScaler.scale(15), ScreenScaler.scale(17), ScreenScaler.scale(15), ScreenScaler.scale(17));
        addView(numberView, params);
        refresh();
    }

    /** A null number empties the cell. */
    public void setNumber(String number, boolean playing) {
        numberView.setText(number == null ? "" : number);
        setVisibility(number == null ? INVISIBLE : VISIBLE);
        this.playing = playing;
        refresh();
    }

    public void setPlay(boolean playing) {
        this.playing = playing;
        refresh();
    }

    public void setFocus(boolean focus) {
        focused = focus;
        refresh();
    }

    /** The number shown, 0 for an empty cell. */
    public int getNum() {
        String text = numberView.getText().toString();
        return text.length() == 0 ? 0 : Integer.parseInt(text);
    }

    private void refresh() {
        numberView.setBackgroundColor(focused ? Color.parseColor("#FF3A6AD0") : Color.parseColor("#FF2A2A35"));
        numberView.setTextColor(playing ? Color.parseColor("#FFFFCC00") : Color.WHITE);
        numberView.setScaleX(focused ? 1.1f : 1f);
        numberView.setScaleY(focused ? 1.1f : 1f);
    }
}
