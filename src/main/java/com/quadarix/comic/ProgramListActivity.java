package com.quadarix.comic;

import com.quadarix.baseView.BaseActivity;

/**
 * Program list of a category (mode 2): tag bar and paged poster grid. Declared so that ActivityHelper can open it; its page comes with its own issue.
 */
public class ProgramListActivity extends BaseActivity {
}
