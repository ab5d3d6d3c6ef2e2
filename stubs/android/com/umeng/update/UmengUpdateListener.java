// Stand-in for Umeng update: result of an update check (status 0 = update available, 1 = none).
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
