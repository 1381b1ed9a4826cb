package com.quadarix.comic;

import com.quadarix.baseView.BaseActivity;

/**
 * Filter list (mode 3): filter tree and paged results. Declared so that ActivityHelper can open it; its page comes with its own issue.
 */
public class RetrievalListActivity extends BaseActivity {
}
