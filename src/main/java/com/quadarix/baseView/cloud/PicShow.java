/*
 * Steps through a list of items with the up and down keys, alternating two poster views so that
 * one slides out while the other slides in. setList resets the views, copies the list and asks
 * CloudManager.loadDetail for the selected item, with results going to PosterLoadCallback. Each up
 * or down press moves a large running position, takes the page index from it by modulo, requests
 * that item's detail and has DelayedRunner run PosterTimerCallback after one second. Enter hands
 * the list and current index to the DataLoadListener; Back notifies it with onLoadStart.
 */
package com.quadarix.baseView.cloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.comic.R;
import com.quadarix.data.DelayedRunner;
import com.quadarix.data.TimerListener;
import com.quadarix.helper.DataConverter;
import com.quadarix.helper.ScreenScaler;

import java.util.ArrayList;

public class PicShow extends RelativeLayout {
    protected Context context;
    private TextView posterNumText;
    private TextView videoNameText;
    ImageView posterView1;
    ImageView posterView2;
    ImageView upArrow;
    ImageView downArrow;
    /**
     * Copy of the list handed to setList. While it is empty, key events are not handled here.
     */
    private ArrayList pictureList = new ArrayList();
    private DelayedRunner delayedRunner;
    private int listPosition = 0;
    private int pageIndex = 0;
    /**
     * Decoded once per viewer and placed in the incoming poster while the next detail is
     * requested.
     */
    private Bitmap defaultBitmap = BitmapFactory.decodeResource(
            getResources(), R.drawable.paul_poster_show_defalut);
    /**
     * Tracks which poster is in front and flips on every up or down press; resetViews does not
     * reset it, so a new list starts with whichever view was last in front.
     */
    public boolean isFirstPosterShown = true;
    private final int pendingFlag = 0;
    Handler handler = new PicShowHandler(this);
    private DataLoadListener picShowListener;
    private ResultCallback imageLoadCallback = new PosterLoadCallback(this);
    private TimerListener timerCallback = new PosterTimerCallback(this);
    com.baidu.a.i dataSource;
    
    public PicShow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public PicShow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public PicShow(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View localView = LayoutInflater.from(getContext()).inflate(
                R.layout.pic_show_layout, this, true);
        // Scaling is applied to the inflated layout before its child views are looked up.
        ScreenScaler.getInstance(getContext()).scaleView(localView);
        pictureList.clear();
        posterView1 = ((ImageView) localView.findViewById(R.id.poster1_iv));
        posterView2 = ((ImageView) localView.findViewById(R.id.poster2_iv));
        upArrow = ((ImageView) localView.findViewById(R.id.up));
        downArrow = ((ImageView) localView.findViewById(R.id.down));
        posterNumText = ((TextView) localView.findViewById(R.id.poster_num_tv));
        videoNameText = ((TextView) localView.findViewById(R.id.video_name_tv));
        this.delayedRunner = new DelayedRunner();
    }

    /**
     * Returns the viewer to its empty state: both posters show the default, the counter, name and
     * arrows are hidden, and the position is zero.
     */
    private void resetViews() {
        listPosition = 0;
        pageIndex = 0;
        posterView1.setImageBitmap(defaultBitmap);
        posterView2.setImageBitmap(defaultBitmap);
        posterNumText.setVisibility(INVISIBLE);
        videoNameText.setVisibility(INVISIBLE);
        upArrow.setVisibility(INVISIBLE);
        downArrow.setVisibility(INVISIBLE);
        if (pictureList != null)
            pictureList.clear();
    }

