/*
 * Draws the left column of a detail page and moves a sliding highlight over it with the D-pad. The
 * column holds three buttons (collect at row 0, play at 1, resemble at 2), followed by director
 * and actor rows. dispatchKeyEvent picks the next row, tells the listener and calls moveFocus,
 * which scrolls the column in pages and animates the highlight. ScrollAnimatorListener and
 * DetailHandler then apply the visual focus change after a delay, reading and resetting the shared
 * pending indices. setData must run before enter is pressed on the collect row, because the
 * collect request reads detailInfo.
 */
package com.quadarix.baseView.detailsPage;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.comic.R;
import com.quadarix.data.DetailInfo;
import com.quadarix.helper.DataConverter;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

public class DetailView extends RelativeLayout {
    private RelativeLayout rootLayout;
    private ImageView leftFocusImage;
    /**
     * Row that currently holds the highlight. Rows 0 to 2 are the buttons, and row 3 upward
     * indexes actorList offset by 3.
     */
    public int leftFocusIndex;
    /**
     * Target row chosen by dispatchKeyEvent. moveFocus copies it into leftFocusIndex, so it must
     * be set before moveFocus runs.
     */
    public int nextFocusIndex;
    private LinearLayout collectLayout;
    private LinearLayout playLayout;
    private RelativeLayout resembleLayout;
    private RelativeLayout commentLayout;
    ActorDetailView actorDetailView;
    private RelativeLayout leftButtonLayout;
    private boolean focusEnabled = true;
    private boolean isMovie = false;
    /**
     * Collect state as shown. CollectStateListener sets it from the server, and enter on row 0
     * toggles it locally.
     */
    boolean isCollected = false;
    private List itemList = new ArrayList();
    /**
     * Number of selectable rows. It becomes actorList.size() + 3 once refreshLayout has
     * detailInfo, and stays 5 until then.
     */
    private int itemCount = 5;
    private List extraItems = new ArrayList();
    ImageView moveLeftIcon;
    TextView moveLeftMsgView;
    /**
     * Directors followed by actors, rebuilt by refreshLayout. ScrollAnimatorListener hands this
     * list to actorDetailView.
     */
    List actorList = new ArrayList();
    private ImageView topMoreIcon;
    /**
     * Pixel height of one row; every scroll and highlight offset is a multiple of it.
     */
    private int itemHeight = ScreenScaler.scale(72);
    private int threshold = 100;
    /**
     * Read only by CollectStateListener: 0 redraws the collect button focused, and any other value
     * redraws it unfocused.
     */
    int focusMode = 50;
    private int currentEpisode = 1;
    /**
     * Row to unfocus when the delayed message 1 fires; -1 means none is pending.
     */
    int pendingFocusIndex = -1;
    /**
     * Set when an animation ends and reset to -1 by message 0. The message itself carries the row
     * to focus.
     */
    int pendingActorIndex = -1;
    /**
     * Created with the view, so its messages run on the looper of the thread that builds the
     * DetailView.
     */
    Handler handler = new DetailHandler(this);
    /**
     * Rows the column has been scrolled down; moving up can undo at most this many.
     */
    int scrolledItemCount = 0;
    int visibleIndex;
    /**
     * translationY as it stood after the previous moveFocus. The visible window runs from here to
     * here + 7 rows.
     */
    private int prevTranslationY;
    /**
     * Current upward scroll of leftButtonLayout in pixels. moveFocus keeps it equal to
     * scrolledItemCount * itemHeight.
     */
    private int translationY;
    DetailInfo detailInfo;
    /**
     * True when the episode equals the episode count. In that case setEpisode shows the number as
     * passed instead of counting back from the latest.
     */
    private boolean isLastEpisode;
    DetailListener listener;

    public DetailView(Context context) {
        super(context);
        initView();
    }

