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

/**
 * Horizontal, snapping list of camera modes built from the comma-separated module items in
 * CameraPreferences. The selected item is drawn larger and centred inside a pill-shaped outline.
 */
public class ModulePicker extends RecyclerView {
    private class ModeAdapter extends RecyclerView.Adapter<MyHolder> {
        public ModeAdapter() {
        }

        @Override
        public int getItemCount() {
            // textArray is still null while the constructor sets the adapter, before updateItems
            // runs.
            return textArray == null ? 0 : textArray.size();
        }

        @Override
        public void onBindViewHolder(MyHolder myHolder, int i) {
            int text = getText(textArray.get(i));
            myHolder.textView.setText(text);
            myHolder.textView1.setText(text);
            TextView textView;
            boolean z;
            // This relies on moduleChangeListener, which only startModule assigns.
            if (moduleChangeListener.getPosition() == i) {
                myHolder.textView.setTextSize(18.0f);
                textView = myHolder.textView;
                z = true;
            } else {
                myHolder.textView.setTextSize(15.0f);
                textView = myHolder.textView;
                z = false;
            }
            textView.setSelected(z);
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new MyHolder(LayoutInflater.from(getContext()).inflate(R.layout.switch_item, viewGroup, false));
        }
    }

    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private final TextView textView;
        private final TextView textView1;

