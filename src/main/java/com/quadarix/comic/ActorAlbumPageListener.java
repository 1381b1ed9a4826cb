package com.quadarix.comic;

import com.quadarix.baseView.OnPositionChangedListener;

class ActorAlbumPageListener implements OnPositionChangedListener {
    final ActorAlbumActivity activity;


    ActorAlbumPageListener(ActorAlbumActivity activity) {
        super();
        this.activity = activity;
    }


    /**
     * Forwards every position event (current page, page count) unchanged to the activity's page number.
     */
    @Override
    public void onPositionChanged(int type, int position) {
        activity.updatePageNum(type, position);
    }

}
