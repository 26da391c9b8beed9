/*
 * Runs the camera's filter picker panel. It shows a horizontal row of filter sets; tapping a set
 * swaps in a row of that set's filters and an intensity seek bar. popupFilter slides and fades the
 * whole panel in or out. setFilterRecyclerView must run before anything else, because it binds the
 * views, layout managers and adapters that every other method uses. The selected filter and the
 * index of its set are shared by all holders, passed to subclasses through setFilter, and saved to
 * the activity's filter factory in onPause. Downloadable filters start downloading when tapped,
 * and one-off tip views are added under tags and removed after five seconds.
 */
package com.prisario.cameratab.module;

import collection.CollectionUtils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import camera.pro.video.beauty.camera.R;

import com.prisario.cameratab.App;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.utils.CenterLinearLayoutManager;
import com.prisario.cameratab.views.NumberSeekBar;
import com.prisario.photoeditor.model.download.DownloadHelper;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.utils.RecyclerViewUtils;
import com.lb.library.DensityUtil;
import com.lb.library.NetworkUtil;
import com.lb.library.RtlUtils;
import com.lb.library.SimpleAnimatorListener;
import com.lb.library.ToastUtil;

import app.camera.capture.CameraPreferences;
import app.filter.FilterManager;
import filter.CameraFilter;
import filter.DownloadableFilter;
import category.FilterSet;
import downloader.DownloadListener;
import downloader.DownloadManager;

import java.util.List;
import java.util.Set;

public abstract class FilterUI extends CommonUI {
    /**
     * Payload passed to notifyItemChanged. The adapters only check that the payload list is
     * non-empty, and if so they refresh just the border highlight instead of doing a full rebind.
     */
    private static final int UPDATE_BORDER = 1;
    /**
     * Posted with a 5000 ms delay after tip 1 is added. It finds the tip by tag, so it does
     * nothing if dismissTips already removed the tip. It is kept as a field so removeCallbacks can
     * cancel this same instance.
     */
    private final Runnable dismissTip1Callback = new Runnable() {
        @Override
        public void run() {
            View tip1 = filterParentView.findViewWithTag(R.string.add_filter_to_favorite_tip1);
            if (tip1 != null) {
                filterParentView.removeView(tip1);
            }
        }
    };
    /**
     * Same as the tip 1 callback, but for the tip that showTip2 adds under the tip 2 tag.
     */
    private final Runnable dismissTip2Callback = new Runnable() {
        @Override
        public void run() {
            View tip2 = filterParentView.findViewWithTag(R.string.add_filter_to_favorite_tip2);
            if (tip2 != null) {
                filterParentView.removeView(tip2);
            }
        }
    };
    private FrameLayout filterParentView;
    /**
     * filterSetCenterLM scrolls the set row and filterCenterLM scrolls the filter row. Both are
     * replaced each time setFilterRecyclerView runs.
     */
    private CenterLinearLayoutManager filterSetCenterLM, filterCenterLM;
    /**
     * Built lazily on the first show or hide and then reused. The translation distances are
     * therefore fixed by the layout as it was measured on that first run.
     */
    private AnimatorSet showAnimator, hideAnimator;
    protected RecyclerView mFilterSetRecyclerView, mFilterRecyclerView;
    protected View mFilterRootLayout, filterLayout, mSeekBarLayout;
    protected TextView tvProgress;
    protected NumberSeekBar mFilterSeekBar;
    protected FilterSetAdapter mFilterSetAdapter;
    protected FilterAdapter filterAdapter;
    /**
     * 当前选中滤镜
     */
    private CameraFilter mCurrentFilter;
    /**
     * The factory's default filter. It serves as the choice for set 0. Identity comparisons
     * against it decide whether the seek bar is shown and whether the saved intensity is restored.
     */
    protected CameraFilter originalFilter;
    /**
     * 当前滤镜集位置
     */
    protected int filterSetPosition, filterSetOpenedPosition;
    /**
     * recyclerview item之间成员,2dp
     */
    private int space;

