/*
 * Opens the detail screen for the tapped favorite, found in the activity's current list by
 * position. It starts the screen for a result with request code 10000, so FavoritesActivity can
 * reload its favorites on return.
 */
package com.raltaro.activity.favorite;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.raltaro.activity.news.NewsDetailActivity;

class FavoriteItemClickListener implements AdapterView.OnItemClickListener {

    final FavoritesActivity activity;

    FavoriteItemClickListener(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, NewsDetailActivity.class);
        intent.putExtra("id", activity.favorites.get(position).getId());
        activity.startActivityForResult(intent, 10000);
    }

}
