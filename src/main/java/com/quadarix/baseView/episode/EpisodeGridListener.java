/*
 * Callbacks EpisodeGrid raises for OK presses, focus moves, left or right edges and scroll
 * requests.
 */
package com.quadarix.baseView.episode;

public interface EpisodeGridListener {

    /**
     * 按下确认键选中集数时触发
     */
    public void onItemSelected(final int index);
    /**集数盘焦点移动时的回调
     * @param from
     * @param to
     */
    public void onFocusMoved(int from, int to);
    /*
     * 到达左右边界时回调
     * */
    public void  onEdgeReached(boolean isLeft);
    public void onScroll(boolean isUp);
}
