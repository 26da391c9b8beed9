/*
 * A horizontal list of camera modes, read from the comma-separated module item preference, that
 * snaps the chosen mode to the center and draws a white rounded outline there. The selected index
 * lives in the SnapScrollListener that startModule creates. The adapter, draw and fling(boolean)
 * all read that listener, so startModule must run before they are used. Taps, swipes passed in
 * through fling(boolean), and scroll settling all write the mode name to CameraPreferences and
 * call onModuleSelectedDoBlur on the CameraActivity. Touches and mode changes are ignored while
 * the camera controller is busy or the activity is capturing.
 */
package com.prisario.cameratab.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import camera.pro.video.beauty.camera.R;

import com.prisario.cameratab.App;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.activity.EditModesActivity;
import com.prisario.cameratab.module.CameraMode;
import com.prisario.cameratab.utils.CenterLinearLayoutManager;
import com.lb.library.DensityUtil;
import com.lb.library.RtlUtils;

import java.util.ArrayList;
import java.util.Collections;

import app.camera.CameraController;
import app.camera.capture.CameraPreferences;

public class ModulePicker extends RecyclerView {
    private class ModeAdapter extends RecyclerView.Adapter<MyHolder> {
        public ModeAdapter() {
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return textArray == null ? 0 : textArray.size();
        }

        @Override
        public void onBindViewHolder(MyHolder myHolder, int position) {
            // Both text views show the same label; the selected one is drawn larger, 18 versus 15
            // sp.
            int text = getText(textArray.get(position));
            myHolder.textView.setText(text);
            myHolder.textView1.setText(text);
            boolean selected;
            if (moduleChangeListener.getPosition() == position) {
                myHolder.textView.setTextSize(18.0f);
                selected = true;
            } else {
                myHolder.textView.setTextSize(15.0f);
                selected = false;
            }
            myHolder.textView.setSelected(selected);
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new MyHolder(LayoutInflater.from(getContext()).inflate(R.layout.switch_item, viewGroup, false));
        }
    }

    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private final TextView textView;
        private final TextView textView1;

