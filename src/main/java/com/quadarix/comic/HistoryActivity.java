package com.quadarix.comic;

import com.quadarix.baseView.BaseActivity;

/**
 * History, favourites and messages (mode 7). Declared so that ActivityHelper can open it; its page comes with its own issue.
 */
public class HistoryActivity extends BaseActivity {
}
