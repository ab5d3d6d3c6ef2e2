// Stand-in for Umeng social: the social service; only its config is used.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SocializeConfig;

public class UMSocialService {
    private final String descriptor;
    private final SocializeConfig config = new SocializeConfig();

    UMSocialService(String descriptor) { this.descriptor = descriptor; }

    public SocializeConfig getConfig() { return config; }
}
