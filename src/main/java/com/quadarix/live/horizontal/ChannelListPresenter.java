/*
 * Shows a data source's programs as a vertically scrolling list with a focus image that slides to
 * the selected row. Rows have fixed positions inside an item container as tall as the whole list;
 * scrolling places the container at y = -scrollOffset, and only rows overlapping the window get
 * views, kept in viewCache by index. Up and down keys reach moveFocus through onKeyDown, which
 * updates the selection, scrolls if the target leaves the window and animates the container and
 * the focus image. onAttached must run before moveFocus or scrollToSelected, which use the views
 * and layout params it sets up.
 */
package com.quadarix.live.horizontal;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.AbsoluteLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.quadarix.comic.R;
import com.quadarix.data.LiveProgram;
import com.quadarix.live.support.AbstractExhibitionHandler;
import com.quadarix.live.support.ItemType;
import com.quadarix.live.support.ViewMap;

public class ChannelListPresenter extends AbstractExhibitionHandler {

    private Context context;
    HorizontalLivePresenter dataSource;

    /**
     * Pixels from the top of the content to the top of the visible window.
     */
    private int scrollOffset;
    private int contentHeight;

    private AbsoluteLayout itemContainer;
    private ImageView focusBackground;

    /**
     * Attached row views by program index; ItemAnimationListener reads it too.
     */
    ViewMap viewCache;

    public ChannelListPresenter(Context context, HorizontalLivePresenter dataSource) {
        this.context = context;
        this.dataSource = dataSource;
        initState();
    }

    /**
     * Stores the new index first, scrolls only when the target row leaves the window, then moves
     * the focus image; row states change in the animation listener when focused, or here at once
     * otherwise.
     */
    private void moveFocus(int from, int to) {
        if (from == to) {
            return;
        }
        dataSource.setProgramIndex(to);
        LayoutParams toParams = createItemParams(to);

        LiveItemView itemView;

        // moving down past the bottom edge: scroll the list up
        if (from < to && viewHeight < toParams.y + toParams.height + Dimens.itemMarginBottom - scrollOffset) {
            LayoutParams params = (LayoutParams) itemContainer.getLayoutParams();

            int oldScrollOffset = scrollOffset;

            // The target goes to the window top unless that would pass the content end: with
            // contentHeight 380, index 2 gives offset 140, but index 3 would need 210 + 200 = 410,
            // so the offset is 180.
            if (contentHeight < toParams.y - Dimens.itemMarginTop + viewHeight) {
                scrollOffset = contentHeight - viewHeight;
            } else {
                scrollOffset = toParams.y - Dimens.itemMarginTop;
            }

            // Only rows outside the old window are removed, so rows seen before the scroll stay
            // attached while the animation replays the old position.
            recycleOffscreenItems(oldScrollOffset);
            layoutVisibleItems(scrollOffset);

            params.y = -scrollOffset;
            itemContainer.setLayoutParams(params);

            // The container already sits at its new y, so the animation starts shifted by the
            // offset change and slides to zero: going from 0 to 140 it starts 140 lower and ends
            // at -140.
            TranslateAnimation anim = new TranslateAnimation(0, 0, scrollOffset - oldScrollOffset, 0);
            anim.setDuration(LayoutSizes.animationDuration);
            itemContainer.startAnimation(anim);
        }

        // moving up past the top edge: scroll the list down
        if (to < from && toParams.y - Dimens.itemMarginTop < scrollOffset) {
            LayoutParams params = (LayoutParams) itemContainer.getLayoutParams();

            int oldScrollOffset = scrollOffset;

            // The target's bottom margin is aligned with the window bottom, or the offset becomes
            // 0 when the row fits on the first screen: from 180 to index 1, which ends at 170,
            // gives 0.
            if (toParams.y + toParams.height + Dimens.itemMarginBottom < viewHeight) {
                scrollOffset = 0;
            } else {
                scrollOffset = toParams.y + toParams.height + Dimens.itemMarginBottom - viewHeight;
            }

            recycleOffscreenItems(oldScrollOffset);
            layoutVisibleItems(scrollOffset);

            params.y = -scrollOffset;
            itemContainer.setLayoutParams(params);

            TranslateAnimation anim = new TranslateAnimation(0, 0, scrollOffset - oldScrollOffset, 0);
            anim.setDuration(LayoutSizes.animationDuration);
            itemContainer.startAnimation(anim);
        }

        LayoutParams params = (LayoutParams) focusBackground.getLayoutParams();
        int oldY = params.y;

        params.y = toParams.y - scrollOffset - Dimens.itemMarginTop;
        focusBackground.setLayoutParams(params);

        // Either path ends with the detail panel shown only for a RECORD row.
        if (focused) {
            TranslateAnimation anim = new TranslateAnimation(0, 0, oldY - params.y, 0);
            anim.setDuration(LayoutSizes.animationDuration);
            anim.setAnimationListener(new ItemAnimationListener(this, from, to));
            focusBackground.startAnimation(anim);
        } else {
            itemView = (LiveItemView) viewCache.get(from);
            itemView.setState(dataSource.isPlayingProgram(from), false, focused);
            itemView = (LiveItemView) viewCache.get(to);
            itemView.setState(dataSource.isPlayingProgram(to), true, focused);
            itemView.bringToFront();

            if (ItemType.RECORD == itemView.getType()) {
                dataSource.setPanelVisible(true);
            } else {
                dataSource.setPanelVisible(false);
            }
        }

    }

