package com.quadarix.comic;

import com.quadarix.baseView.mv.PosterSelectListener;
import com.quadarix.data.ActorProgram;
import com.quadarix.helper.RequestHelper;

class ShortProgramItemSelectListener implements PosterSelectListener {


    final ShortProgramListActivity activity;


    ShortProgramItemSelectListener(ShortProgramListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemSelected(ActorProgram programInfo) {
        // A null selection is ignored; otherwise the program becomes current and its singer's list is
        // requested for detailCallback.
        if (programInfo != null) {
            activity.currentProgram = programInfo;
            RequestHelper.getInstance(activity).requestSingerProgram(
                    activity.currentProgram.sid, 10, 1,
                    activity.detailCallback);

        }
    }

}
