package com.quadarix.comic;

import com.quadarix.baseView.BaseActivity;

/**
 * Detail page (mode 4). Declared so that ActivityHelper can open it; its page comes with its own issue.
 */
public class AllDetailPageActivity extends BaseActivity {
}