    private void findViews() {
        leftFocusImage = (ImageView) rootLayout.findViewById(R.id.iv_left_foucs);
        collectLayout = (LinearLayout) rootLayout.findViewById(R.id.layout_movie_collect);
        playLayout = (LinearLayout) rootLayout.findViewById(R.id.layout_play_movie);
        resembleLayout = (RelativeLayout) rootLayout.findViewById(R.id.layout_resemble_movie);
        commentLayout = (RelativeLayout) rootLayout.findViewById(R.id.layout_douban_comment);
        actorDetailView = (ActorDetailView) rootLayout.findViewById(R.id.layout_director_actor);
        moveLeftIcon = (ImageView) rootLayout.findViewById(R.id.iv_move_left);
        moveLeftMsgView = (TextView) rootLayout.findViewById(R.id.tv_move_left_msg);
        leftButtonLayout = (RelativeLayout) rootLayout.findViewById(R.id.layout_left_button);
        topMoreIcon = (ImageView) rootLayout.findViewById(R.id.iv_top_more);
    }

    /**
     * The layout is inflated before refreshLayout, because findViews looks children up in
     * rootLayout. The play row starts selected.
     */
    public void initView() {
        rootLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.episode_detail_left, null);
        addView(rootLayout);
        refreshLayout();
        leftFocusIndex = 1;
        nextFocusIndex = 1;
    }

    /**
     * Sets the play button label. Unless isLastEpisode is set, the passed value counts back from
     * detailInfo.episode: with episode "20" and 3 passed, 20 - 3 + 1 = 18 is shown as "18". Values
     * under 10 get a leading zero (7 becomes "07"), and zero or below shows "01", which is also
     * what a null detailInfo gives.
     */
    public void setEpisode(int episode) {
        Log.i("DetailView", "episode:" + episode);
        currentEpisode = episode;
        if (!isLastEpisode) {
            if (detailInfo != null) {
                // detailInfo.episode must be a decimal integer string, or parseInt throws
                // NumberFormatException.
                int tempEpisode = Integer.parseInt(detailInfo.episode) - episode + 1;
                LogReporter.logInfo("DetailView", "tempEpisode:" + tempEpisode + " currentEpisode:" + episode);
                episode = tempEpisode;
            } else {
                episode = 0;
            }
        }
        currentEpisode = episode;
        String currentEpisodeStr = currentEpisode < 10 ? "0" + currentEpisode : currentEpisode + "";
        currentEpisodeStr = currentEpisode <= 0 ? "01" : currentEpisodeStr;
        String playButtonStr = String.format(getResources().getString(R.string.detail_play_episode), currentEpisodeStr);
        ((TextView) playLayout.getChildAt(1)).setText(playButtonStr);
        LogReporter.logInfo("DetailView", "leftCurrentFocus:" + leftFocusIndex + " currentEpisode:" + currentEpisode);
        // Padding only follows the number while the play row is highlighted: -10 from three digits
        // up, otherwise -5.
        if (leftFocusIndex == 1) {
            if (currentEpisode >= 100) {
                playLayout.setPadding(-10, 0, 0, 0);
            } else {
                playLayout.setPadding(-5, 0, 0, 0);
            }
        }
    }

    /**
     * Scrolls the button column by pages when the target row leaves the seven-row window, and
     * animates the highlight onto that row. fromIndex only sets the direction here; it is also
     * passed to the animation listener for the unfocus step.
     */
    public void moveFocus(int fromIndex, int toIndex, int duration) {
        if (fromIndex < toIndex) {
            visibleIndex++;
        } else {
            visibleIndex--;
        }
        if (visibleIndex > 7) {
            visibleIndex = 7;
        }
        if (visibleIndex < 0) {
            visibleIndex = 0;
        }
        LogReporter.logInfo("DetailView", "layout_director_actor.surplusItemCount1:" + actorDetailView.surplusItemCount);
        // Scroll the button column when the target item leaves the visible window of 7 rows
        if (getItemOffset(toIndex) > prevTranslationY + itemHeight * 7 || getItemOffset(toIndex) < prevTranslationY) {
            if (getItemOffset(toIndex) > prevTranslationY + itemHeight * 7) {
                LogReporter.logInfo("DetailView", "向下");
                // Scrolling down moves at most 8 rows and never more than the rows left below
                // (surplusItemCount). Example: with the window at 0, toIndex 8 gives offset 8h >
                // 7h. With 10 rows left the column moves 8 and 2 remain; with 5 left it moves 5.
                if (actorDetailView.surplusItemCount > 8) {
                    translationY = translationY + itemHeight * 8;
                    scrolledItemCount = scrolledItemCount + 8;
                    actorDetailView.surplusItemCount = actorDetailView.surplusItemCount - 8;
                } else {
                    translationY = translationY + itemHeight * actorDetailView.surplusItemCount;
                    scrolledItemCount = scrolledItemCount + actorDetailView.surplusItemCount;
                    actorDetailView.surplusItemCount = 0;
                }
                LogReporter.logInfo("DetailView", "layout_director_actor.surplusItemCount2:" + actorDetailView.surplusItemCount);
            } else if (getItemOffset(toIndex) < prevTranslationY) {
                LogReporter.logInfo("DetailView", "向上");
                // Scrolling up moves back at most 8 rows, never more than scrolledItemCount, and
                // returns them to surplusItemCount.
                if (scrolledItemCount > 8) {
                    translationY = translationY - itemHeight * 8;
                    scrolledItemCount = scrolledItemCount - 8;
                    actorDetailView.surplusItemCount = actorDetailView.surplusItemCount + 8;
                } else {
                    translationY = translationY - itemHeight * scrolledItemCount;
                    actorDetailView.surplusItemCount = actorDetailView.surplusItemCount + scrolledItemCount;
                    scrolledItemCount = 0;
                }
            }
            // The column moves by the negated offset, so a positive translationY shifts it upward.
            ViewPropertyAnimator.animate(leftButtonLayout).translationY(-translationY).setDuration(duration);
        } else {
            // Reaching row 2 inside the window while scrolled snaps the column back to the top and
            // returns every scrolled row to surplusItemCount.
            if (scrolledItemCount != 0 && toIndex == 2) {
                translationY = 0;
                actorDetailView.surplusItemCount = actorDetailView.surplusItemCount + scrolledItemCount;
                scrolledItemCount = 0;
                ViewPropertyAnimator.animate(leftButtonLayout).translationY(-translationY).setDuration(duration);
            }
        }
        // The highlight is offset one row above its layout position: row r at scroll 0 moves to (r
        // - 1) * itemHeight. Row 1 therefore needs no offset, matching the initial leftFocusIndex
        // of 1.
        ViewPropertyAnimator.animate(leftFocusImage).translationY(itemHeight * toIndex - translationY - itemHeight).setDuration(duration).setListener(new ScrollAnimatorListener(this, fromIndex, toIndex));
        // The top-more icon hides on the buttons and shows past row 7; rows 3 to 7 leave it as it
        // was.
        if (toIndex < 3) {
            topMoreIcon.setVisibility(View.GONE);
        }
        if (toIndex > 7) {
            topMoreIcon.setVisibility(View.VISIBLE);
        }
        // Copies nextFocusIndex, not toIndex, so callers must set nextFocusIndex first, as
        // dispatchKeyEvent does.
        leftFocusIndex = nextFocusIndex;
        // Saves the scroll so the next call tests the window against it.
        prevTranslationY = translationY;
    }

    /**
     * Picks the collect icon and label from three flags. collect selects the cancel variants,
     * isAlbum selects the movie collect pair over the chase-episode pair, and focused selects the
     * focus icon over the normal one. The label does not depend on focus.
     */
    public void updateCollectButton(boolean collect, boolean isAlbum, boolean focused) {
        if (focused) {
            if (collect) {
                if (isAlbum) {
                    ((ImageView) collectLayout.getChildAt(0)).setImageDrawable(this.getResources().getDrawable(R.drawable.ic_movie_cancel_collect_focus));
                    ((TextView) collectLayout.getChildAt(1)).setText(getResources().getString(R.string.detail_cancel_collect));
                } else {
                    ((ImageView) collectLayout.getChildAt(0)).setImageDrawable(this.getResources().getDrawable(R.drawable.ic_cancel_chase_episode_focus));
                    ((TextView) collectLayout.getChildAt(1)).setText(getResources().getString(R.string.detail_cancel_chase_episode));
                }
            } else {
                if (isAlbum) {
                    ((ImageView) collectLayout.getChildAt(0)).setImageDrawable(this.getResources().getDrawable(R.drawable.ic_movie_collect_focus));
                    ((TextView) collectLayout.getChildAt(1)).setText(getResources().getString(R.string.detail_collect_episode));
                } else {
                    ((ImageView) collectLayout.getChildAt(0)).setImageDrawable(this.getResources().getDrawable(R.drawable.ic_chase_episode_focus));
                    ((TextView) collectLayout.getChildAt(1)).setText(getResources().getString(R.string.detail_chase_episode));
                }
            }
        } else {
            if (collect) {
                if (isAlbum) {
                    ((ImageView) collectLayout.getChildAt(0)).setImageDrawable(this.getResources().getDrawable(R.drawable.ic_movie_cancel_collect_normal));
                    ((TextView) collectLayout.getChildAt(1)).setText(getResources().getString(R.string.detail_cancel_collect));
                } else {
                    ((ImageView) collectLayout.getChildAt(0)).setImageDrawable(this.getResources().getDrawable(R.drawable.ic_cancel_chase_episode_normal));
                    ((TextView) collectLayout.getChildAt(1)).setText(getResources().getString(R.string.detail_cancel_chase_episode));
                }
            } else {
                if (isAlbum) {
                    ((ImageView) collectLayout.getChildAt(0)).setImageDrawable(this.getResources().getDrawable(R.drawable.ic_movie_collect_normal));
                    ((TextView) collectLayout.getChildAt(1)).setText(getResources().getString(R.string.detail_collect_episode));
                } else {
                    ((ImageView) collectLayout.getChildAt(0)).setImageDrawable(this.getResources().getDrawable(R.drawable.ic_chase_episode_normal));
                    ((TextView) collectLayout.getChildAt(1)).setText(getResources().getString(R.string.detail_chase_episode));
                }
            }
        }
        int tempEpisode = 0;
        if (isLastEpisode) {
            tempEpisode = currentEpisode;
        } else {
            if (detailInfo != null && detailInfo.episode != null) {
                tempEpisode = Integer.parseInt(detailInfo.episode) - currentEpisode + 1;
                LogReporter.logInfo("DetailView", "tempEpisode:" + tempEpisode + " currentEpisode:" + currentEpisode);
            }
        }
    }

    /**
     * Top of row focusIndex in pixels from the start of the column, ignoring scroll.
     */
    public int getItemOffset(int focusIndex) {
        return itemHeight * focusIndex;
    }

    /**
     * Re-finds the child views, redraws the collect button unfocused and rebuilds actorList.
     * Example: one director and four actors give itemCount 8, so rows 0 to 7. The actor view is
     * hidden when there is no detailInfo or no names; with no detailInfo, itemCount keeps its old
     * value.
     */
    public void refreshLayout() {
        findViews();
        updateCollectButton(isCollected, isMovie, false);
        if (detailInfo != null) {
            // Clearing first keeps repeated calls from appending the names twice.
            actorList.clear();
            actorList.addAll(detailInfo.director);
            ArrayList actors = detailInfo.actors;
            actorList.addAll(actors);
            itemCount = actorList.size() + 3;
            if (actorList.isEmpty()) {
                actorDetailView.setVisibility(View.GONE);
            } else {
                actorDetailView.setVisibility(View.VISIBLE);
            }
        } else {
            actorDetailView.setVisibility(View.GONE);
        }
    }

    /**
     * Draws button row 0, 1 or 2 as focused with 32-unit text; other values do nothing, since
     * actor rows are handled by actorDetailView. Text size unit 0 is TypedValue.COMPLEX_UNIT_PX,
     * so the scaled size is used as raw pixels.
     */
    public void applyFocus(int focusChangeTo) {
        LogReporter.logInfo("DetailView", "changeTo:" + focusChangeTo);
        switch (focusChangeTo) {
            case 0:
                if (isCollected) {
                    if (isMovie) {
                        ((ImageView) collectLayout.getChildAt(0)).setImageDrawable(this.getResources().getDrawable(R.drawable.ic_movie_cancel_collect_focus));
                    } else {
                        ((ImageView) collectLayout.getChildAt(0)).setImageDrawable(this.getResources().getDrawable(R.drawable.ic_cancel_chase_episode_focus));
                    }
                } else {
                    if (isMovie) {
                        ((ImageView) collectLayout.getChildAt(0)).setImageDrawable(this.getResources().getDrawable(R.drawable.ic_movie_collect_focus));
                    } else {
                        ((ImageView) collectLayout.getChildAt(0)).setImageDrawable(this.getResources().getDrawable(R.drawable.ic_chase_episode_focus));
                    }
                }
                ((TextView) collectLayout.getChildAt(1)).setTextSize(0, ScreenScaler.scale(32));
                ((TextView) collectLayout.getChildAt(1)).setTextColor(this.getResources().getColor(R.color.detail_button_focus));
                break;
            case 1:
                if (currentEpisode >= 100) {
                    playLayout.setPadding(-10, 0, 0, 0);
                } else {
                    playLayout.setPadding(-5, 0, 0, 0);
                }
                ((ImageView) playLayout.getChildAt(0)).setImageDrawable(this.getResources().getDrawable(R.drawable.ic_play_episode_focus));
                ((TextView) playLayout.getChildAt(1)).setTextSize(0, ScreenScaler.scale(32));
                ((TextView) playLayout.getChildAt(1)).setTextColor(this.getResources().getColor(R.color.detail_button_focus));
                // Only the play label takes Android view focus; the other buttons change only
                // their look.
                playLayout.getChildAt(1).setFocusable(true);
                playLayout.getChildAt(1).requestFocus();
                break;
            case 2:
                ((TextView) resembleLayout.getChildAt(0)).setTextSize(0, ScreenScaler.scale(32));
                ((TextView) resembleLayout.getChildAt(0)).setTextColor(this.getResources().getColor(R.color.detail_button_focus));
                // Row 2 shows its second child while focused, and removeFocus hides it again.
                resembleLayout.getChildAt(1).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Reverses applyFocus for button rows 0 to 2 with normal icons, 28-unit text and the normal
     * colour; other values do nothing.
     */
    public void removeFocus(int focusChangeFrom) {
        LogReporter.logInfo("DetailView", "changeFromFocus:" + focusChangeFrom);
        switch (focusChangeFrom) {
            case 0:
                if (isCollected) {
                    if (isMovie) {
                        ((TextView) collectLayout.getChildAt(1)).setText(getResources().getString(R.string.detail_cancel_collect));
                        ((ImageView) collectLayout.getChildAt(0)).setImageDrawable(this.getResources().getDrawable(R.drawable.ic_movie_cancel_collect_normal));
                    } else {
                        ((TextView) collectLayout.getChildAt(1)).setText(getResources().getString(R.string.detail_cancel_chase_episode));
                        ((ImageView) collectLayout.getChildAt(0)).setImageDrawable(this.getResources().getDrawable(R.drawable.ic_cancel_chase_episode_normal));
                    }
                } else {
                    if (isMovie) {
                        ((ImageView) collectLayout.getChildAt(0)).setImageDrawable(this.getResources().getDrawable(R.drawable.ic_movie_collect_focus));
                        ((ImageView) collectLayout.getChildAt(0)).setImageDrawable(this.getResources().getDrawable(R.drawable.ic_movie_collect_normal));
                    } else {
                        ((TextView) collectLayout.getChildAt(1)).setText(getResources().getString(R.string.detail_chase_episode));
                        ((ImageView) collectLayout.getChildAt(0)).setImageDrawable(this.getResources().getDrawable(R.drawable.ic_chase_episode_normal));
                    }
                }
                ((TextView) collectLayout.getChildAt(1)).setTextSize(0, ScreenScaler.scale(28));
                ((TextView) collectLayout.getChildAt(1)).setTextColor(this.getResources().getColor(R.color.detail_button_normal));
                break;
            case 1:
                LogReporter.logInfo("DetailView", "currentEpisode2:" + currentEpisode);
                // Below 1000 the padding returns to -5; from 1000 up, the -10 set on focus is
                // kept.
                if (currentEpisode < 1000) {
                    playLayout.setPadding(-5, 0, 0, 0);
                }
                ((ImageView) playLayout.getChildAt(0)).setImageDrawable(this.getResources().getDrawable(R.drawable.ic_play_episode_normal));
                ((TextView) playLayout.getChildAt(1)).setTextSize(0, ScreenScaler.scale(28));
                ((TextView) playLayout.getChildAt(1)).setTextColor(this.getResources().getColor(R.color.detail_button_normal));
                // Dropping focusability lets Android focus leave the play label.
                playLayout.getChildAt(1).setFocusable(false);
                break;
            case 2:
                ((TextView) resembleLayout.getChildAt(0)).setTextSize(0, ScreenScaler.scale(28));
                ((TextView) resembleLayout.getChildAt(0)).setTextColor(this.getResources().getColor(R.color.detail_button_normal));
                resembleLayout.getChildAt(1).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * On key down, up and down move the highlight one row within 0 to itemCount - 1. They are
     * always consumed, even at an end, and never reach super. Enter or centre on row 0 toggles
     * collect and on row 1 reports play; both then fall through to the normal dispatch, whose
     * result is returned. Key-up events go straight to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        boolean handled = true;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    nextFocusIndex = leftFocusIndex - 1;
                    if (nextFocusIndex >= 0) {
                        if (listener != null) {
                            // The listener hears about the move before the animation starts.
                            listener.onFocusMove(leftFocusIndex, nextFocusIndex);
                        }
                        moveFocus(leftFocusIndex, nextFocusIndex, 150);
                    }
                    return handled;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    nextFocusIndex = leftFocusIndex + 1;
                    if (nextFocusIndex < itemCount) {
                        if (listener != null) {
                            listener.onFocusMove(leftFocusIndex, nextFocusIndex);
                        }
                        moveFocus(leftFocusIndex, nextFocusIndex, 150);
                    }
                    return handled;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    if (leftFocusIndex == 0 || leftFocusIndex == 1) {
                        if (leftFocusIndex == 0) {
                            // The toggle is shown and stored at once. CollectResultListener only
                            // logs the server's answer, so the new value stays either way.
                            isCollected = !isCollected;
                            updateCollectButton(isCollected, isMovie, true);
                            RequestHelper requestHelper = RequestHelper.getInstance(getContext());
                            // Updates the local copy through RequestHelper and then sends the
                            // request for detailInfo.sid, which requires setData to have run.
                            RequestHelper.getInstance(getContext()).updateCollect(isCollected, DataConverter.toCollectInfo(detailInfo));
                            requestHelper.requestCollectOperation(isCollected, detailInfo.sid, new CollectResultListener(this));
                            if (listener != null) {
                                listener.onCollectChanged(isCollected);
                            }
                        }
                        if (leftFocusIndex == 1) {
                            if (listener != null) {
                                listener.onPlayClick();
                            }
                        }
                    }
                    break;
                default:
                    break;

            }
        }
        handled = super.dispatchKeyEvent(event);
        return handled;
    }

    /**
     * Stores the detail data and asks for the collect state, which arrives later through
     * CollectStateListener. It then works out the episode flags, rebuilds the column and starts
     * with play focused and collect unfocused.
     */
    public void setData(DetailInfo detailInfo) {
        RequestHelper collectManager = RequestHelper.getInstance(getContext());
        // The request goes out before detailInfo is stored; the callback only reads the
        // RequestHelper's favorite flag.
        collectManager.requestCollectState(detailInfo.sid, new CollectStateListener(this, collectManager));
        this.detailInfo = detailInfo;
        LogReporter.logInfo("DetailView", "detailInfo.episodeCount:" + detailInfo.episodeCount);
        if (detailInfo.episodeCount != null && detailInfo.episode != null) {
            // The flags become true only when episodeCount is neither 0 nor 999999 and equals
            // episode: episode "12" with count "12" sets both, while count "24" clears both. If
            // either string is null, the flags keep their previous values.
            if (Integer.parseInt(detailInfo.episodeCount) != 0 && Integer.parseInt(detailInfo.episodeCount) != 999999) {
                if (Integer.parseInt(detailInfo.episode) == Integer.parseInt(detailInfo.episodeCount)) {
                    isMovie = true;
                    isLastEpisode = true;
                } else {
                    isMovie = false;
                    isLastEpisode = false;
                }
            } else {
                isMovie = false;
                isLastEpisode = false;
            }
        }

        refreshLayout();
        removeFocus(0);
        applyFocus(1);
    }

    /**
     * Switches the highlight background between focus and normal, and hands Android focus to the
     * play label or takes it away.
     */
    public void setFocusManage(boolean focusMange) {
        if (focusMange) {
            leftFocusImage.setImageDrawable(getResources().getDrawable(R.drawable.bg_detail_left_button_focus));
            playLayout.getChildAt(1).setFocusable(true);
            playLayout.getChildAt(1).requestFocus();
        } else {
            leftFocusImage.setImageDrawable(getResources().getDrawable(R.drawable.bg_detail_left_button_normal));
            playLayout.getChildAt(1).setFocusable(false);
        }
    }

    /**
     * The listener may stay null; every call site checks it before use.
     */
    public void setListener(DetailListener listener) {
        this.listener = listener;
    }

}
