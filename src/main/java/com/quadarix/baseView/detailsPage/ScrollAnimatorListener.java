/*
 * Reacts to the start and end of each highlight animation from DetailView.moveFocus. On start it
 * prepares the actor view, schedules message 1 to unfocus the old row 500 ms later, and sets the
 * indicator below the column. On end it schedules message 0 to focus the new row. Each post first
 * removes the earlier message of the same kind, so during quick repeated moves only the latest
 * pair runs, and the unfocus (posted at start) fires before the focus.
 */
package com.quadarix.baseView.detailsPage;

import android.os.Message;
import android.view.View;

import com.quadarix.comic.R;
import com.quadarix.helper.LogReporter;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class ScrollAnimatorListener implements AnimatorListener
{


    /*package*/
    final DetailView detailView;
    private int fromIndex;
    private int toIndex;

    public ScrollAnimatorListener(DetailView detailView, int fromOffset, int toOffeset)
    {
        this.detailView = detailView;
        this.fromIndex = fromOffset;
        this.toIndex = toOffeset;
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
        if (toIndex >= 3) {
            detailView.actorDetailView.setItems(detailView.actorList,5);
        }
        if (toIndex <= 2) {
            detailView.actorDetailView.buildLayout();
        }
        // Keeps the earliest from-row of a burst of moves. The index stays set until message 1
        // runs, so later moves reuse it and the row focused before the burst is the one unfocused.
        if (detailView.pendingFocusIndex == -1) {
            detailView.pendingFocusIndex = fromIndex;
        }
        detailView.handler.removeMessages(1);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = detailView.pendingFocusIndex;
        detailView.handler.sendMessageDelayed(msg, 500);
        LogReporter.logInfo("DetailView", "layout_director_actor.surplusItemCount:" + detailView.actorDetailView.surplusItemCount);
        // Indicator: if rows remain below, the more-below icon shows with no text. Otherwise a
        // pending actor view hides it. Otherwise the left-move icon and stills text show, unless
        // detailInfo.stills is empty.
        if (detailView.actorDetailView.surplusItemCount > 0) {
            detailView.moveLeftIcon.setImageDrawable(detailView.getResources().getDrawable(R.drawable.ic_bottom_more));
            detailView.moveLeftIcon.setVisibility(View.VISIBLE);
            if (detailView.moveLeftMsgView.getText().length() != 0) {
                detailView.moveLeftMsgView.setText("");
            }
        } else if (detailView.actorDetailView.pending) {
            detailView.moveLeftIcon.setVisibility(View.GONE);
            if (detailView.moveLeftMsgView.getText().length() != 0) {
                detailView.moveLeftMsgView.setText("");
            }
        } else {
            if (detailView.moveLeftIcon.getVisibility() != View.VISIBLE) {
                detailView.moveLeftIcon.setVisibility(View.VISIBLE);
            }
            detailView.moveLeftIcon.setImageDrawable(detailView.getResources().getDrawable(R.drawable.ic_left_move));
            if (detailView.moveLeftMsgView.getText().length() == 0) {
                detailView.moveLeftMsgView.setText(detailView.getResources().getString(R.string.detail_more_stage_photo));
            }
            if (detailView.detailInfo.stills.isEmpty()) {
                detailView.moveLeftIcon.setVisibility(View.GONE);
                detailView.moveLeftMsgView.setText("");
            }
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Message 0 carries toIndex itself; pendingActorIndex only records that a focus step is
        // waiting.
        if (detailView.pendingActorIndex == -1)
        {
            detailView.pendingActorIndex = toIndex;
        }
        detailView.handler.removeMessages(0);
        Message msg = new Message();
        msg.what = 0;
        msg.obj = toIndex;
        detailView.handler.sendMessageDelayed(msg,500);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
