/*
 * A shop page that builds its RecyclerView in code and picks the adapter by the type in its
 * arguments. It uses the layout adapter on a three-column grid, the sticker group adapter for type
 * 2, and the resource adapter otherwise. Its data comes from the hosting ShopActivity, which it
 * must be attached to because it casts to it directly. The fragment is passed to the group
 * adapters. When a details page returns, onActivityResult either hands the chosen group to the
 * activity or refreshes the list.
 */
package com.prisario.photoeditor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.adapter.ShopLayoutAdapter;
import com.prisario.photoeditor.adapter.ShopResourcesAdapter;
import com.prisario.photoeditor.ui.sticker.adapter.DecorateStickerGroupAdapter;

/**
 * A page of the shop: the layouts by photo count, or the groups of one resource type. Stickers
 * (type 2) show their pictures in the row; backgrounds and fonts a preview, name and size. A group used on its details page goes
 * back through the shop to the screen that opened it.
 */
public class DecorateFragment extends Fragment {
    private static final String ARG_TYPE = "type";
    private int type;
    private RecyclerView.Adapter<?> adapter;

    public static DecorateFragment newInstance(int type) {
        DecorateFragment fragment = new DecorateFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        type = requireArguments().getInt(ARG_TYPE);
        ShopActivity activity = (ShopActivity) requireActivity();
        RecyclerView recyclerView = new RecyclerView(activity);
        // Default linear layout, replaced only in the layouts case below.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        if (type == ShopActivity.LAYOUTS) {
            // Rows of three layouts; each page's number takes a whole row.
            final ShopLayoutAdapter layoutAdapter = new ShopLayoutAdapter(activity);
            layoutAdapter.setTemplates(activity.getTemplates());
            GridLayoutManager grid = new GridLayoutManager(activity, 3);
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Span 3 of 3 for view type 1 fills the row alone. For example, a header
                    // followed by five layouts lays out as a header row, a row of three, then a
                    // row of two.
                    return layoutAdapter.getItemViewType(position) == 1 ? 3 : 1;
                }
            });
            recyclerView.setLayoutManager(grid);
            adapter = layoutAdapter;
        } else if (type == 2) {
            adapter = new DecorateStickerGroupAdapter(activity, this, activity.getGroups(type));
        } else {
            ShopResourcesAdapter resourcesAdapter = new ShopResourcesAdapter(activity, this, type);
            resourcesAdapter.setGroups(activity.getGroups(type));
            adapter = resourcesAdapter;
        }
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /** Back from a group's details page (request 37 or 38): its "use" carries the group's name. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            ((ShopActivity) requireActivity()).useResource(type, data.getStringExtra(ShopActivity.EXTRA_GROUP));
        } else {
            // Any other outcome, such as a cancel or a result with no data, only redraws every
            // row.
            adapter.notifyDataSetChanged();
        }
    }
}
