// Stand-in for Umeng social: a platform's single-sign-on handler (none exist here).
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) { }
}