    /**
     * Rows already in viewCache are left untouched, so text and type are set only when a row first
     * becomes visible.
     */
    private void attachItemView(int index, LayoutParams params) {
        LiveItemView itemView;

        if (!viewCache.contains(index)) {

            itemView = (LiveItemView) viewCache.takeRecycled();
            if (itemView == null) {
                itemView = new LiveItemView(context);
            }

            LiveProgram program = dataSource.getProgramAt(index);
            // With several dates the row shows start and end, the end being the next program's
            // start or "00:00" for the last; a negative programOffset gives RECORD or RECORD_EMPTY
            // depending on whether records exist, zero gives LIVE and positive gives PREVUE.
            if (!dataSource.hasSingleDate()) {
                String startTime = program.startTime;
                String timeText;
                if (index < dataSource.getProgramCount() - 1) {
                    LiveProgram nextProgram = dataSource.getProgramAt(index + 1);
                    timeText = nextProgram.startTime;
                } else {
                    timeText = "00:00";
                }
                int programOffset = dataSource.programOffset(index);
                if (programOffset < 0) {
                    if (null != program.records && !program.records.isEmpty()) {
                        itemView.setItem(startTime + "-" + timeText, ItemType.RECORD, program.subtitle);
                    } else {
                        itemView.setItem(startTime + "-" + timeText, ItemType.RECORD_EMPTY, program.subtitle);
                    }
                } else if (0 == programOffset) {
                    itemView.setItem(startTime + "-" + timeText, ItemType.LIVE, program.subtitle);
                } else {
                    itemView.setItem(startTime + "-" + timeText, ItemType.PREVUE, program.subtitle);
                }
            } else {
                // With a single date any non-zero offset, past or future, gives PREVUE.
                int programOffset = dataSource.programOffset(index);
                if (0 == programOffset) {
                    itemView.setItem(program.title, ItemType.LIVE, program.subtitle);
                } else {
                    itemView.setItem(program.title, ItemType.PREVUE, program.subtitle);
                }
            }

            if (dataSource.isProgramSelected(index)) {
                itemView.setState(dataSource.isPlayingProgram(index), true, focused);
            } else {
                itemView.setState(dataSource.isPlayingProgram(index), false, focused);
            }
            itemContainer.addView(itemView, params);

            viewCache.put(index, itemView);
        }
    }

    /**
     * Scans from index 0, skipping rows above the window, attaching rows that cross the top edge
     * or lie inside, and stopping after the row that crosses the bottom edge or at the first row
     * wholly below: for the window 140 to 340, rows 1 to 4 attach and row 4 ends the loop.
     */
    private void layoutVisibleItems(int offset) {
        LayoutParams params;
        for (int i = 0; i < dataSource.getProgramCount(); ++i) {
            params = createItemParams(i);
            if (params.y
                            + params.height
                            + Dimens.itemMarginBottom >= offset) {
                if (params.y - Dimens.itemMarginTop <= offset
                                && params.y + params.height + Dimens.itemMarginBottom >= offset) {
                    attachItemView(i, params);
                } else if (params.y - Dimens.itemMarginTop >= offset
                                && params.y + params.height + Dimens.itemMarginBottom <= offset
                                + viewHeight) {
                    attachItemView(i, params);
                } else if (params.y - Dimens.itemMarginTop <= offset + viewHeight
                                && params.y + params.height + Dimens.itemMarginBottom >= offset
                                + viewHeight) {
                    attachItemView(i, params);
                    break;
                } else if (params.y - Dimens.itemMarginTop > offset + viewHeight) {
                    break;
                }
            }
        }
    }

    /**
     * Index 3 with height 60, gap 10 and top margin 20 sits at y 230.
     */
    private LayoutParams createItemParams(int index) {
        return new LayoutParams(Dimens.itemWidth, Dimens.itemHeight, 0, (Dimens.itemHeight + Dimens.itemGap) * index +
                        Dimens.itemMarginTop);
    }

