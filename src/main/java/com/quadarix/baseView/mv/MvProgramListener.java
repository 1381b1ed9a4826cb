package com.quadarix.baseView.mv;

import com.quadarix.data.ActorProgram;

/**
 * The short-video page's programme list: the focus left it, or a programme was picked.
 */
public interface MvProgramListener {
    void onFocusOut();

    void onProgramSelected(ActorProgram program);
}
