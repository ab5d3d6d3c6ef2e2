/*
 * Removes one article from stored favorites when its row's delete icon is tapped. It then reloads
 * the list from storage, giving it to both the activity and the adapter, or switches the flipper
 * to child 0 when no favorites remain.
 */
package com.raltaro.activity.favorite;

import android.view.View;

import com.raltaro.news.DataManager;
import com.raltaro.model.Article;

class DeleteFavoriteListener implements View.OnClickListener {

    final FavoritesActivity.FavoritesAdapter adapter;
    final Article favorite;

    DeleteFavoriteListener(FavoritesActivity.FavoritesAdapter adapter, Article favorite) {
        this.adapter = adapter;
        this.favorite = favorite;
    }

    @Override
    public void onClick(View v) {

        DataManager.removeCollection(adapter.context, favorite);

        // The activity's list is replaced as well, because its item-click handler looks favorites
        // up by position.
        adapter.activity.favorites = DataManager.getCollections(adapter.context);
        if (adapter.activity.favorites != null && adapter.activity.favorites.size() > 0) {
            adapter.updateItems(adapter.activity.favorites);
        } else {
            adapter.activity.flipper.setDisplayedChild(0);
        }

    }

}
