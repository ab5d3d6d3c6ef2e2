/*
 * Receives the result of an update check. When the status is 0, it shows an update dialog unless
 * the update agent reports this response as ignored.
 */
package com.raltaro.activity;

import com.raltaro.view.UpdateDialog;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateResponseListener implements UmengUpdateListener {

    final MainActivity activity;

    UpdateResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {

        switch (updateStatus) {
            // update available
            case 0:
                if (!UmengUpdateAgent.isIgnore(activity, updateInfo)) {
                    // The "updateDialog" tag names the dialog fragment in the activity's fragment
                    // manager.
                    UpdateDialog.newInstance(updateInfo).show(activity.getFragmentManager(), "updateDialog");
                }
                break;
            // Any other status gets no action here.
            default:
        }

    }
}