    /**
     * Restores the selection that onPause stored in the factory. filterSetPosition is the set
     * holding the selected filter (the one drawn with a border). It is distinct from
     * filterSetOpenedPosition, the set whose filters are currently listed. When the factory has no
     * selected filter, the default filter is used.
     */
    public FilterUI(CameraActivity activity, ViewGroup viewGroup) {
        super(activity, viewGroup);
        filterSetPosition = activity.getCameraFilterFactory().getSelectedIndex();
        originalFilter = activity.getCameraFilterFactory().getDefaultFilter();
        mCurrentFilter = activity.getCameraFilterFactory().getSelectedFilter();
        if (mCurrentFilter == null) {
            mCurrentFilter = originalFilter;
        }
    }

    /**
     * Returns true whenever the panel was visible. This holds even if popupFilter drops the
     * request because an animation is still running.
     */
    public boolean closeFilterPopup() {
        if (isFilterRecyclerViewVisible()) {
            popupFilter();
            return true;
        }
        return false;
    }

    /**
     * Cancels the pending auto-dismiss before removing each tip, so a stale callback never runs
     * later. filterParentView is assigned only in setFilterRecyclerView, so that call must come
     * first.
     */
    public void dismissTips() {
        View tip1 = filterParentView.findViewWithTag(R.string.add_filter_to_favorite_tip1);
        View tip2 = filterParentView.findViewWithTag(R.string.add_filter_to_favorite_tip2);
        if (tip1 != null) {
            filterParentView.removeCallbacks(dismissTip1Callback);
            filterParentView.removeView(tip1);
        }
        if (tip2 != null) {
            filterParentView.removeCallbacks(dismissTip2Callback);
            filterParentView.removeView(tip2);
        }
    }

    public CameraFilter getCurrentFilter() {
        return mCurrentFilter;
    }

    public View getFilterRecycler() {
        return mFilterRootLayout;
    }