    public void setList(ArrayList list, int selectIndex) {
        resetViews();

        if ((list != null) && (list.size() > 0) && (list.size() >= selectIndex)) {

            pictureList.addAll(list);
            // The detail for the selected item is requested first; with 5 items and selectIndex 2
            // the counter below reads 3/5.
            CloudManager.getInstance(context).loadDetail(
                    ((com.baidu.a.d) list.get(selectIndex)).a, imageLoadCallback);
            posterView2.setImageBitmap(defaultBitmap);
            videoNameText.setText("");
            posterNumText.setText((selectIndex + 1) + "/" + list.size());

            // Offsetting by a large multiple of the size keeps listPosition positive as up steps
            // decrement it, without changing the modulo. With 5 items and selectIndex 2 the offset
            // is a multiple of 5, so listPosition % 5 = 2; one up step gives % 5 = 1.
            listPosition = list.size() * (Integer.MAX_VALUE / 2 / list.size()) + selectIndex;
        } else {
            // This branch runs for a null or empty list, or a selectIndex above the size.
            // DataConverter puts its background on the first poster, and because pictureList stays
            // cleared, key handling stays off.
            DataConverter.reset();
            DataConverter.applyBackground(context, posterView1, false);
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag = false;
        // While the list is empty this returns false without calling super, so neither this view
        // nor its children receive the key.
        if ((pictureList == null) || (pictureList.size() == 0)) {
            return flag;
        }
        // All four animations are loaded on every key event, including key releases and keys not
        // handled below.
        Animation animation1 = AnimationUtils.loadAnimation(context,
                R.anim.paul_above_poster_down_move);
        Animation animation2 = AnimationUtils.loadAnimation(context,
                R.anim.paul_below_poster_up_move);
        Animation animation3 = AnimationUtils.loadAnimation(context,
                R.anim.paul_this_poster_down_move);
        Animation animation4 = AnimationUtils.loadAnimation(context,
                R.anim.paul_this_poster_up_move);
        int action = event.getAction();
        // Only key-down events move the viewer; key-up events go straight to normal dispatch.
        if (action == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    downArrow.setVisibility(VISIBLE);
                    upArrow.setVisibility(VISIBLE);
                    // Moves back one poster; the modulo below wraps from the first poster to the
                    // last, e.g. 1073741820 % 5 = 0, then 1073741819 % 5 = 4.
                    listPosition--;
                    if (pictureList.isEmpty())
                        return flag;
                    pageIndex = listPosition % pictureList.size();
                    // With the first poster in front, it slides out with animation3 while the
                    // second is reset to the default, comes in with animation1 and the new index's
                    // detail is requested; the else branch swaps the roles.
                    if (isFirstPosterShown) {
                        posterView1.clearAnimation();
                        // setFillAfter(true) keeps the poster where the animation ends instead of
                        // snapping back to its start.
                        animation3.setFillAfter(true);
                        posterView1.startAnimation(animation3);
                        posterView2.clearAnimation();
                        posterView2.setImageBitmap(defaultBitmap);
                        CloudManager.getInstance(context).loadDetail(
                                ((com.baidu.a.d) pictureList.get(pageIndex)).a,
                                        imageLoadCallback);
                        animation1.setFillAfter(true);
                        posterView2.startAnimation(animation1);
                        isFirstPosterShown = !isFirstPosterShown;
                    } else {
                        posterView2.clearAnimation();
                        animation3.setFillAfter(true);
                        posterView2.startAnimation(animation3);
                        posterView1.clearAnimation();
                        posterView1.setImageBitmap(defaultBitmap);
                        // Only this branch also sets a background resource on the first poster.
                        posterView1.setBackgroundResource(R.drawable.paul_poster_show_defalut);
                        CloudManager.getInstance(context).loadDetail(
                                ((com.baidu.a.d) pictureList.get(pageIndex)).a,
                                        imageLoadCallback);
                        animation1.setFillAfter(true);
                        posterView1.startAnimation(animation1);
                        isFirstPosterShown = (!isFirstPosterShown);
                    }
                    posterNumText.setText(String.valueOf(pageIndex + 1) + "/"
                            + pictureList.size());

                    videoNameText.setText("");
                    delayedRunner.schedule(1000, timerCallback);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    downArrow.setVisibility(VISIBLE);
                    upArrow.setVisibility(VISIBLE);
                    // Down moves forward; for example 1073741824 % 5 is 4 and the next press gives
                    // 1073741825 % 5 = 0, wrapping from the last poster to the first.
                    listPosition++;
                    pageIndex = listPosition % pictureList.size();
                    // The down key mirrors the up branch, using animation4 for the outgoing poster
                    // and animation2 for the incoming one.
                    if (isFirstPosterShown) {
                        posterView1.clearAnimation();
                        animation4.setFillAfter(true);
                        posterView1.startAnimation(animation4);
                        posterView2.setImageBitmap(defaultBitmap);
                        CloudManager.getInstance(context).loadDetail(
                                ((com.baidu.a.d) pictureList.get(pageIndex)).a,
                                        imageLoadCallback);
                        posterView2.clearAnimation();
                        animation2.setFillAfter(true);
                        posterView2.startAnimation(animation2);
                        isFirstPosterShown = (!isFirstPosterShown);
                    } else {
                        posterView2.clearAnimation();
                        animation4.setFillAfter(true);
                        posterView2.startAnimation(animation4);
                        posterView1.setImageBitmap(defaultBitmap);
                        CloudManager.getInstance(context).loadDetail(
                                ((com.baidu.a.d) pictureList.get(pageIndex)).a,
                                        imageLoadCallback);
                        posterView1.clearAnimation();
                        animation2.setFillAfter(true);
                        posterView1.startAnimation(animation2);
                        isFirstPosterShown = (!isFirstPosterShown);
                    }

                    posterNumText.setText(String.valueOf(pageIndex + 1) + "/"
                            + pictureList.size());
                    videoNameText.setText("");
                    delayedRunner.schedule(1000, timerCallback);
                    break;
                case KeyEvent.KEYCODE_BACK:
                    if (picShowListener != null) {
                        picShowListener.onLoadStart();
                    }
                    // Back is taken here: the page stays, with the folder grid again.
                    return true;

                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (picShowListener != null) {
                        if (pictureList != null) {
                            // setList leaves pageIndex at 0 even when another item was selected,
                            // so it is recomputed here; after setList with 5 items and selectIndex
                            // 2 and no moves it becomes 2.
                            pageIndex = listPosition % pictureList.size();
                        }
                        picShowListener.onDataLoaded(pictureList, pageIndex);
                    }
                    break;
            }
        }
        // Every other event, handled above or not, still goes through the normal dispatch, whose
        // result is returned.
        flag = super.dispatchKeyEvent(event);
        return flag;
    }

    /**
     * Requests one item's detail without touching the list, position or counter; null falls back
     * to DataConverter's background on the first poster.
     */
    public void setPicByInfo(com.baidu.a.d info) {
        if (info != null) {
            CloudManager.getInstance(context).loadDetail(
                    info.a, imageLoadCallback);
        } else {
            DataConverter.reset();
            DataConverter.applyBackground(context, posterView1, false);
        }
    }

    public void setPicShowListener(DataLoadListener listener) {
        picShowListener = listener;
    }
}
