/*
 * Maps position events from the poster lists to page updates. Actions 0 and 2 record a
 * non-negative index and refresh the page info. Actions 1 and 3 return focus to the tag selector
 * from whichever list reports that it lost focus. Action 5 requests and updates posters for page
 * index+1 and loads the collection or programme list. Other actions are ignored.
 */
package com.quadarix.comic;

import com.quadarix.baseView.PositionChangeListener;

class ShortProgramScrollListener implements PositionChangeListener {
    final ShortProgramListActivity activity;

    ShortProgramScrollListener(final ShortProgramListActivity activity1) {
        super();
        activity = activity1;
    }

    /**
     * 页面位置变换事件，用于通知界面需要更新或显示不同的数据
     * 
     * @param action 事件类型
     * @param index 页面编号页列表编号
     */
    @Override
    public void onPositionChanged(final int action, int index) {
        switch (action) {
            case 0:
            case 2:
                // Negative indexes leave the position and page info unchanged.
                if (index >= 0) {
                    activity.position = index;
                    activity.updatePageInfo(index);
                }
                break;

            case 1:
            case 3:
                if (activity.posterList.getIsLostFocus()) {
                    activity.pageType = ShortProgramPageType.TagImageListPage;
                    activity.posterList.setFocus(false);
                    activity.tagSelector.setFocus(true);
                    activity.updateFocusState(true);
                }
                // subjectList is checked for null here, while posterList above is used without a
                // check.
                if (activity.subjectList != null) {
                    if (activity.subjectList.getIsLostFocus()) {
                        activity.pageType = ShortProgramPageType.TagImageListPage;
                        activity.subjectList.setFocus(false);
                        activity.tagSelector.setFocus(true);
                        activity.updateFocusState(true);
                    }
                }
                break;

            case 5:

                activity.position = index;
                // The poster request takes the page one higher than the index, e.g. index 0 asks
                // for page 1 of pageSize items.
                activity.requestPosters(index + 1, activity.pageSize);
                activity.updatePosters(index + 1, activity.pageSize);
                // For "mv_collect" the page info is not updated here.
                if (activity.currentItem.code.equals("mv_collect")) {
                    activity.loadCollectList(index);
                }
                else {
                    activity.loadProgramList(index);
                    activity.updatePageInfo(index);
                }
                break;
            default:
                break;
        }
    }

}
