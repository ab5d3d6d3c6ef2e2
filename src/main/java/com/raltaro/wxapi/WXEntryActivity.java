package com.raltaro.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信分享结果回调界面
 */
public class WXEntryActivity extends WXCallbackActivity {

}
