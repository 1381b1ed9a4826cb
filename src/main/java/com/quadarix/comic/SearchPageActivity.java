package com.quadarix.comic;

import com.quadarix.baseView.BaseActivity;

/**
 * Search page (mode 5). Declared so that ActivityHelper can open it; its page comes with its own issue.
 */
public class SearchPageActivity extends BaseActivity {
}
