/*
 * Lets the user move news channels between a subscribed grid and an unsubscribed grid, then saves
 * both lists on exit. initData reads both lists from DataManager and gives each to its adapter. A
 * tap in either grid sets the channel's dingyue flag, appends the channel to the other adapter,
 * takes a snapshot of the tapped cell and posts a delayed task that receives the snapshot.
 * startMoveAnimation slides such a view across a full-window overlay and hands the end of the
 * animation to DropAnimationListener. finish writes the lists back only when a move, or a change
 * in the subscribed adapter, has occurred.
 */
package com.raltaro.activity.subscription;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltaro.R;
import com.raltaro.activity.base.BaseSwipeBackActivity;
import com.raltaro.g.ToastUtil;
import com.raltaro.model.Channel;
import com.raltaro.news.DataManager;

import java.util.List;

public class SubscriptionActivity extends BaseSwipeBackActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageButton backButton;
	DragGrid userGrid;
	OtherGridView otherGrid;
	List<Channel> userChannels;
	List<Channel> otherChannels;
	ReorderableAdapter userAdapter;
	CategoryAdapter otherAdapter;
	/**
	 * onItemClick ignores every tap while this is true, so a second move cannot start during one
	 * already running.
	 */
	boolean animating = false;
	/**
	 * Set on each move between grids; finish reads it together with the subscribed adapter's own
	 * flag.
	 */
	boolean changed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscription);

		initViews();
		initData();
	}

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.sub_top_back);
		backButton.setOnClickListener(this);
		userGrid = (DragGrid) findViewById(R.id.userGridView);
		otherGrid = (OtherGridView) findViewById(R.id.otherGridView);
	}

	private void initData() {
		userChannels = DataManager.getSubscribedTypes(this);
		otherChannels = DataManager.getUnsubscribedTypes(this);
		userAdapter = new ReorderableAdapter(this, userChannels);
		userGrid.setAdapter(userAdapter);
		otherAdapter = new CategoryAdapter(this, otherChannels);
		otherGrid.setAdapter(otherAdapter);
		otherGrid.setOnItemClickListener(this);
		userGrid.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sub_top_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!animating) {
			switch (parent.getId()) {
			case R.id.userGridView:
				int count = parent.getAdapter().getCount();
				// At least three channels are needed to remove one, so two always remain: with 3
				// the move goes ahead, while with 2 a toast is shown and nothing changes.
				if (count > 2) {
					ImageView moveImageView = createDragImage(view);
					if (moveImageView != null) {
						TextView clickTextView = (TextView) view
								.findViewById(R.id.text_item);
						int[] startLocation = new int[2];
						// Window coordinates of the tapped label, used as the start point of the
						// move.
						clickTextView.getLocationInWindow(startLocation);
						Channel channel = ((ReorderableAdapter) parent
								.getAdapter()).getCategory(position);
						// The flag and the target adapter are updated at once, before the delayed
						// task runs 50 ms later with the snapshot, start point, channel and
						// clicked position.
						channel.setDingyue(0);
						otherAdapter.setShowLast(false);
						otherAdapter.addCategory(channel);
						new Handler().postDelayed(new MyChannelDragTask(this,
								moveImageView, startLocation, channel,
								position), 50);
						changed = true;
					}
				} else {
					ToastUtil.showToast(this, "至少保留两个分类");
				}
				break;
			case R.id.otherGridView:
				ImageView moveImageView = createDragImage(view);
				if (moveImageView != null) {
					TextView clickTextView = (TextView) view
							.findViewById(R.id.text_item);
					int[] startLocation = new int[2];
					clickTextView.getLocationInWindow(startLocation);
					Channel channel = ((CategoryAdapter) parent.getAdapter())
							.getCategory(position);
					// This is the mirror of the branch above: the flag is set to 1 and the channel
					// goes to the subscribed adapter. There is no minimum count here.
					channel.setDingyue(1);
					userAdapter.setShowLast(false);
					userAdapter.addCategory(channel);
					new Handler().postDelayed(new SubscribedDragTask(this,
							moveImageView, startLocation, channel, position),
							50);
					changed = true;
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Puts moveView in a new overlay at its current window position, then animates it from
	 * startLocation to endLocation over 300 ms. The offsets apply relative to where the view sits
	 * in the overlay. With fill-after off, the view does not stay at the end point, and the
	 * listener receives the overlay, the view and the tapped grid.
	 */
	final void startMoveAnimation(View moveView, int[] startLocation,
			int[] endLocation, Channel channel, GridView clickGridView) {
		int[] initLocation = new int[2];
		moveView.getLocationInWindow(initLocation);
		ViewGroup moveViewGroup = createOverlay();
		moveView = addToOverlay(moveViewGroup, moveView, initLocation);
		TranslateAnimation moveAnimation = new TranslateAnimation(
				startLocation[0], endLocation[0], startLocation[1],
				endLocation[1]);
		moveAnimation.setDuration(300L);
		AnimationSet moveAnimationSet = new AnimationSet(true);
		moveAnimationSet.setFillAfter(false);
		moveAnimationSet.addAnimation(moveAnimation);
		moveView.startAnimation(moveAnimationSet);
		moveAnimationSet
				.setAnimationListener(new DropAnimationListener(this,
						moveViewGroup, moveView, clickGridView));
	}

	private ImageView createDragImage(View view) {
		// The old cache is destroyed first so the snapshot shows the cell as it is now. The bitmap
		// is copied before caching is switched off, because switching it off destroys the cache.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		ImageView iv = new ImageView(this);
		iv.setImageBitmap(cache);
		return iv;
	}

	/**
	 * The view's left and top margins in the LinearLayout overlay are set to initLocation, which
	 * places it at that window position.
	 */
	private View addToOverlay(ViewGroup viewGroup, View view,
			int[] initLocation) {
		int x = initLocation[0];
		int y = initLocation[1];
		viewGroup.addView(view);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	/**
	 * A new match-parent layout on the window's decor view, so the moving snapshot draws above
	 * both grids. Each call adds another overlay.
	 */
	private ViewGroup createOverlay() {
		ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
		LinearLayout overlay = new LinearLayout(this);
		overlay.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		decorView.addView(overlay);
		return overlay;
	}

	private void saveChannels() {
		DataManager.replaceNewsTypes(this, userChannels, otherChannels);
	}

	@Override
	public void finish() {
		// Both lists are saved and RESULT_OK is set only when something changed. The result is set
		// before super.finish so the caller receives it.
		if (changed || userAdapter.changed) {
			saveChannels();
			setResult(Activity.RESULT_OK);
		}
		super.finish();
	}
}
