package com.quadarix.baseView.mv;

import com.quadarix.data.ActorProgram;

/**
 * The short-video page's MV panel: refresh its list, a programme was picked, the panel took or
 * lost the focus.
 */
public interface MvPanelListener {
    void onRefresh();

    void onItemSelected(ActorProgram program);

    void onFocusChanged(boolean active);
}