    /**
     * During a show, the panel becomes VISIBLE in onAnimationStart. During a hide, it stays
     * VISIBLE until the animation ends, so this reports visible for the whole hide transition.
     */
    public boolean isFilterRecyclerViewVisible() {
        return mFilterRootLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Handles only the filter-row state. It returns to the set row, hides the seek bar and returns
     * true. When the set row is already showing, it returns false and changes nothing.
     */
    public boolean onCloseFilter() {
        // 在滤镜选择界面
        if (filterLayout.getVisibility() == View.VISIBLE) {
            RecyclerViewUtils.switchVisibility(mFilterSetRecyclerView, filterLayout);
            mSeekBarLayout.setVisibility(View.INVISIBLE);
            dismissTips();
            // 显示添加收藏提示框
            if (CameraPreferences.getInstance().isShowFavoriteTips()) {
                Set<String> set = mActivity.getCameraFilterFactory().getFavoriteKeys();
                if (!CameraPreferences.getInstance().isShowFilterAddToFavorite() && !CollectionUtils.isEmpty(set)) {
                    // The distance from the panel's top edge to the screen bottom, which places
                    // the tip just above the panel. For example, screenHeight 2000 and panel Y
                    // 1600 give 400.
                    int bottomMargin = (int) (App.screenHeight - mFilterRootLayout.getY());
                    showTip2(bottomMargin);
                    filterSetCenterLM.smoothScrollToCenter(0);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 滤镜界面显示状态改变,true代表显示
     *
     * @param visible
     */
    protected abstract void onFilterLayoutVisibleChanged(boolean visible);

    /**
     * Writes back the two values the constructor reads, so a later instance starts on the same
     * filter and set.
     */
    public void onPause() {
        mActivity.getCameraFilterFactory().setSelectedFilter(mCurrentFilter);
        mActivity.getCameraFilterFactory().setSelectedIndex(filterSetPosition);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Handles only the filter seek bar; other seek bars go to CommonUI. A programmatic
        // setProgress that changes the value also reaches this method, so setting a filter's saved
        // intensity writes it back onto that filter.
        if (seekBar.getId() == R.id.filter_seek_bar) {
            tvProgress.setText(String.valueOf(progress));
            mCurrentFilter.setIntensity(progress);
        } else {
            super.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.filter_seek_bar) {
            // Toggles NumberSeekBar's animation state for the length of a drag on the filter seek
            // bar.
            mFilterSeekBar.animStart(true);
        } else {
            super.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.filter_seek_bar) {
            mFilterSeekBar.animStart(false);
        } else {
            super.onStopTrackingTouch(seekBar);
        }
    }

    /**
     * Toggles the panel. Calls made while either animator is running are dropped, so taps during
     * the 200 ms transition have no effect.
     */
    public void popupFilter() {
        if (hideAnimator != null && hideAnimator.isRunning()) {
            return;
        }
        if (showAnimator != null && showAnimator.isRunning()) {
            return;
        }
        // 当前为显示状态
        if (isFilterRecyclerViewVisible()) {
            if (hideAnimator == null) {
                // Runs from minus the gap between the panel's bottom edge and the screen bottom
                // back to 0. The gap is measured on the first hide. For example, screenHeight
                // 2000, Y 1500 and height 300 animate from -200 to 0.
                ObjectAnimator translationY = ObjectAnimator.ofFloat(mFilterRootLayout, "translationY", -(App.screenHeight - mFilterRootLayout.getY() - mFilterRootLayout.getHeight()), 0);
                ObjectAnimator alpha = ObjectAnimator.ofFloat(mFilterRootLayout, "alpha", 1, 0);
                hideAnimator = new AnimatorSet();
                hideAnimator.setDuration(200);
                hideAnimator.playTogether(translationY, alpha);
            }
            // A new listener is added on every hide and removed in onAnimationEnd, so each run has
            // exactly one listener.
            hideAnimator.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    mFilterRootLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mFilterRootLayout.setVisibility(View.GONE);
                    // If the filter row was open, switches back to the set row so the next show
                    // starts with the sets.
                    if (filterLayout.getVisibility() == View.VISIBLE) {
                        RecyclerViewUtils.switchVisibility(mFilterSetRecyclerView, filterLayout);
                    }
                    hideAnimator.removeAllListeners();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The seek bar is positioned by its own bottom margin rather than moving with
                    // the panel, so it is hidden as soon as the panel starts leaving.
                    if (mSeekBarLayout.getVisibility() == View.VISIBLE) {
                        mSeekBarLayout.setVisibility(View.INVISIBLE);
                    }
                }
            });
            hideAnimator.start();
            onFilterLayoutVisibleChanged(false);
        } else {
            if (showAnimator == null) {
                // The panel rises by the activity's switch-module view height minus 4 dp. For
                // example, at density 3 a 180 px height gives a lift of 168 px.
                int bottom = mActivity.getSwitchModuleViewHeight() - DensityUtil.dp2px(mActivity, 4);
                ObjectAnimator translationY = ObjectAnimator.ofFloat(mFilterRootLayout, "translationY", 0, -bottom);
                ObjectAnimator alpha = ObjectAnimator.ofFloat(mFilterRootLayout, "alpha", 0, 1);
                showAnimator = new AnimatorSet();
                showAnimator.setDuration(200);
                showAnimator.playTogether(translationY, alpha);
            }
            showAnimator.addListener(new SimpleAnimatorListener() {
                // Set on each listener instance in onAnimationStart. It is read in onAnimationEnd,
                // once the seek bar margin that tip 2 reuses is known.
                boolean showTip = false;
                @Override
                public void onAnimationEnd(Animator animation) {
                    // 设置seekbar位置
                    FrameLayout.LayoutParams seekbarLP = (FrameLayout.LayoutParams)
                            mSeekBarLayout.getLayoutParams();
                    // Measured after the rise finishes, so the seek bar sits right above the
                    // panel's final position. For example, screenHeight 2000 and Y 1500 give 500.
                    seekbarLP.bottomMargin = (int) (App.screenHeight - mFilterRootLayout.getY());
                    mSeekBarLayout.setLayoutParams(seekbarLP);
                    if (showTip) {
                        showTip2(seekbarLP.bottomMargin);
                    }
                    showAnimator.removeAllListeners();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // The panel must be VISIBLE before the translation and fade play, otherwise
                    // nothing is drawn during the show.
                    mFilterRootLayout.setVisibility(View.VISIBLE);
                    
                    if (CameraPreferences.getInstance().isShowFavoriteTips()) {
                        Set<String> set = mActivity.getCameraFilterFactory().getFavoriteKeys();
                        if (!CameraPreferences.getInstance().isShowFilterAddToFavorite() && !CollectionUtils.isEmpty(set)) {
                            showTip = true;
                        }
                    }
                    
                    // Centers the set that holds the selected filter. When tip 2 is about to
                    // appear, it scrolls to the first item instead.
                    filterSetCenterLM.smoothScrollToCenter(!showTip ? filterSetPosition : 0);
                }
            });
            showAnimator.start();
            onFilterLayoutVisibleChanged(true);
        }
    }

    /**
     * Implemented by subclasses to apply the filter. It is called on setup, when a filter cell is
     * tapped, and when set 0 resets to the default.
     */
    protected abstract void setFilter(CameraFilter filter);

    /**
     * Assigns every view field, so it must run before any other UI method. The item-decoration
     * count checks stop decorations from stacking on repeat calls. Layout managers and adapters,
     * however, are replaced every time.
     */
    public void setFilterRecyclerView(View root) {
        setFilter(mCurrentFilter);
        tvProgress = root.findViewById(R.id.tv_progress);
        mSeekBarLayout = root.findViewById(R.id.seekBar_layout);
        mFilterSeekBar = root.findViewById(R.id.filter_seek_bar);
        mFilterSeekBar.setOnSeekBarChangeListener(this);
        // Identity comparison. The saved intensity is pushed into the seek bar only when a
        // non-default filter is selected.
        if (mCurrentFilter != originalFilter) {
            mFilterSeekBar.setProgress(mCurrentFilter.getIntensity());
        }
        filterParentView = root.findViewById(R.id.filter_parent_view);

        mFilterRootLayout = root.findViewById(R.id.recycler_view_root);
        filterLayout = root.findViewById(R.id.filter_layout);
        mFilterSetRecyclerView = root.findViewById(R.id.filter_set_recyclerview);
        space = DensityUtil.dp2px(mActivity, 2);
        if (mFilterSetRecyclerView.getItemDecorationCount() == 0) {
            mFilterSetRecyclerView.addItemDecoration(new SpaceItemDecoration());
        }
        filterSetCenterLM = new CenterLinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mFilterSetRecyclerView.setLayoutManager(filterSetCenterLM);
        mFilterSetAdapter = new FilterSetAdapter();
        mFilterSetRecyclerView.setAdapter(mFilterSetAdapter);

        mFilterRecyclerView = root.findViewById(R.id.filter_recyclerview);
        if (mFilterRecyclerView.getItemDecorationCount() == 0) {
            final int firstItemMargin = DensityUtil.dp2px(mActivity, 56);
            // The first cell's leading offset is overwritten rather than added to. It becomes 56
            // dp in place of the base 2×space. For example, at density 3 that is 168 px instead of
            // 12 px.
            mFilterRecyclerView.addItemDecoration(new SpaceItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int pos = parent.getChildAdapterPosition(view);
                    if (pos == 0) {
                        // In RTL the leading side is the right edge, so the large margin moves
                        // there.
                        if (rtl) {
                            outRect.right = firstItemMargin;
                        } else {
                            outRect.left = firstItemMargin;
                        }
                    }
                }
            });
        }
        filterCenterLM = new CenterLinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mFilterRecyclerView.setLayoutManager(filterCenterLM);
        filterAdapter = new FilterAdapter();
        mFilterRecyclerView.setAdapter(filterAdapter);
    }

