package com.quadarix.baseCtrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The score of a movie poster, such as "8.5"; hidden while there is none.
 */
public class ExitPagePosterScoreView extends TextView
{
	public ExitPagePosterScoreView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setScore(String score)
	{
		setText(score);
		setVisibility(score == null || score.length() == 0 ? INVISIBLE : VISIBLE);
	}
}
