/*
 * Completes the top-percent request from MovieDetailRightView by reading the parsed extended info
 * and styling the view's top-percent text and icon.
 */
package com.quadarix.baseView.detailsPage;

import com.quadarix.comic.R;
import com.quadarix.helper.StateChangeListener;
import com.quadarix.parser.ExtendParser;

class TopPercentCallback implements StateChangeListener {
    final MovieDetailRightView view;

    TopPercentCallback(MovieDetailRightView detailRightView) {
        view = detailRightView;
    }

    @Override
    public void onStateChanged(int requestResult) {
        view.currentInfo = ExtendParser.getInstance().getExtendInfo();
        // The request result itself is not checked. A value of 50 or more uses the top colour and
        // icon, so 50 shows as top and 49 as step-on.
        int topPercent = view.currentInfo.topPercent;
        view.topPercentView.setText(topPercent + "%");
        if (topPercent >= 50) {
            view.topPercentView.setTextColor(view.getResources().getColor(R.color.detail_top));
            view.topImage.setBackgroundDrawable(view.getResources().getDrawable(R.drawable.ic_detail_top));
        } else {
            view.topPercentView.setTextColor(view.getResources().getColor(R.color.detail_step_on));
            view.topImage.setBackgroundDrawable(view.getResources().getDrawable(R.drawable.ic_detail_step_on));
        }
    }
}