    /**
     * Clears the favorite-tips flag before anything else, so callers checking that flag show the
     * tip at most once. The tip is removed after 5 s or by dismissTips.
     */
    public void showTip2(int bottomMargin) {
        CameraPreferences.getInstance().setShowFavoriteTips(false);
        View tip2 = LayoutInflater.from(mActivity).inflate(R.layout.filter_tips2_layout, null);
        tip2.setTag(R.string.add_filter_to_favorite_tip2);
        TextView textView = tip2.findViewById(R.id.tips2_text_view);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        lp.bottomMargin = bottomMargin;
        Drawable background = ContextCompat.getDrawable(mActivity, R.drawable.dialog_fillet_bg);
        // Multiplies each color channel of the background by the given color and adds 1. Tip 1
        // applies the same tint.
        background.setColorFilter(new LightingColorFilter(0xFFFFC219, 1));
        textView.setBackground(background);

        View triangle = tip2.findViewById(R.id.tips2_triangle_view);
        LinearLayout.LayoutParams triangleLP = (LinearLayout.LayoutParams) triangle.getLayoutParams();
        // The tip's triangle is pushed in from the start edge by two item spacings plus 75.6 dp.
        triangleLP.setMarginStart(2 * space + DensityUtil.dp2px(mActivity, 75.6f));
        triangle.setLayoutParams(triangleLP);

        filterParentView.addView(tip2, lp);
        filterParentView.postDelayed(dismissTip2Callback, 5000);
    }

