package com.quadarix.baseView.detailsPage.actor;

import com.quadarix.data.ActorProgram;

/**
 * The detail page's actor works: the focus left them, or a work was picked.
 */
public interface ActorItemListener {
    void onFocusOut();

    void onProgramSelected(ActorProgram item);
}
