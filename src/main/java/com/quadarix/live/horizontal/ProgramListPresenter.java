/*
 * Shows the data source's channels as a vertically scrolling, wrap-around list whose rows give a
 * three-digit channel number, the name and the current program title from RequestHelper. Rows sit
 * at fixed positions in a container as tall as the list; the container moves to y = -scrollOffset
 * and only rows overlapping the window get views, kept in viewCache. Keys go to moveFocus and
 * direct jumps to selectItem, which both store the new channelIndex, scroll and slide a focus
 * image; layout goes to scrollToSelected. onAttached must run first, since these use the views it
 * adds.
 */
package com.quadarix.live.horizontal;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.quadarix.comic.R;
import com.quadarix.data.ChannelInfo;
import com.quadarix.data.CurrentProgram;
import com.quadarix.helper.RequestHelper;
import com.quadarix.live.support.AbstractExhibitionHandler;
import com.quadarix.live.support.ViewMap;

public class ProgramListPresenter extends AbstractExhibitionHandler {

    private Context context;
    private HorizontalLivePresenter dataSource;
    /**
     * Shared instance that supplies each channel's current program.
     */
    private RequestHelper epgHelper;

    /**
     * Pixels from the content top to the window top.
     */
    private int scrollOffset;
    private int contentHeight;

    private AbsoluteLayout itemContainer;
    private ImageView focusBackground;

    ViewMap viewCache;

    public ProgramListPresenter(Context context, HorizontalLivePresenter dataSource) {
        this.context = context;
        this.dataSource = dataSource;
        this.epgHelper = RequestHelper.getInstance(context);
        initState();
    }

    /**
     * Stores the new index, scrolls only when the target row leaves the window, then moves the
     * focus image; rows change in ProgramScrollListener when focused, or here at once otherwise.
     */
    private void moveFocus(int from, int to) {
        if (from == to) {
            return;
        }
        dataSource.setChannelIndex(to);
        AbsoluteLayout.LayoutParams toParams = createItemParams(to);

        LiveChannelItemView itemView;

        // moving down past the bottom edge: scroll the list up
        if (from < to && viewHeight < toParams.y + toParams.height + ItemSizes.itemMarginBottom - scrollOffset) {
            AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) itemContainer.getLayoutParams();

            int oldScrollOffset = scrollOffset;

            if (contentHeight < toParams.y - ItemSizes.itemMarginTop + viewHeight) {
                scrollOffset = contentHeight - viewHeight;
            } else {
                scrollOffset = toParams.y - ItemSizes.itemMarginTop;
            }

            // Rows outside the old window are dropped first; rows seen before the scroll stay
            // attached while the animation plays back from the old position, and then the new
            // window's rows are added.
            recycleOffscreenItems(oldScrollOffset);
            layoutVisibleItems(scrollOffset);

            params.y = -scrollOffset;
            itemContainer.setLayoutParams(params);

            // The container already sits at its new y, so the animation starts offset by the
            // change and slides to zero; going from 0 to 140 it starts 140 lower.
            TranslateAnimation anim = new TranslateAnimation(0, 0, scrollOffset - oldScrollOffset, 0);
            anim.setDuration(LayoutSizes.animationDuration);
            itemContainer.startAnimation(anim);
        }

        // moving up past the top edge: scroll the list down
        if (to < from && toParams.y - ItemSizes.itemMarginTop < scrollOffset) {
            AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) itemContainer.getLayoutParams();

            int oldScrollOffset = scrollOffset;

            // Puts the target's bottom margin at the window bottom, or resets to 0 when the row
            // fits on the first screen; a wrap from the last row to row 0 takes this path.
            if (toParams.y + toParams.height + ItemSizes.itemMarginBottom < viewHeight) {
                scrollOffset = 0;
            } else {
                scrollOffset = toParams.y + toParams.height + ItemSizes.itemMarginBottom - viewHeight;
            }

            recycleOffscreenItems(oldScrollOffset);
            layoutVisibleItems(scrollOffset);

            params.y = -scrollOffset;
            itemContainer.setLayoutParams(params);

