package com.quadarix.baseView.detailsPage;

import android.os.Message;
import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.quadarix.comic.R;

/**
 * The variety column's focus frame moved from row fromIndex to toIndex: the actor rows are filled
 * or rebuilt, the old row loses and the new row gains the focus 500 ms after the last move, and
 * the bottom hint shows whether more rows lie below.
 */
class FocusMoveListener implements Animator.AnimatorListener {
    final VarietyDetailView detailView;
    private int fromIndex;
    private int toIndex;

    FocusMoveListener(VarietyDetailView detailView, int fromIndex, int toIndex) {
        this.detailView = detailView;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (toIndex >= 3) {
            detailView.actorView.setItems(detailView.actors, 5);
        }
        if (toIndex <= 2) {
            detailView.actorView.buildLayout();
        }
        if (detailView.pendingRight == -1) {
            detailView.pendingRight = fromIndex;
        }
        detailView.scrollHandler.removeMessages(1);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = detailView.pendingRight;
        detailView.scrollHandler.sendMessageDelayed(msg, 500);
        if (detailView.actorView.surplusItemCount > 0) {
            detailView.leftImage.setImageDrawable(detailView.getResources().getDrawable(R.drawable.ic_bottom_more));
            detailView.leftImage.setVisibility(View.VISIBLE);
        } else {
            detailView.leftImage.setVisibility(View.GONE);
        }
        if (detailView.leftMsgView.getText().length() != 0) {
            detailView.leftMsgView.setText("");
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (detailView.pendingLeft == -1) {
            detailView.pendingLeft = toIndex;
        }
        detailView.scrollHandler.removeMessages(0);
        Message msg = new Message();
        msg.what = 0;
        msg.obj = toIndex;
        detailView.scrollHandler.sendMessageDelayed(msg, 500);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
