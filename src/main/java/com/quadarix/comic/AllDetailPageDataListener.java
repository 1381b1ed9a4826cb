/*
 * Reacts to the detail request's state. Mode 2 marks the data loaded, hides loading, takes the
 * detail from RequestHelper's collect item, sets the activity name to the detail's type, and shows
 * the detail. For the "movie" type, the value of the first play-list entry goes to UrlParserHelper
 * after its earlier parse data is cleared. Mode 1 shows an error message.
 */
package com.quadarix.comic;

import com.quadarix.data.DetailInfo;
import com.quadarix.data.NameValue;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateChangeListener;
import com.quadarix.helper.UrlParserHelper;
import java.util.List;

class AllDetailPageDataListener implements StateChangeListener {
    final AllDetailPageActivity activity;

    AllDetailPageDataListener(final AllDetailPageActivity activity1) {
        super();
        activity = activity1;
    }

    /**
     * 数据加载完成的监听处理方法
     */
    @Override
    public void onStateChanged(final int eventMode) {
        if (2 == eventMode) {
            activity.dataLoaded = true;
            activity.hideLoading();

            // 设置数据和视图信息
            activity.detailInfo = RequestHelper
                    .getInstance(activity)
                    .getCollectItem();

            // With no detail, loading is already hidden and dataLoaded is already true, but
            // nothing is shown.
            if (activity.detailInfo == null) {
                return;
            }

            activity.name = activity.detailInfo.type;

            LogReporter.logInfo("AllDetailPageActivity", "parse1 before");

            // Clearing first means a non-movie detail keeps no parse result left over from a
            // previous page.
            UrlParserHelper.getInstance().clearParseData();

            if ("movie".equals(activity.name)) {
                // 解析地址 对于非视频类数据请绕开解析过程
                if (activity.detailInfo != null) {
                    final List vs = activity.detailInfo.playList;
                    // An empty play list skips parsing.
                    if (vs.size() > 0) {
                        UrlParserHelper.getInstance().parseUrl(((NameValue) vs.get(0)).value);
                    }
                }
            }

            LogReporter.logInfo("AllDetailPageActivity", "parse1 after");

            activity.showDetail();
        }

        if (1 == eventMode) {
            final DetailInfo detailInfo = RequestHelper.getInstance(activity)
                    .getCollectItem();
            String message = activity.getString(R.string.error_noNetwork);
            // An id of 2 means the item is offline; any other id shows the no-network message.
            if (detailInfo.id == 2) {
                // id返回2 当前条目已下线
                message = activity.getString(R.string.detail_error_outLine);
            }
            activity.showError(message);
        }
    }
}
