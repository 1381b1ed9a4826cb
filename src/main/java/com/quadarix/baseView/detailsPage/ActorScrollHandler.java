/*
 * Turns queued messages into focus changes on a VarietyDetailView: what 0 focuses a row and what 1
 * unfocuses one, with the row index carried in obj as an Integer. Rows below 3 go to focusButton
 * or unfocusButton, and higher rows go to the actor item at index minus 3.
 */
package com.quadarix.baseView.detailsPage;

import android.os.Handler;
import android.os.Message;

class ActorScrollHandler extends Handler {
    final VarietyDetailView owner;

    ActorScrollHandler(VarietyDetailView varietyDetailView) {
        this.owner = varietyDetailView;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                int focusIndex = (Integer) message.obj;
                owner.pendingLeft = -1;
                // Example: index 5 focuses actor item 2 and reports that item to the listener,
                // while index 2 focuses button 2.
                if (focusIndex-3 < 0) {
                	owner.focusButton(focusIndex);
                } else {
                	owner.actorView.changeToFocus(focusIndex-3);
                    if (owner.listener != null) {
                    	owner.listener.onActorSelected(owner.actorView.getItem(focusIndex-3));
                    }
                }
                break;

            case 1:
            	owner.pendingRight = -1;
                int blurIndex = (Integer) message.obj;
                if (blurIndex-3 < 0) {
                	owner.unfocusButton(blurIndex);
                } else {
                	owner.actorView.changeFromFocus(blurIndex-3);
                }
                break;
        }
    }
}