        public MyHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.text);
            textView1 = (TextView) view.findViewById(R.id.text1);
            textView.setOnClickListener(this);
            textView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Modes cannot be switched while the camera is busy or capturing.
            if (CameraController.getInstance().isBusy() || mActivity.isCapturing()) {
                return;
            }
            int i = getAdapterPosition();
            int i2 = moduleChangeListener.getPosition();
            // A position of -1 means the holder no longer maps to an item. Tapping the current
            // mode does nothing.
            if (i2 == i || i < 0) {
                return;
            }
            String str = textArray.get(i);
            CameraPreferences.getInstance().setModuleName(str);
            mActivity.onModuleSelectedDoBlur(string2Name(str));
            // Both the old and new items are rebound so their text size and selected state swap.
            // With the item animator off, there is no cross-fade.
            mAdapter.notifyItemChanged(i2);
            mAdapter.notifyItemChanged(i);
            layoutManager.smoothScrollToCenter(i);
        }

        @Override
        public boolean onLongClick(View view) {
            EditModesActivity.open(mActivity);
            return true;
        }
    }

    private class SnapScrollListener extends RecyclerView.OnScrollListener {
        private int position;
        private int scrollState;

        public SnapScrollListener(int i) {
            position = i;
        }

        public int getPosition() {
            return position;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int i) {
            super.onScrollStateChanged(recyclerView, i);
            // Scroll state 2 is SETTLING and 0 is IDLE. The mode is committed when a snap or
            // smooth scroll comes to rest, so a tap or swipe that already set the mode reports it
            // again here.
            if (scrollState == 2 && i == 0) {
                String str = (String) textArray.get(position);
                CameraPreferences.getInstance().setModuleName(str);
                mActivity.onModuleSelectedDoBlur(string2Name(str));
            }
            scrollState = i;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int i, int i2) {
            // The position follows the snapped view while scrolling, so the highlight moves before
            // the scroll ends.
            View view = linearSnapHelper.findSnapView(layoutManager);
            if (view == null) {
                return;
            }
            int i3 = layoutManager.getPosition(view);
            int i4 = position;
            if (i3 != i4) {
                position = i3;
                mAdapter.notifyItemChanged(i4);
                mAdapter.notifyItemChanged(position);
            }
        }
    }

    private final CameraActivity mActivity;
    private final ModeAdapter mAdapter;
    private final CenterLinearLayoutManager layoutManager;
    private final Paint paint;
    private final RectF indicatorRect = new RectF();
    boolean isIntercept = false;
    private SnapScrollListener moduleChangeListener;
    private final LinearSnapHelper linearSnapHelper;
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
        // Half-screen padding on each side lets the first and last items reach the centre.
        int i = (App.screenWidth / 2) - 1;
        setPadding(i, getPaddingTop(), i, getPaddingBottom());
        setItemAnimator(null);
        updateItems();
        // Without this, the ViewGroup skips drawing and the indicator in draw would never appear.
        setWillNotDraw(false);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtil.dp2px(context, 2));
        paint.setColor(Color.WHITE);
    }

    private void initPosition(final int i) {
        // The list jumps near the item first, then centres it after layout, once item widths are
        // known.
        scrollToPosition(i);
        post(new Runnable() {
            @Override
            public void run() {
                layoutManager.smoothScrollToCenter(i);
            }
        });
    }

    /**
     * Unknown names fall back to PHOTO.
     */
    public static CameraMode string2Name(String str) {
        CameraMode cameraMode = CameraMode.PANORAMA;
        if (cameraMode.name().equals(str)) {
            return cameraMode;
        }
        CameraMode cameraMode2 = CameraMode.PRO;
        if (cameraMode2.name().equals(str)) {
            return cameraMode2;
        }
        CameraMode cameraMode3 = CameraMode.PHOTO;
        if (cameraMode3.name().equals(str)) {
            return cameraMode3;
        }
        CameraMode cameraMode4 = CameraMode.VIDEO;
        if (cameraMode4.name().equals(str)) {
            return cameraMode4;
        }
        CameraMode cameraMode5 = CameraMode.BEAUTY;
        if (cameraMode5.name().equals(str)) {
            return cameraMode5;
        }
        CameraMode cameraMode6 = CameraMode.NIGHT;
        if (cameraMode6.name().equals(str)) {
            return cameraMode6;
        }
        CameraMode cameraMode7 = CameraMode.SHORT_VIDEO;
        return cameraMode7.name().equals(str) ? cameraMode7 : cameraMode3;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        boolean z;
        CameraActivity cameraActivity = (CameraActivity) getContext();
        if (CameraController.getInstance().isBusy() || cameraActivity.isCapturing()) {
            z = true;
        } else {
            z = false;
        }
        // The busy check made at ACTION_DOWN blocks the whole gesture. While busy, every event is
        // also swallowed.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            isIntercept = z;
        }
        return isIntercept || z || super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public void draw(Canvas canvas) {
        // The indicator is centred on the view's middle in scroll coordinates. It is as wide as
        // the selected item and as tall as its text1. If that item is not laid out, the previous
        // rect is kept. A radius equal to the height makes the ends fully round.
        View viewD = layoutManager.findViewByPosition(moduleChangeListener.getPosition());
        if (viewD != null) {
            float width = viewD.getWidth() / 2.0f;
            float width2 = (getWidth() / 2.0f) + getScrollX();
            float heigth = (getHeight() - viewD.findViewById(R.id.text1).getHeight()) / 2.0f;
            indicatorRect.set(width2 - width, heigth, width2 + width, getHeight() - heigth);
        }
        canvas.drawRoundRect(indicatorRect, (float) getHeight(), (float) getHeight(), paint);
        super.draw(canvas);
    }

    public void fling(boolean z) {
        if (CameraController.getInstance().isBusy() || mActivity.isCapturing()) {
            return;
        }
        // In RTL the item order is mirrored, so the swipe direction is flipped.
        if (RtlUtils.isRtl(getContext())) {
            z = !z;
        }
        int position = moduleChangeListener.getPosition();
        // z selects the previous item, otherwise the next one
        int i;
        // There is no wrap-around: flinging past either end is ignored.
        if (!z) {
            if (position == mAdapter.getItemCount() - 1) {
                return;
            }
            i = position + 1;
        } else {
            if (position == 0) {
                return;
            }
            i = position - 1;
        }

        String str = textArray.get(i);
        CameraPreferences.getInstance().setModuleName(str);
        layoutManager.smoothScrollToCenter(i);
        mActivity.onModuleSelectedDoBlur(string2Name(str));
        mAdapter.notifyItemChanged(position);
        mAdapter.notifyItemChanged(i);
    }

    @Override
    public boolean fling(int i, int i2) {
        return false;
    }

    /**
     * Unknown names show the photo label.
     */
    public int getText(CharSequence charSequence) {
        CameraMode cameraMode = CameraMode.PANORAMA;
        if (cameraMode.name().contentEquals(charSequence)) {
            return R.string.camera_module_panorama;
        }
        CameraMode cameraMode2 = CameraMode.PRO;
        if (cameraMode2.name().contentEquals(charSequence)) {
            return R.string.camera_module_pro;
        }
        CameraMode cameraMode3 = CameraMode.PHOTO;
        if (cameraMode3.name().contentEquals(charSequence)) {
            return R.string.camera_module_photo;
        }
        CameraMode cameraMode4 = CameraMode.VIDEO;
        if (cameraMode4.name().contentEquals(charSequence)) {
            return R.string.camera_module_video;
        }
        CameraMode cameraMode5 = CameraMode.BEAUTY;
        if (cameraMode5.name().contentEquals(charSequence)) {
            return R.string.camera_module_beauty;
        }
        CameraMode cameraMode6 = CameraMode.NIGHT;
        if (cameraMode6.name().contentEquals(charSequence)) {
            return R.string.camera_module_night;
        }
        if (CameraMode.SHORT_VIDEO.name().contentEquals(charSequence)) {
            return R.string.camera_module_short_video;
        }
        return R.string.camera_module_photo;
    }

    public void startModule() {
        String str;
        if (CameraPreferences.getInstance().isSavePreviousMode()) {
            str = CameraPreferences.getInstance().getModuleName();
        } else {
            CameraPreferences.getInstance().removeModuleName();
            str = CameraMode.PHOTO.name();
        }
        // indexOf gives -1 when the chosen name is not among the current items.
        int iIndexOf = textArray.indexOf(str);
        mActivity.startModule(string2Name(str));
        if (moduleChangeListener != null) {
            removeOnScrollListener(moduleChangeListener);
        }
        // The old listener is replaced so that only one tracks the selected position.
        moduleChangeListener = new SnapScrollListener(iIndexOf);
        addOnScrollListener(this.moduleChangeListener);
        initPosition(iIndexOf);
    }

    public void updateItems() {
        if (textArray == null) {
            textArray = new ArrayList<>();
        } else {
            textArray.clear();
        }
        // String.split drops trailing empty pieces. For example, "PHOTO,VIDEO," gives two items.
        // The list order is the display order.
        Collections.addAll(textArray, CameraPreferences.getInstance().getModuleItems().split(","));
        mAdapter.notifyDataSetChanged();
    }
}
