package com.quadarix.baseView.mv;

import com.quadarix.data.ActorProgram;

/**
 * A poster of the short-video page was picked.
 */
public interface PosterSelectListener {
    void onItemSelected(ActorProgram program);
}
