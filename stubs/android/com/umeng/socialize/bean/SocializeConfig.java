// Stand-in for Umeng social: its configuration. No platform is signed in here, so there is no
// SSO handler for any request code.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    public UMSsoHandler getSsoHandler(int requestCode) { return null; }
}