            TranslateAnimation anim = new TranslateAnimation(0, 0, scrollOffset - oldScrollOffset, 0);
            anim.setDuration(LayoutSizes.animationDuration);
            itemContainer.startAnimation(anim);
        }

        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) focusBackground.getLayoutParams();
        int oldY = params.y;

        // The focus image tracks the target row's top margin in window coordinates, after any
        // scroll just applied.
        params.y = toParams.y - scrollOffset - ItemSizes.itemMarginTop;
        focusBackground.setLayoutParams(params);

        if (focused) {
            TranslateAnimation anim = new TranslateAnimation(0, 0, oldY - params.y, 0);
            anim.setDuration(LayoutSizes.animationDuration);
            anim.setAnimationListener(new ProgramScrollListener(this, from, to));
            focusBackground.startAnimation(anim);
        } else {
            itemView = (LiveChannelItemView) viewCache.get(from);
            itemView.setFocused(false, focused);

            itemView = (LiveChannelItemView) viewCache.get(to);
            if (itemView != null) {
	            itemView.setFocused(true, focused);
	            itemView.bringToFront();
            }
        }
    }

    /**
     * Unlike ChannelListPresenter, cached rows are refreshed too: texts and focus state are always
     * rewritten, and only a new view is added to the container and viewCache.
     */
    private void attachItemView(int index, AbsoluteLayout.LayoutParams params) {
        LiveChannelItemView itemView;

        boolean isCached = viewCache.contains(index);

        if (isCached) {
            itemView = (LiveChannelItemView) viewCache.get(index);
        } else {
            itemView = (LiveChannelItemView) viewCache.takeRecycled();
            if (itemView == null) {
                itemView = new LiveChannelItemView(context);
            }
        }

        ChannelInfo channelInfo = dataSource.getChannel(index);
        CurrentProgram currentProgram = epgHelper.getCurrentProgram(channelInfo.channelCode);
        if (currentProgram != null && currentProgram.title != null) {
            // %03d pads the number to three digits, so channel 7 reads "007"; with no current
            // program or no title the third text is empty.
            itemView.setTexts(String.format("%03d", channelInfo.channelNumber), channelInfo.channelName, currentProgram.title);
        } else {
            itemView.setTexts(String.format("%03d", channelInfo.channelNumber), channelInfo.channelName,"");
        }

        if (dataSource.isChannelSelected(index)) {
            itemView.setFocused(true, focused);
        } else {
            itemView.setFocused(false, focused);
        }

        if (!isCached) {
            itemContainer.addView(itemView, params);
            viewCache.put(index, itemView);
        }
    }

    /**
     * Scans from index 0, skips rows ending above the window, attaches rows crossing the top edge
     * or lying inside, and stops after the row crossing the bottom edge or at the first row wholly
     * below; for the window 140 to 340, rows 1 to 4 attach.
     */
    private void layoutVisibleItems(int offset) {
        AbsoluteLayout.LayoutParams params;
        for (int i = 0; i < dataSource.getChannelCount(); ++i) {
            params = createItemParams(i);
            if (params.y
                            + params.height
                            + ItemSizes.itemMarginBottom >= offset) {
                if (params.y - ItemSizes.itemMarginTop <= offset
                                && params.y + params.height + ItemSizes.itemMarginBottom >= offset) {
                    attachItemView(i, params);
                } else if (params.y - ItemSizes.itemMarginTop >= offset
                                && params.y + params.height + ItemSizes.itemMarginBottom <= offset
                                                + viewHeight) {
                    attachItemView(i, params);
                } else if (params.y - ItemSizes.itemMarginTop <= offset + viewHeight
                                && params.y + params.height + ItemSizes.itemMarginBottom >= offset
                                                + viewHeight) {
                    attachItemView(i, params);
                    break;
                } else if (params.y - ItemSizes.itemMarginTop > offset + viewHeight) {
                    break;
                }
            }
        }
    }

    /**
     * Row i is at (itemHeight + itemGap) * i + itemMarginTop, which gives 230 for row 3 with 60,
     * 10 and 20.
     */
    private AbsoluteLayout.LayoutParams createItemParams(int index) {
        return new AbsoluteLayout.LayoutParams(ItemSizes.itemWidth, ItemSizes.itemHeight, 0, (ItemSizes.itemHeight + ItemSizes.itemGap) * index +
                        ItemSizes.itemMarginTop);
    }

    /**
     * Five rows give 20 + 5 * 70 - 10 + 20 = 380; it is computed once from the channel count when
     * initState runs.
     */
    private void computeContentHeight() {
        contentHeight = ItemSizes.itemMarginTop + dataSource.getChannelCount() * (ItemSizes.itemHeight + ItemSizes.itemGap) -
                        ItemSizes.itemGap + ItemSizes.itemMarginBottom;
    }

    /**
     * Rows only touching the window edge stay attached.
     */
    private void recycleOffscreenItems(int offset) {
        AbsoluteLayout.LayoutParams params;
        View itemView;
        for (int i = 0; i < dataSource.getChannelCount(); ++i) {
            params = createItemParams(i);
            if (((params.y + params.height + ItemSizes.itemMarginBottom) < offset)
                            || (params.y - ItemSizes.itemMarginTop > offset + viewHeight)) {
                if (viewCache.contains(i)) {
                    itemView = (View) viewCache.get(i);
                    itemContainer.removeView(itemView);
                    viewCache.remove(i);
                }
            }
        }
    }

    /**
     * Redraws the selected row with the new focus value if it is attached, and shows the focus
     * image only while focused.
     */
    @Override
    public void onFocusChanged() {
        if (viewCache.contains(dataSource.getChannelIndex())) {
            LiveChannelItemView itemView = (LiveChannelItemView) viewCache.get(dataSource.getChannelIndex());
            itemView.setFocused(true, focused);
        }

        if (focused) {
            focusBackground.setVisibility(View.VISIBLE);
        } else {
            focusBackground.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected boolean isKeyHandled(int keyCode) {

        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * A new container is made and added here, replacing the one from initState; this is the one
     * whose params the scrolling code shifts. The focus image goes in first, so the rows draw
     * above it.
     */
    @Override
    protected void onAttached() {
        focusBackground = new ImageView(context);
        focusBackground.setScaleType(ScaleType.FIT_XY);
        focusBackground.setImageResource(R.drawable.live_channel_item_bg);
        exhibitionView.addView(focusBackground, new AbsoluteLayout.LayoutParams(ItemSizes.focusWidth,
                        ItemSizes.focusHeight, 0, 0));

        itemContainer = new AbsoluteLayout(context);
        exhibitionView.addView(itemContainer, new AbsoluteLayout.LayoutParams(ItemSizes.listWidth,
                        contentHeight, 0, 0));

        if (focused) {
            focusBackground.setVisibility(View.VISIBLE);
        } else {
            focusBackground.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Up and down always return true, even when a one-channel list makes moveFocus return at once.
     * With 20 channels, down on 19 goes to 0 and up on 0 goes to 19.
     */
    @Override
    protected boolean onKeyDown(int keyCode) {

        boolean result = true;
        int programIndex;

        // the list wraps around at both ends
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                programIndex = dataSource.getChannelIndex();
                if (programIndex > 0) {
                	moveFocus(programIndex, programIndex - 1);
                } else {
                	moveFocus(programIndex, dataSource.getChannelCount() - 1);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            	programIndex = dataSource.getChannelIndex();
            	if (programIndex < dataSource.getChannelCount() - 1) {
            		moveFocus(programIndex, programIndex + 1);
            	} else {
            		moveFocus(programIndex, 0); 
            	}
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * Each layout pass re-centres the selection and rebuilds the visible rows.
     */
    @Override
    protected void onLayout() {
        scrollToSelected();
    }

    @Override
    protected boolean onKeyUp(int keyCode) {
        return false;
    }

    /**
     * Centres the selected row, then clamps to the content end and to 0 in that order, so a list
     * shorter than the window ends at 0; all rows are then removed and the window rebuilt. With
     * viewHeight 200 and contentHeight 380, row 3 gives 160 and row 4 is clamped from 230 to 180.
     */
    public void scrollToSelected() {
        AbsoluteLayout.LayoutParams params = createItemParams(dataSource.getChannelIndex());

        // centre the selected item, clamped to the content bounds
        scrollOffset = params.y + ItemSizes.itemHeight / 2 - viewHeight / 2;
        if (contentHeight - scrollOffset < viewHeight) {
            scrollOffset = contentHeight - viewHeight;
        }
        if (scrollOffset < 0) {
            scrollOffset = 0;
        }

        AbsoluteLayout.LayoutParams containerParams = (AbsoluteLayout.LayoutParams) itemContainer.getLayoutParams();
        containerParams.y = -scrollOffset;
        itemContainer.setLayoutParams(containerParams);

        AbsoluteLayout.LayoutParams focusParams = (AbsoluteLayout.LayoutParams) focusBackground.getLayoutParams();
        focusParams.y = params.y - scrollOffset - ItemSizes.itemMarginTop;
        focusBackground.setLayoutParams(focusParams);

        itemContainer.removeAllViews();
        viewCache.clear();
        layoutVisibleItems(scrollOffset);
    }

    /**
     * Jumps straight to index: unlike moveFocus, it always puts the row at the window top, capped
     * at contentHeight - viewHeight and floored at 0, and it always animates the container even if
     * the offset is unchanged. With contentHeight 380, row 2 gives 140 and row 3 gives 180.
     */
    public void selectItem(int index) {
        int oldIndex = dataSource.getChannelIndex();
        if (oldIndex == index) {
        	return;
        }
        
        dataSource.setChannelIndex(index);
        AbsoluteLayout.LayoutParams params = createItemParams(index);
        LiveChannelItemView itemView;

        AbsoluteLayout.LayoutParams containerParams = (AbsoluteLayout.LayoutParams) itemContainer.getLayoutParams();

        int oldScrollOffset = scrollOffset;

        if (contentHeight < params.y - ItemSizes.itemMarginTop + viewHeight) {
            scrollOffset = contentHeight - viewHeight;
        } else {
            scrollOffset = params.y - ItemSizes.itemMarginTop;
        }
        if (scrollOffset < 0) {
            scrollOffset = 0;
        }

        recycleOffscreenItems(oldScrollOffset);
        layoutVisibleItems(scrollOffset);

        containerParams.y = -scrollOffset;
        itemContainer.setLayoutParams(containerParams);

        TranslateAnimation anim = new TranslateAnimation(0, 0, scrollOffset - oldScrollOffset, 0);
        anim.setDuration(LayoutSizes.animationDuration);
        itemContainer.startAnimation(anim);

        AbsoluteLayout.LayoutParams focusParams = (AbsoluteLayout.LayoutParams) focusBackground.getLayoutParams();
        int oldY = focusParams.y;
        focusParams.y = params.y - scrollOffset - ItemSizes.itemMarginTop;
        focusBackground.setLayoutParams(focusParams);

        // The old row's look changes in ProgramFocusListener when focused, or right here
        // otherwise.
        if (focused) {
            anim = new TranslateAnimation(0, 0, oldY - focusParams.y, 0);
            anim.setDuration(LayoutSizes.animationDuration);
            anim.setAnimationListener(new ProgramFocusListener(this, oldIndex, index));
            focusBackground.startAnimation(anim);
        } else {
            itemView = (LiveChannelItemView) viewCache.get(oldIndex);
            itemView.setFocused(false, focused);

            itemView = (LiveChannelItemView) viewCache.get(index);
            if (itemView != null) {
          	    itemView.setFocused(true, focused);
          	    itemView.bringToFront();
            } 
        }
    }
    
    /**
     * Runs from the constructor, so contentHeight uses the channel count at construction.
     */
    protected void initState() {
    	computeContentHeight();
    	itemContainer = new AbsoluteLayout(context);
        viewCache = new ViewMap();
    }

}
