package com.quadarix.comic;

import com.quadarix.baseView.BaseActivity;

/**
 * Short videos and MV list (mode 2 for mv, xiqu and hot). Declared so that ActivityHelper can open it; its page comes with its own issue.
 */
public class ShortProgramListActivity extends BaseActivity {
}
