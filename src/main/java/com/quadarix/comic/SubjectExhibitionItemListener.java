/*
 * Forwards a click on an exhibition item, by index, to the subject activity reached through the
 * parent listener.
 */
package com.quadarix.comic;

import com.quadarix.baseView.exhibition.ExhibitionItemListener;

/**
 * 展示条目动作监听者
 */
class SubjectExhibitionItemListener implements ExhibitionItemListener {
    final SubjectExhibitionListener parent;

    SubjectExhibitionItemListener(final SubjectExhibitionListener exhibitionListener) {
        super();
        parent = exhibitionListener;
    }

    @Override
    public void onItemClick(final int index) {
        parent.activity.onExhibitionItemClick(index);

    }

}
