package com.quadarix.comic;

import com.quadarix.baseView.OnPositionChangedListener;

class ActorAlbumPageListener implements OnPositionChangedListener {
    final ActorAlbumActivity activity;


    ActorAlbumPageListener(ActorAlbumActivity activity) {
        super();
        this.activity = activity;
    }


    /**
     * Forwards every position event unchanged to the activity's handlePageEvent.
     */
    @Override
    public void onPositionChanged(int type, int position) {
        activity.handlePageEvent(type, position);
    }

}