        public MyHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.text);
            // text1 carries the same label and is used only for its height when the indicator is
            // sized in draw.
            textView1 = view.findViewById(R.id.text1);
            textView.setOnClickListener(this);
            textView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (CameraController.getInstance().isBusy() || mActivity.isCapturing()) {
                return;
            }
            int position = getAdapterPosition();
            int current = moduleChangeListener.getPosition();
            // Position is negative when the holder is no longer bound to an item.
            if (current == position || position < 0) {
                return;
            }
            String moduleName = textArray.get(position);
            CameraPreferences.getInstance().setModuleName(moduleName);
            mActivity.onModuleSelectedDoBlur(string2Name(moduleName));
            // The listener's position is not changed here; it follows once the smooth scroll moves
            // the snap view, and onScrolled then rebinds both rows.
            mAdapter.notifyItemChanged(current);
            mAdapter.notifyItemChanged(position);
            layoutManager.smoothScrollToCenter(position);
        }

        @Override
        public boolean onLongClick(View view) {
            // A long press on any mode opens the mode editor.
            EditModesActivity.open(mActivity);
            return true;
        }
    }

    /**
     * Tracks which item sits under the snap center; this position is the picker's notion of the
     * selected mode.
     */
    private class SnapScrollListener extends RecyclerView.OnScrollListener {
        private int position;
        private int scrollState;

        public SnapScrollListener(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The mode is committed when a snap or smooth scroll comes to rest, so a tap or swipe
            // that already set the mode reports it again here.
            if (scrollState == SCROLL_STATE_SETTLING && newState == SCROLL_STATE_IDLE) {
                String moduleName = textArray.get(position);
                CameraPreferences.getInstance().setModuleName(moduleName);
                mActivity.onModuleSelectedDoBlur(string2Name(moduleName));
            }
            scrollState = newState;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The snap view is the child nearest the center, so the selection follows the finger
            // during a scroll.
            View view = linearSnapHelper.findSnapView(layoutManager);
            if (view == null) {
                return;
            }
            int snapPosition = layoutManager.getPosition(view);
            int oldPosition = position;
            // Going from item 2 to item 3 rebinds both rows, so the larger text moves from one to
            // the other.
            if (snapPosition != oldPosition) {
                position = snapPosition;
                mAdapter.notifyItemChanged(oldPosition);
                mAdapter.notifyItemChanged(position);
            }
        }
    }

    private final CameraActivity mActivity;
    private final ModeAdapter mAdapter;
    private final CenterLinearLayoutManager layoutManager;
    private final Paint paint;
    private final RectF indicatorRect = new RectF();
    /**
     * Latched on ACTION_DOWN, so a gesture that starts while the camera is busy stays blocked even
     * after busy ends.
     */
    boolean isIntercept = false;
    private SnapScrollListener moduleChangeListener;
    private final LinearSnapHelper linearSnapHelper;
    /**
     * Mode names in display order; indexes here match adapter positions.
     */
    private ArrayList<String> textArray;

    public ModulePicker(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mActivity = (CameraActivity) context;
        layoutManager = new CenterLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        mAdapter = new ModeAdapter();
        setAdapter(mAdapter);
        linearSnapHelper = new LinearSnapHelper();
        linearSnapHelper.attachToRecyclerView(this);
        // Padding each side by half the screen lets the first and last items scroll to the center.
        int padding = (App.screenWidth / 2) - 1;
        setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
        // Without an item animator, notifyItemChanged rebinds rows without change animations.
        setItemAnimator(null);
        updateItems();
        // Needed so this view's own draw pass runs and paints the indicator.
        setWillNotDraw(false);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtil.dp2px(context, 2));
        paint.setColor(Color.WHITE);
    }

    private void initPosition(final int position) {
        // The jump brings the item on screen; the posted smooth scroll then centers it after
        // layout.
        scrollToPosition(position);
        post(new Runnable() {
            @Override
            public void run() {
                layoutManager.smoothScrollToCenter(position);
            }
        });
    }

    /**
     * Any name that is not a known mode, including null, maps to PHOTO.
     */
    public static CameraMode string2Name(String name) {
        if (CameraMode.PANORAMA.name().equals(name)) {
            return CameraMode.PANORAMA;
        }
        if (CameraMode.PRO.name().equals(name)) {
            return CameraMode.PRO;
        }
        if (CameraMode.PHOTO.name().equals(name)) {
            return CameraMode.PHOTO;
        }
        if (CameraMode.VIDEO.name().equals(name)) {
            return CameraMode.VIDEO;
        }
        if (CameraMode.BEAUTY.name().equals(name)) {
            return CameraMode.BEAUTY;
        }
        if (CameraMode.NIGHT.name().equals(name)) {
            return CameraMode.NIGHT;
        }
        return CameraMode.SHORT_VIDEO.name().equals(name) ? CameraMode.SHORT_VIDEO : CameraMode.PHOTO;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        CameraActivity cameraActivity = (CameraActivity) getContext();
        boolean busy = CameraController.getInstance().isBusy() || cameraActivity.isCapturing();
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            isIntercept = busy;
        }
        // Returning true swallows the event, so neither scrolling nor item taps happen while busy.
        return isIntercept || busy || super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public void draw(Canvas canvas) {
        // The outline has the selected item's width and text1's height, and is centered on the
        // visible middle (scrollX is added). If that item is not laid out, the previous rectangle
        // is reused.
        View selectedView = layoutManager.findViewByPosition(moduleChangeListener.getPosition());
        if (selectedView != null) {
            float halfWidth = selectedView.getWidth() / 2.0f;
            float centerX = (getWidth() / 2.0f) + getScrollX();
            float inset = (getHeight() - selectedView.findViewById(R.id.text1).getHeight()) / 2.0f;
            indicatorRect.set(centerX - halfWidth, inset, centerX + halfWidth, getHeight() - inset);
        }
        // A corner radius as large as the height gives fully rounded ends; drawing before super
        // keeps the labels on top.
        canvas.drawRoundRect(indicatorRect, getHeight(), getHeight(), paint);
        super.draw(canvas);
    }

    public void fling(boolean previous) {
        if (CameraController.getInstance().isBusy() || mActivity.isCapturing()) {
            return;
        }
        // In RTL the list runs the other way, so the direction is flipped.
        if (RtlUtils.isRtl(getContext())) {
            previous = !previous;
        }
        int position = moduleChangeListener.getPosition();
        int target;
        if (!previous) {
            // At either end of the list the call does nothing; otherwise it moves exactly one
            // item, for example from 2 to 3.
            if (position == mAdapter.getItemCount() - 1) {
                return;
            }
            target = position + 1;
        } else {
            if (position == 0) {
                return;
            }
            target = position - 1;
        }

        String moduleName = textArray.get(target);
        CameraPreferences.getInstance().setModuleName(moduleName);
        layoutManager.smoothScrollToCenter(target);
        mActivity.onModuleSelectedDoBlur(string2Name(moduleName));
        mAdapter.notifyItemChanged(position);
        mAdapter.notifyItemChanged(target);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Returning false stops any velocity fling; the snap helper still settles on the nearest
        // item when scrolling stops.
        return false;
    }

    public int getText(CharSequence charSequence) {
        // Maps a mode name to its label resource; unknown names get the photo label.
        if (CameraMode.PANORAMA.name().contentEquals(charSequence)) {
            return R.string.camera_module_panorama;
        }
        if (CameraMode.PRO.name().contentEquals(charSequence)) {
            return R.string.camera_module_pro;
        }
        if (CameraMode.PHOTO.name().contentEquals(charSequence)) {
            return R.string.camera_module_photo;
        }
        if (CameraMode.VIDEO.name().contentEquals(charSequence)) {
            return R.string.camera_module_video;
        }
        if (CameraMode.BEAUTY.name().contentEquals(charSequence)) {
            return R.string.camera_module_beauty;
        }
        if (CameraMode.NIGHT.name().contentEquals(charSequence)) {
            return R.string.camera_module_night;
        }
        if (CameraMode.SHORT_VIDEO.name().contentEquals(charSequence)) {
            return R.string.camera_module_short_video;
        }
        return R.string.camera_module_photo;
    }

    public void startModule() {
        String moduleName;
        // The saved mode is used only when keeping the previous mode is enabled; otherwise the
        // saved name is cleared and PHOTO is used.
        if (CameraPreferences.getInstance().isSavePreviousMode()) {
            moduleName = CameraPreferences.getInstance().getModuleName();
        } else {
            CameraPreferences.getInstance().removeModuleName();
            moduleName = CameraMode.PHOTO.name();
        }
        // indexOf gives -1 when the name is not in the list.
        int position = textArray.indexOf(moduleName);
        mActivity.startModule(string2Name(moduleName));
        if (moduleChangeListener != null) {
            // The old listener is removed so only one listener tracks and reports the position.
            removeOnScrollListener(moduleChangeListener);
        }
        moduleChangeListener = new SnapScrollListener(position);
        addOnScrollListener(this.moduleChangeListener);
        initPosition(position);
    }

    public void updateItems() {
        // The list is rebuilt in place from the preference; the selected position in the listener
        // is not changed.
        if (textArray == null) {
            textArray = new ArrayList<>();
        } else {
            textArray.clear();
        }
        Collections.addAll(textArray, CameraPreferences.getInstance().getModuleItems().split(","));
        mAdapter.notifyDataSetChanged();
    }
}