    /**
     * Reloads the set list from the factory and rebinds the current filter cells. The filter list
     * itself is not refetched.
     */
    public void updateFilterList() {
        mFilterSetAdapter.updateFilterSets();
        filterAdapter.notifyDataSetChanged();
    }

    /**
     * One filter cell. downloadUrl remembers the URL of the filter currently bound, so that
     * download events can be matched to this cell.
     */
    private class FilterHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            DownloadListener, View.OnLongClickListener {
        private final DownloadProgressView mProgressView;
        private final View mFavoriteStar;
        private final TextView mFilterName;
        private final ImageView mFilterThumb, frame;
        private String downloadUrl;

        FilterHolder(View itemView) {
            super(itemView);
            mFilterThumb = itemView.findViewById(R.id.filter_thumb);
            frame = itemView.findViewById(R.id.frame);
            mFilterName = itemView.findViewById(R.id.filter_name);
            mProgressView = itemView.findViewById(R.id.download_progress);
            mFavoriteStar = itemView.findViewById(R.id.favorite_star);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        /**
         * Locates the selected filter with indexOf, which uses equals. It highlights only the
         * matching position. When the selected filter belongs to another set, indexOf returns -1
         * and no cell is highlighted.
         */
        private void setUpBorder(int position) {
            int p = filterAdapter.filters.indexOf(mCurrentFilter);
            if (p == position) {
                frame.setVisibility(View.VISIBLE);
                mFilterName.setTextColor(ContextCompat.getColor(mActivity, R.color.colorAccent));
            } else {
                frame.setVisibility(View.GONE);
                mFilterName.setTextColor(ContextCompat.getColor(mActivity, R.color.text_color));
            }
        }

        public void bind(int position) {
            // The frame is tinted with the color of the set being browsed, not the set holding the
            // selection.
            frame.setBackgroundColor(mFilterSetAdapter.filterSets.get(filterSetOpenedPosition).getColor());
            setUpBorder(position);
            // update mProgressView
            CameraFilter filter = filterAdapter.filters.get(position);
            // Filters without a download URL keep the value 3. onLongClick requires that same
            // value before it toggles a favorite.
            int state = 3;
            if (filter instanceof DownloadableFilter) {
                downloadUrl = ((DownloadableFilter) filter).getDownloadUrl();
                if (downloadUrl != null) {
                    state = DownloadHelper.getDownloadState(downloadUrl);
                    if (downloadUrl != null) {
                        // Registers this holder with the download manager for the bound URL. The
                        // download callbacks below ignore any key that is not the current URL.
                        DownloadManager.addListener(downloadUrl, this);
                    }
                }
            } else {
                downloadUrl = null;
            }
            mProgressView.setState(state);

            // update state and image
            int thumb = filter.getThumb();
            mFilterThumb.setImageResource(thumb);
            FilterManager factory = mActivity.getCameraFilterFactory();
            int nameRes = factory.getFilterNameRes(thumb);
            // Used when the factory has no name resource for the thumb. The name is built from the
            // set prefix and a two-digit, 1-based index; for example, prefix "F" at position 4
            // gives "F-05".
            if (nameRes == 0) {
                String name = mFilterSetAdapter.filterSets.get(filterSetOpenedPosition).getNamePrefix() + "-" + String.format("%02d", position + 1);
                mFilterName.setText(name);
            } else {
                mFilterName.setText(nameRes);
            }

            // The star's visibility is also the state onLongClick reads to decide which way to
            // toggle the favorite.
            mFavoriteStar.setVisibility(factory.isFavorite(filter.getName()) ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            // Tapping the already-selected filter does nothing. For downloadable filters, states 1
            // and 2 ignore the tap. State 0 starts a download, or shows a toast when there is no
            // network, and selects nothing, so the user taps again once the download finishes.
            CameraFilter filter = filterAdapter.filters.get(getAdapterPosition());
            if (mCurrentFilter.equals(filter)) {
                return;
            }
            if (filter instanceof DownloadableFilter) {
                DownloadableFilter downloadableFilter = (DownloadableFilter) filter;
                String downloadUrl = downloadableFilter.getDownloadUrl();
                if (downloadUrl != null) {
                    int state = DownloadHelper.getDownloadState(downloadUrl);
                    if (state == 2
                            || state == 1) {
                        return;
                    }
                    if (state == 0) {
                        if (NetworkUtil.isAvailable(mActivity)) {
                            mProgressView.setState(1);
                            DownloadHelper.startDownload(downloadableFilter.getDownloadUrl(), this);
                            return;
                        } else {
                            ToastUtil.show(mActivity, R.string.p_network_request_exception, Toast.LENGTH_SHORT);
                            return;
                        }
                    }
                }
            }
            // Must run before mCurrentFilter is reassigned, because it locates the previously
            // highlighted cell by the old value.
            filterAdapter.notifyItemChanged(filterAdapter.filters.indexOf(mCurrentFilter), UPDATE_BORDER);
            mCurrentFilter = filter;
            mSeekBarLayout.setVisibility(View.VISIBLE);
            mFilterSeekBar.setProgress(mCurrentFilter.getIntensity());
            setFilter(mCurrentFilter);
            filterAdapter.notifyItemChanged(getAdapterPosition(), UPDATE_BORDER);
            // Moves the set border when the pick comes from a different set. For example, with
            // selection in set 3 and set 5 open, filterSetPosition becomes 5 and sets 3 and 5 are
            // refreshed.
            if (filterSetPosition != filterSetOpenedPosition) {
                int p = filterSetPosition;
                filterSetPosition = filterSetOpenedPosition;
                mFilterSetAdapter.notifyItemChanged(p, UPDATE_BORDER);
                mFilterSetAdapter.notifyItemChanged(filterSetPosition, UPDATE_BORDER);
            }
        }

        @Override
        public void onDownloadEnd(String key, int state) {
            // Holders are recycled and stay registered as listeners, so events count only when the
            // key matches the URL of the filter currently bound.
            if (downloadUrl != null && downloadUrl.equals(key)) {
                // End state 2 resets the view to 0 and shows the failure message. End state 0 sets
                // 3, the value that lets long press work. Any other end state resets the view to
                // 0.
                if (state == 2) {
                    this.mProgressView.setState(0);
                    DownloadHelper.showDownloadFailed(mActivity);
                } else {
                    this.mProgressView.setState(state == 0
                            ? 3
                            : 0);
                }
            }
        }

        @Override
        public void onDownloadProgress(String key, long progress,
                                       long total) {
            if (downloadUrl != null && downloadUrl.equals(key)) {
                this.mProgressView.setState(2);
                // Casting to float before dividing avoids integer division; for example, 512 of
                // 1024 gives 0.5.
                this.mProgressView.setProgress((float) progress / total);
            }
        }

        @Override
        public void onDownloadStart(String key) {
            if (downloadUrl != null && downloadUrl.equals(key)) {
                // A starting download shows the same state as one in progress, with an empty bar.
                this.mProgressView.setState(2);
                this.mProgressView.setProgress(0f);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Only cells whose progress view is in state 3 accept a long press. Other states
            // return false, so the click handling proceeds as usual.
            int state = mProgressView.getState();
            if (state == 3) {
                CameraFilter filter = filterAdapter.filters.get(getAdapterPosition());
                // Flips the favorite relative to the star currently shown.
                mActivity.getCameraFilterFactory().setFavorite(filter.getName(), mFavoriteStar.getVisibility() != View.VISIBLE);
                // In set 1, whose visibility follows the favorite keys, the toggled filter is
                // removed from the list. If it was the selected filter, the border moves to the
                // category the factory reports for it. When the list empties, the view returns to
                // the set row.
                if (filterSetOpenedPosition == 1) {
                    if (getAdapterPosition() == 0) {
                        itemView.setAlpha(0.0f);
                    }
                    if (filter.equals(mCurrentFilter)) {
                        int p = filterSetPosition;
                        filterSetPosition = mActivity.getCameraFilterFactory().getFilterCategory(mCurrentFilter);
                        mFilterSetAdapter.notifyItemChanged(p, UPDATE_BORDER);
                        mFilterSetAdapter.notifyItemChanged(filterSetPosition, UPDATE_BORDER);
                    }
                    filterAdapter.filters.remove(getAdapterPosition());
                    filterAdapter.notifyItemRemoved(getAdapterPosition());
                    if (filterAdapter.filters.size() == 0) {
                        onCloseFilter();
                    }
                } else {
                    filterAdapter.notifyItemChanged(getAdapterPosition());
                }
                // Full rebind, so set 1 grows or collapses to match the updated favorite keys.
                mFilterSetAdapter.notifyDataSetChanged();
                return true;
            }
            return false;
        }
    }

    private class FilterAdapter extends RecyclerView.Adapter<FilterHolder> {
        /**
         * Null until setFilters is called; getItemCount reports 0 until then.
         */
        private List<CameraFilter> filters;

        public FilterAdapter() {
        }

        @Override
        public void onBindViewHolder(@NonNull FilterHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(@NonNull FilterHolder holder, int position, @NonNull List<Object> payloads) {
            // An empty payload list means a full bind. Any payload, such as UPDATE_BORDER,
            // refreshes only the highlight.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.setUpBorder(position);
            }
        }

        @NonNull
        @Override
        public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FilterHolder(LayoutInflater.from(mActivity).inflate(R.layout.camera_filter_item, parent, false));
        }

        public void setFilters(List<CameraFilter> filters) {
            this.filters = filters;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return filters == null ? 0 : filters.size();
        }
    }

    /**
     * One set cell. Position 0 resets to the default filter; every other position opens that set's
     * filter row.
     */
    private class FilterSetHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mFilterSetThumb;
        private TextView mFilterSetName;

        public FilterSetHolder(View v) {
            super(v);
            v.setOnClickListener(this);
            mFilterSetThumb = v.findViewById(R.id.filter_set_thumb);
            mFilterSetName = v.findViewById(R.id.filter_set_name);
        }

        public void bind(int position) {
            FilterSet filterSet = mFilterSetAdapter.filterSets.get(position);
            mFilterSetThumb.setImageResource(filterSet.getThumb());
            mFilterSetName.setText(filterSet.getName());
            mFilterSetName.setBackgroundColor(filterSet.getColor());
            setUpBorder(position);
            boolean visible = true;
            // Set 1 is shown only when there is at least one favorite key. Otherwise it collapses
            // to zero width.
            if (position == 1) {
                Set<String> favoriteFilters = mActivity.getCameraFilterFactory().getFavoriteKeys();
                visible = favoriteFilters != null && favoriteFilters.size() > 0;
            }
            setVisibility(visible);
        }

        @Override
        public void onClick(View v) {
            // Set 0 restores the default filter and hides the seek bar instead of opening a filter
            // row. Tapping it again while already selected does nothing.
            if (getAdapterPosition() == 0) {
                if (filterSetPosition == 0) return;
                mCurrentFilter = originalFilter;
                mSeekBarLayout.setVisibility(View.INVISIBLE);
                mFilterSeekBar.setProgress(mCurrentFilter.getIntensity());
                setFilter(originalFilter);
                mFilterSetAdapter.notifyItemChanged(filterSetPosition, UPDATE_BORDER);
                filterSetPosition = 0;
                mFilterSetAdapter.notifyItemChanged(filterSetPosition, UPDATE_BORDER);
                return;
            }
            // When the set opens, the seek bar appears only if a non-default filter is already
            // selected.
            if (mCurrentFilter != originalFilter) {
                mSeekBarLayout.setVisibility(View.VISIBLE);
            }
            filterAdapter.setFilters(mActivity.getCameraFilterFactory().getFiltersByCategory(getAdapterPosition()));
            filterSetOpenedPosition = getAdapterPosition();
            RecyclerViewUtils.switchVisibility(mFilterSetRecyclerView, filterLayout);
            // 滚动recyclerView
            int filterPosition = filterAdapter.filters.indexOf(mCurrentFilter);
            mFilterRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    filterCenterLM.smoothScrollToCenter(Math.max(filterPosition, 0));
                }
            });

