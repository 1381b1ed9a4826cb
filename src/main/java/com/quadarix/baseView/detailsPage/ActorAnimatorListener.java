/*
 * Turns an animation's start and end into delayed focus changes on a DetailLeftView. On start it
 * refreshes the actor row, queues an unfocus message for the previously focused index and updates
 * the bottom hint icon and text. On end it queues a focus message for the new index.
 * DetailViewHandler processes both messages after 500 ms. Each send first removes any queued
 * message of the same kind, so only the latest one is acted on.
 */
package com.quadarix.baseView.detailsPage;

import android.os.Message;
import android.util.Log;
import android.view.View;

import com.quadarix.comic.R;
import com.nineoldandroids.animation.Animator;

class ActorAnimatorListener implements Animator.AnimatorListener {
    final DetailLeftView detailView;
    /**
     * initialIndex is only used to seed lastIndex when the handler has reset it to -1. itemIndex
     * is the index being moved to; values of 4 and up address actor row positions (index minus 4)
     * in DetailViewHandler.
     */
    private int initialIndex;
    private int itemIndex;

    public ActorAnimatorListener(DetailLeftView detailView, int initialIndex, int itemIndex) {
        this.detailView = detailView;
        this.initialIndex = initialIndex;
        this.itemIndex = itemIndex;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // An index of 4 or more lies in the actor row, so the row is refilled from leftItems
        // before focus lands there; indices 0 to 3 only rebuild its layout.
        if (itemIndex >= 4)
            detailView.actorView.setItems(detailView.leftItems, 4);

        if (itemIndex <= 3) {
            detailView.actorView.buildLayout();
        }

        // A value of -1 means the last unfocus message has already run and cleared it, so the
        // starting index is taken from initialIndex.
        if (detailView.lastIndex == -1)
            detailView.lastIndex = initialIndex;

        // Dropping the queued unfocus message means rapid moves unfocus only the newest lastIndex,
        // not every stale one.
        detailView.handler.removeMessages(1);
        Message removeMsg = new Message();
        removeMsg.what = 1;
        removeMsg.obj = detailView.lastIndex;
        detailView.handler.sendMessageDelayed(removeMsg, 500);

        Log.i("DetailView", "layout_director_actor.surplusItemCount:" + detailView.actorView.surplusItemCount);

        // Leftover actors show the more icon with no text. Otherwise a pending actor row hides the
        // hint. Otherwise the left-move icon and stage photo text are shown.
        if (detailView.actorView.surplusItemCount > 0) {
            detailView.moveLeftIcon.setImageDrawable(detailView.getResources()
                    .getDrawable(R.drawable.ic_bottom_more));
            detailView.moveLeftIcon.setVisibility(View.VISIBLE);
            if (detailView.moveLeftMsg.getText().length() != 0) {
                detailView.moveLeftMsg.setText("");
            }
        } else {
            if (detailView.actorView.pending) {
                detailView.moveLeftIcon.setVisibility(View.GONE);
                if (detailView.moveLeftMsg.getText().length() != 0) {
                    detailView.moveLeftMsg.setText("");
                }
            } else {
                if (detailView.moveLeftIcon.getVisibility() != View.VISIBLE)
                    detailView.moveLeftIcon.setVisibility(View.VISIBLE);
                detailView.moveLeftIcon.setImageDrawable(detailView.getResources().getDrawable(R.drawable.ic_left_move));
                if (detailView.moveLeftMsg.getText().length() == 0) {
                    detailView.moveLeftMsg.setText(detailView.getResources().getString(R.string.detail_more_stage_photo));
                }
                // This check runs last, so an empty stills list overrides the icon and text set
                // just above.
                if (detailView.data.stills.isEmpty()) {
                    detailView.moveLeftIcon.setVisibility(View.GONE);
                    detailView.moveLeftMsg.setText("");
                }

            }
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (detailView.pendingIndex == -1) {
            detailView.pendingIndex = itemIndex;
        }

        // As with the unfocus message, only the final itemIndex receives focus 500 ms after the
        // animation ends.
        detailView.handler.removeMessages(0);
        Message msg = new Message();
        msg.what = 0;
        msg.obj = itemIndex;
        detailView.handler.sendMessageDelayed(msg, 500);

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
