/*
 * Starts playback of the album view's selected program when the finish callback fires, passing
 * mode 1 with its sid and link type; with no selected program nothing happens.
 */
package com.quadarix.baseView;

import com.quadarix.data.ActorProgram;

class ActorAlbumSelectListener implements FinishCallback {
    final ActorAlbumScrollView scrollView;
    
    ActorAlbumSelectListener(final ActorAlbumScrollView scrollView) {
        this.scrollView = scrollView;
    }
    
    @Override
    public void onFinish() {
        final ActorProgram selectProgramItem = this.scrollView.albumView.getSelectProgramItem();
        if (selectProgramItem != null) {
            this.scrollView.startProgram(1, selectProgramItem.sid, selectProgramItem.linkType);
        }
    }
}
