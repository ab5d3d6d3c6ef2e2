/*
 * Favorites screen: it loads stored articles and shows them either in a list or, through a
 * two-child flipper, in a view for an empty list. The user can open an article, remove one, or
 * clear them all. The favorites list, adapter, flipper and dialog are package-visible so the
 * delete and click listeners can change them. After each change the list is reloaded from
 * DataManager and either handed to the adapter or replaced by flipper child 0. Coming back from a
 * detail screen with request code 10000 and RESULT_OK reloads the list, in case the article was
 * unfavorited there.
 */
package com.raltaro.activity.favorite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.raltaro.R;
import com.raltaro.activity.base.BaseSwipeBackActivity;
import com.raltaro.news.DataManager;
import com.raltaro.e.OnViewClickListener;
import com.raltaro.model.Article;
import com.raltaro.g.ToastUtil;
import com.raltaro.view.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class FavoritesActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    /**
     * Page name reported to analytics when the page starts and ends.
     */
    private final String pageName = "收藏夹";

    private ImageButton backButton;
    ViewFlipper flipper;
    private TextView deleteButton;
    private ListView listView;

    /**
     * Null until onCreate loads it; the storage call may return null or an empty list.
     */
    List<Article> favorites = null;
    /**
     * Created only when onCreate finds favorites; otherwise it stays null, so the listeners check
     * it before updating.
     */
    FavoritesAdapter adapter;

    private AdapterView.OnItemClickListener itemClickListener = new FavoriteItemClickListener(this);

    private OnViewClickListener dialogListener = new DeleteDialogListener(this);
    /**
     * Built on the first delete press and set back to null by DeleteDialogListener after each use.
     */
    ConfirmDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        initViews();
        favorites = DataManager.getCollections(this);
        if (favorites != null && favorites.size() > 0) {
            // Child 1 holds the list; child 0 is shown when there is nothing to list.
            flipper.setDisplayedChild(1);
            adapter = new FavoritesAdapter(this, favorites);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(itemClickListener);
        } else {
            flipper.setDisplayedChild(0);
        }
    }

    @Override
    protected void onResume() {
        /**友盟统计SDK**/
        super.onResume();
        // Page timing starts after super.onResume and ends in onPause, keeping the start and end
        // calls paired.
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        /**友盟统计SDK**/
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.fav_top_back);
        backButton.setOnClickListener(this);
        deleteButton = (TextView) findViewById(R.id.fav_top_del);
        deleteButton.setOnClickListener(this);
        flipper = (ViewFlipper) findViewById(R.id.fav_vf);
        listView = (ListView) findViewById(R.id.collect_listview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fav_top_back:
                finish();
                break;
            case R.id.fav_top_del:
                // Confirmation is offered only when there is something to clear; otherwise a toast
                // says there is no favorites data.
                if (favorites != null && favorites.size() > 0) {
                    if (dialog == null) {
                        // The same dialog is reused across presses while the field holds it.
                        dialog = new ConfirmDialog(this, dialogListener);
                    }
                    dialog.show();
                } else {
                    ToastUtil.showToast(this, "无收藏数据");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10000) {
            if (resultCode == Activity.RESULT_OK) {
                List<Article> list = DataManager.getCollections(this);
                // A change in size is taken as the sign that the detail screen changed favorites;
                // a list of the same size is left as it is.
                if (list != null && list.size() != favorites.size()) {
                    favorites = list;
                    if (adapter != null) {
                        adapter.updateItems(list);
                    }
                    // When the last favorite was removed, child 0 is shown, while the adapter
                    // keeps the empty list.
                    if (list.size() == 0) {
                        flipper.setDisplayedChild(0);
                    }
                }
            }
        }
    }

    public class FavoritesAdapter extends BaseAdapter {

        /**
         * Reference to the outer activity, used by DeleteFavoriteListener to reach the favorites
         * list and the flipper.
         */
        final FavoritesActivity activity = FavoritesActivity.this;
        Context context;
        private List<Article> items;
        private LayoutInflater inflater;

        public FavoritesAdapter(Context context, List<Article> items) {
            this.context = context;
            this.items = items;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Replaces the backing list reference and redraws; the list is not copied.
         */
        public void updateItems(List<Article> items) {
            this.items = items;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids change whenever items shift.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ItemViewHolder vh = null;

            // Each row is inflated once, and its child views are cached in a holder stored as the
            // tag; recycled rows reuse that holder.
            if (convertView == null) {
                vh = new ItemViewHolder();
                convertView = inflater.inflate(R.layout.collect_item, null);
                vh.idView = (TextView) convertView.findViewById(R.id.collect_item_id);
                vh.contentView = (TextView) convertView.findViewById(R.id.collect_item_content);
                vh.deleteView = (ImageView) convertView.findViewById(R.id.collect_item_del);
                convertView.setTag(vh);
            } else {
                vh = (ItemViewHolder) convertView.getTag();
            }

            Article article = items.get(position);
            // Rows are numbered in reverse: with 5 items, position 0 shows 5 and position 4 shows
            // 1.
            int number = items.size() - position;
            String title = article.getTitle();

            vh.idView.setText(number + "");
            vh.contentView.setText(title);
            // A new delete listener is set on each bind, so a recycled row deletes the article it
            // currently shows.
            vh.deleteView.setOnClickListener(new DeleteFavoriteListener(this, article));
            return convertView;
        }

        private class ItemViewHolder {
            // 收藏号
            private TextView idView;

            // 收藏内容
            private TextView contentView;

            // 删除按钮
            private ImageView deleteView;
        }
    }
}
