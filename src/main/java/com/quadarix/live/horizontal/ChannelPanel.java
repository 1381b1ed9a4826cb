/*
 * A fixed-size panel against the right edge that holds either an empty-list notice or an
 * ExhibitionView driven by a ChannelListPresenter. setData creates the presenter and registers it
 * with the ExhibitionView, so it must come before refreshList and setSelectedItem. Every key event
 * goes straight to the ExhibitionView.
 */
package com.quadarix.live.horizontal;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.quadarix.comic.R;
import com.quadarix.live.support.ExhibitionView;

public class ChannelPanel extends AbsoluteLayout {

    private View emptyView;
    private ExhibitionView exhibitionView;

    private int emptyX;
    private int emptyY;
    private int exhibitionX;

    private ChannelListPresenter channelList;

    public ChannelPanel(Context context) {
        super(context);
        initLayout();
    }

    private void initLayout() {
        // The offsets must exist before the views are added with them.
        computeOffsets();
        Context context = getContext();
        setBackgroundResource(R.drawable.live_l3);

        emptyView = new EmptyListView(context);
        LayoutParams params = new LayoutParams(Dimens.emptyWidth,
                        Dimens.emptyHeight, emptyX, emptyY);
        addView(emptyView, params);

        exhibitionView = new ExhibitionView(context);
        params = new LayoutParams(Dimens.listWidth, LayoutSizes.layoutHeight,
                        exhibitionX, 0);
        addView(exhibitionView, params);
    }

    /**
     * Both views are right-aligned against rightMargin and the notice is centred vertically: with
     * layoutWidth 1280, rightMargin 40 and emptyWidth 400, emptyX is 840.
     */
    private void computeOffsets() {
        emptyX = LayoutSizes.layoutWidth - LayoutSizes.rightMargin - Dimens.emptyWidth;
        emptyY = (LayoutSizes.layoutHeight - Dimens.emptyHeight) / 2;

        exhibitionX = LayoutSizes.layoutWidth - LayoutSizes.rightMargin - Dimens.listWidth;
    }

    public void refreshList() {
        channelList.scrollToSelected();
    }

    /**
     * A false listVisible hides both views; otherwise emptyVisible picks the notice or the list,
     * never both.
     */
    public void setContentVisibility(boolean listVisible, boolean emptyVisible) {
        if (listVisible) {
            if (emptyVisible) {
                emptyView.setVisibility(View.VISIBLE);
                exhibitionView.setVisibility(View.INVISIBLE);
            } else {
                emptyView.setVisibility(View.INVISIBLE);
                exhibitionView.setVisibility(View.VISIBLE);
            }
        } else {
            emptyView.setVisibility(View.INVISIBLE);
            exhibitionView.setVisibility(View.INVISIBLE);
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return exhibitionView.dispatchKeyEvent(event);
    }

    /**
     * The parent's measure specs are ignored and the size is always layoutWidth by layoutHeight.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = LayoutSizes.layoutWidth;
        int h = LayoutSizes.layoutHeight;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    /**
     * Each call builds a new presenter over the given data source.
     */
    public void setData(HorizontalLivePresenter dataSource) {
        channelList = new ChannelListPresenter(getContext(), dataSource);
        exhibitionView.setExhibitionListener(channelList);
    }

    public void setSelectedItem(int index) {
        channelList.selectItem(index);
    }

    public void setState(boolean focused) {
        exhibitionView.setState(focused);
    }

}
