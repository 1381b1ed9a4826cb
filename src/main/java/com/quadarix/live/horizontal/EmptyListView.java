/*
 * A centred TextView with a fixed notice, a fixed colour and a pixel text size, always measured at
 * emptyWidth by emptyHeight.
 */
package com.quadarix.live.horizontal;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class EmptyListView extends TextView {

    public EmptyListView(Context context) {
        super(context);
        initStyle();
    }

    private void initStyle() {
        this.setGravity(Gravity.CENTER);
        this.setText("暂无节目单！");
        this.setTextColor(0xB2EFEFEF);
        // COMPLEX_UNIT_PX takes emptyTextSize as raw pixels, with no density or font scaling.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.emptyTextSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = Dimens.emptyWidth;
        int h = Dimens.emptyHeight;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

}