    /**
     * Five rows give 20 + 5 * 70 - 10 + 20 = 380; it is computed once, in initState.
     */
    private void computeContentHeight() {
        contentHeight = Dimens.itemMarginTop + dataSource.getProgramCount() * (Dimens.itemHeight + Dimens.itemGap) -
                        Dimens.itemGap + Dimens.itemMarginBottom;
    }

    /**
     * Rows merely touching an edge of the window stay attached.
     */
    private void recycleOffscreenItems(int offset) {
        LayoutParams params;
        View itemView;
        for (int i = 0; i < dataSource.getProgramCount(); ++i) {
            params = createItemParams(i);
            if (((params.y + params.height + Dimens.itemMarginBottom) < offset)
                            || (params.y - Dimens.itemMarginTop > offset + viewHeight)) {
                if (viewCache.contains(i)) {
                    itemView = (View) viewCache.get(i);
                    itemContainer.removeView(itemView);
                    viewCache.remove(i);
                }
            }
        }
    }

    /**
     * Re-applies the selected row's state with the new focus value if that row is attached, and
     * shows the focus image only while focused.
     */
    @Override
    public void onFocusChanged() {
        int playingProgramIndex = dataSource.getProgramIndex();
        if (viewCache.contains(playingProgramIndex)) {
            LiveItemView itemView = (LiveItemView) viewCache.get(playingProgramIndex);
            itemView.setState(dataSource.isPlayingProgram(playingProgramIndex), true, focused);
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
     * The focus image is added first so the rows draw over it; the container's params set here
     * become the ones the scrolling code shifts.
     */
    @Override
    protected void onAttached() {
        focusBackground = new ImageView(context);
        focusBackground.setScaleType(ScaleType.FIT_XY);
        focusBackground.setImageResource(R.drawable.live_channel_item_bg);
        exhibitionView.addView(focusBackground, new LayoutParams(Dimens.focusWidth,
                        Dimens.focusHeight, 0, 0));
        exhibitionView.addView(itemContainer, new LayoutParams(Dimens.listWidth,
                        contentHeight, 0, 0));
        if (focused) {
            focusBackground.setVisibility(View.VISIBLE);
        } else {
            focusBackground.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A move refused by canMoveProgram returns false, as does any other key.
     */
    @Override
    protected boolean onKeyDown(int keyCode) {

        boolean result = true;
        int programIndex;

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (dataSource.canMoveProgram(false)) {
                    programIndex = dataSource.getProgramIndex();
                    moveFocus(programIndex, programIndex - 1);
                } else {
                    result = false;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (dataSource.canMoveProgram(true)) {
                    programIndex = dataSource.getProgramIndex();
                    moveFocus(programIndex, programIndex + 1);
                } else {
                    result = false;
                }
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    protected void onLayout() {
        scrollToSelected();
    }

    @Override
    protected boolean onKeyUp(int keyCode) {
        return false;
    }

    /**
     * Centres the selected row, clamps so no space shows past either end, then rebuilds every row
     * for the new window: with viewHeight 200 and contentHeight 380, index 3 gives 230 + 30 - 100
     * = 160, which is kept, while index 4 gives 230 and is clamped to 180.
     */
    public void scrollToSelected() {
        LayoutParams params = createItemParams(dataSource.getProgramIndex());

        // centre the selected item, clamped to the content bounds
        scrollOffset = params.y + Dimens.itemHeight / 2 - viewHeight / 2;
        if (scrollOffset < 0) {
            scrollOffset = 0;
        } else if (contentHeight - scrollOffset < viewHeight) {
            scrollOffset = Math.max(0, contentHeight - viewHeight);
        }

        LayoutParams containerParams = (LayoutParams) itemContainer.getLayoutParams();
        containerParams.y = -scrollOffset;
        itemContainer.setLayoutParams(containerParams);

        LayoutParams focusParams = (LayoutParams) focusBackground.getLayoutParams();
        focusParams.y = params.y - scrollOffset - Dimens.itemMarginTop;
        focusBackground.setLayoutParams(focusParams);

        itemContainer.removeAllViews();
        viewCache.clear();
        layoutVisibleItems(scrollOffset);
    }

    public void selectItem(int index) {
        int oldIndex = dataSource.getProgramIndex();
        moveFocus(oldIndex, index);
    }

    /**
     * Runs from the constructor, so contentHeight reflects the program count at that moment.
     */
    protected void initState() {
        computeContentHeight();
        itemContainer = new AbsoluteLayout(context);
        viewCache = new ViewMap();
    }

}
