/*
 * Handles a button press in the favorites delete-confirmation dialog. For any non-null view, it
 * closes and drops the dialog. On the OK button it also clears all stored favorites and reloads
 * them. The reloaded list goes to the adapter, or the flipper switches to child 0 if nothing
 * remains.
 */
package com.raltaro.activity.favorite;

import android.view.View;

import com.raltaro.R;
import com.raltaro.news.DataManager;
import com.raltaro.e.OnViewClickListener;

class DeleteDialogListener implements OnViewClickListener {

    final FavoritesActivity activity;

    DeleteDialogListener(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.dialog.dismiss();
            // Clearing the field makes FavoritesActivity build a new dialog on the next delete
            // press.
            activity.dialog = null;
        }

        switch (view.getId()) {
            case R.id.custom_dialog_ok:
                DataManager.clearCollections(activity);
                // The list is reloaded from storage rather than assumed empty, so the screen shows
                // whatever the store now returns.
                activity.favorites = DataManager.getCollections(activity);
                if (activity.favorites != null && activity.favorites.size() > 0) {
                    if (activity.adapter != null) {
                        activity.adapter.updateItems(activity.favorites);
                    }
                } else {
                    activity.flipper.setDisplayedChild(0);
                }
                break;
            default:
                break;
        }
    }
}
