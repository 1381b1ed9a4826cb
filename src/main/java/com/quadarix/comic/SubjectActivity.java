package com.quadarix.comic;

import com.quadarix.baseView.BaseActivity;

/**
 * Subject page (mode 15). Declared so that ActivityHelper can open it; its page comes with its own issue.
 */
public class SubjectActivity extends BaseActivity {
}
