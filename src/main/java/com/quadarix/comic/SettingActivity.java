package com.quadarix.comic;

import com.quadarix.baseView.BaseActivity;

/**
 * Settings (mode 10). Declared so that ActivityHelper can open it; its page comes with its own issue.
 */
public class SettingActivity extends BaseActivity {
}
