/*
 * Handles a picked episode in two steps. It first uploads a history record for the detail item's
 * sid, then passes the episode to the right view's listener.
 */
package com.quadarix.baseView.detailsPage;

import com.quadarix.baseView.variety.ItemSelectListener;
import com.quadarix.data.HistoryRecord;
import com.quadarix.data.ItemDetail;
import com.quadarix.helper.RequestHelper;

class EpisodeClickListener implements ItemSelectListener {
    final VarietyDetailRightView rightView;

    EpisodeClickListener(VarietyDetailRightView rightView) {
        this.rightView = rightView;
    }

    @Override
    public void onItemPicked(ItemDetail itemDetail) {
        // The record holds type 1, the episode name and finished false. Progress is fixed at 100
        // against a total of 10000, whatever episode was picked. The upload result goes to
        // PlayRequestCallback.
        HistoryRecord record = new HistoryRecord();
        record.sid = rightView.detailInfo.sid;
        record.type = 1;
        record.episode = itemDetail.name;
        record.finished = false;
        record.progress = 100;
        record.total = 10000;

        RequestHelper.getInstance(rightView.getContext()).requestHistoryUpload(record,
                new PlayRequestCallback(this));

        if (rightView.listener != null) {
            rightView.listener.onEpisodeSelected(itemDetail);
        }
    }
}
