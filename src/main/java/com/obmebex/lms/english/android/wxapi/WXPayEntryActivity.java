package com.obmebex.lms.english.android.wxapi;

import com.obmebex.lib.payment.wxapi.BaseWXPayEntryActivity;

/**
 * The screen WeChat returns to after a payment; WeChat looks it up by this name in the app's package.
 */
public class WXPayEntryActivity extends BaseWXPayEntryActivity {
}