            // Tip 1 is a one-off: its flag is cleared before the tip is built, so it never appears
            // twice.
            if (!CameraPreferences.getInstance().isShowFilterAddToFavorite()) {
                return;
            }
            CameraPreferences.getInstance().setShowFilterAddToFavorite(false);
            TextView textView = new TextView(mActivity);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            int m = DensityUtil.dp2px(mActivity, 12);
            // Sits 12 dp above the panel's top edge. For example, screenHeight 2000, Y 1600 and m
            // 36 px give 436.
            layoutParams.bottomMargin = (int) (App.screenHeight - mFilterRootLayout.getY()) + m;
            layoutParams.rightMargin = m;
            layoutParams.leftMargin = m;
            textView.setPadding(2 * m, m, 2 * m, m);
            textView.setText(R.string.add_filter_to_favorite_tip1);
            Drawable background = ContextCompat.getDrawable(mActivity, R.drawable.dialog_fillet_bg);
            background.setColorFilter(new LightingColorFilter(0xFFFFC219, 1));
            textView.setBackground(background);
            textView.setTextSize(12);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            textView.setTag(R.string.add_filter_to_favorite_tip1);
            textView.setShadowLayer(1, 1, 1, 0x4d000000);

            filterParentView.addView(textView, layoutParams);
            filterParentView.postDelayed(dismissTip1Callback, 5000);
        }

        /**
         * The border is the item's foreground drawable, which requires the item layout root to be
         * a FrameLayout. All bordered cells share the adapter's single drawable.
         */
        public void setUpBorder(int position) {
            ((FrameLayout) itemView).setForeground((
                    filterSetPosition == position ? mFilterSetAdapter.borderDrawable : null));
        }

        /**
         * Setting GONE alone would leave the width reserved, so the width is also set to 0.
         * Showing the item restores a fixed 56 dp width.
         */
        public void setVisibility(boolean visibility) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (visibility) {
                layoutParams.width = DensityUtil.dp2px(mActivity, 56);
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                layoutParams.width = 0;
            }
            itemView.setLayoutParams(layoutParams);
        }
    }

    private class FilterSetAdapter extends RecyclerView.Adapter<FilterSetHolder> {
        /**
         * Loaded from the factory when the adapter is created, and reloaded only by
         * updateFilterSets.
         */
        private List<FilterSet> filterSets = mActivity.getCameraFilterFactory().getFilterSets();
        private Drawable borderDrawable = ContextCompat.getDrawable(mActivity, R.drawable.selector_border);

        FilterSetAdapter() {
        }

        @Override
        public void onBindViewHolder(@NonNull FilterSetHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(@NonNull FilterSetHolder holder, int position, @NonNull List<Object> payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.setUpBorder(position);
            }
        }

        @NonNull
        @Override
        public FilterSetHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FilterSetHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_photo_edit_filter_set, parent, false));
        }

        public void updateFilterSets() {
            filterSets = mActivity.getCameraFilterFactory().getFilterSets();
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return filterSets.size();
        }
    }

    /**
     * Puts space on each side of every item and doubles it at the two outer ends, mirrored in RTL.
     * For example, with a space of 6 px, the first item gets 12 px leading and 6 px trailing,
     * middle items 6 px each side, and the last item 6 px leading and 12 px trailing.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        protected final boolean rtl = RtlUtils.isRtl(mActivity);

        public SpaceItemDecoration() {
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // GONE items, such as a collapsed set 1, get zero offsets so they leave no gap.
            if (view.getVisibility() == View.GONE) {
                return;
            }
            outRect.left = space;
            outRect.right = space;
            int pos = parent.getChildAdapterPosition(view);
            int lastPosition = parent.getAdapter().getItemCount() - 1;
            if (pos == 0) {
                if (rtl) {
                    outRect.right += space;
                } else {
                    outRect.left += space;
                }
            }
            if (pos == lastPosition) {
                if (rtl) {
                    outRect.left += space;
                } else {
                    outRect.right += space;
                }
            }
        }
    }
}
