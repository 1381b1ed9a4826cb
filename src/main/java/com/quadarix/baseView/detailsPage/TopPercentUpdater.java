/*
 * Shows the topPercent value of the extended info as a percentage on a DetailRightView, and picks
 * a colour and icon by its size.
 */
package com.quadarix.baseView.detailsPage;

import com.quadarix.comic.R;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateChangeListener;

/**
 * Callback for requestExtendInfo. It ignores flag and reads the result from
 * dataManager.getPlayerStatus(), then writes into the owner's package-visible views.
 */
class TopPercentUpdater implements StateChangeListener {
    private final RequestHelper dataManager;
    final DetailRightView owner;

    TopPercentUpdater(DetailRightView owner, RequestHelper dataManager) {
        this.owner = owner;
        this.dataManager = dataManager;
    }

	@Override
	public void onStateChanged(int flag ){
		// getPlayerStatus must return non-null by the time this fires, because topPercent is read
		// without a check.
		owner.topInfo=dataManager.getPlayerStatus();
		int topNum=owner.topInfo.topPercent;
		owner.topPercentView.setText(String.valueOf(topNum) + "%");
		LogReporter.logInfo("DetailRightView", "顶："+topNum+"%");
		// At 50 or above the detail_top colour and icon are used, and below 50 the step-on pair:
		// 50 gets the top styling and 49 gets step-on.
		if(topNum>=50){
			owner.topPercentView.setTextColor(owner.getResources().getColor(R.color.detail_top));
			owner.topIcon.setBackgroundDrawable(owner.getResources().getDrawable(R.drawable.ic_detail_top));
		}else{
			owner.topPercentView.setTextColor(owner.getResources().getColor(R.color.detail_step_on));
			owner.topIcon.setBackgroundDrawable(owner.getResources().getDrawable(R.drawable.ic_detail_step_on));
		}
	}
}
