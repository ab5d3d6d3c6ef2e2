/*
 * Opens the detail screen for one article when its grid item is tapped. The article's id goes
 * under the "id" extra, and the screen is started from the adapter's context.
 */
package com.raltaro.activity;

import android.content.Intent;
import android.view.View;

import com.raltaro.activity.news.NewsDetailActivity;
import com.raltaro.model.Article;

class NewsItemClickListener implements View.OnClickListener {

    final MainActivity.GridAdapter adapter;
    final Article news;

    NewsItemClickListener(MainActivity.GridAdapter adapter, Article news) {
        this.adapter = adapter;
        this.news = news;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, NewsDetailActivity.class);
        intent.putExtra("id", news.getId());
        adapter.context.startActivity(intent);
    }

}
