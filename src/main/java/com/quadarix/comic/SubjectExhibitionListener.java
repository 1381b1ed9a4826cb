/*
 * When the theme list loads (state 2), builds an ExhibitionAdapter over it with an item listener
 * that forwards clicks to the activity. It sets the adapter's item width to
 * ScreenScaler.scaleWidth(475) and attaches the adapter to the exhibition view.
 */
package com.quadarix.comic;

import com.quadarix.baseView.exhibition.ExhibitionAdapter;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StateChangeListener;
import java.util.ArrayList;

class SubjectExhibitionListener implements StateChangeListener {
    final SubjectActivity activity;

    SubjectExhibitionListener(final SubjectActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public void onStateChanged(final int iState) {
        if (2 == iState) {
            final ArrayList list = RequestHelper
                    .getInstance(activity.getApplicationContext()).getThemeList();
            // Other states and an empty list leave the exhibition view without a new adapter.
            if (list.isEmpty()) {
                return;
            }

            activity.exhibitionAdapter = new ExhibitionAdapter(activity.getApplicationContext(), list, new SubjectExhibitionItemListener(this));

            activity.exhibitionAdapter.setItemWidth(ScreenScaler.scaleWidth(475));
            activity.exhibitionView.setExhibitionListener(activity.exhibitionAdapter);
        }
    }

}
