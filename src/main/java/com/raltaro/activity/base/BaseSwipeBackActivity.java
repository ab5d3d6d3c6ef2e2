/*
 * Base activity for screens that close with a swipe gesture and that take part in social single
 * sign-on. SwipeBackHelper is hooked into onCreate, onPostCreate and onDestroy, and each hook runs
 * after the matching super call. Activity results are offered to the social service's sign-on
 * handler registered for the same request code.
 */
package com.raltaro.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

public abstract class BaseSwipeBackActivity extends AppCompatActivity {

    private final UMSocialService socialService;

    /**
     * The social service is fetched once per activity instance, under the "com.raltaro" descriptor.
     */
    public BaseSwipeBackActivity() {
        socialService = UMServiceFactory.getUMSocialService("com.raltaro");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwipeBackHelper.onCreate(this);
        // A swipe must begin within the edge region set to 0.1 of the page width. Sensitivity is
        // set to its full 1.0, and the page closes once dragged past half its width (0.5).
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(true).setSwipeEdgePercent(0.1f)
                .setSwipeSensitivity(1.0f).setClosePercent(0.5f).setSwipeRelateEnable(true);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // 在super.onPostCreate(savedInstanceState) 之后调用
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SwipeBackHelper.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes that have a registered sign-on handler are passed on; other results
        // go no further than the super call.
        UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
