/*
 * Lists collage templates in pages and puts a page-number header row before each of 18 pages, so
 * the item count is the template count plus 18. A template's getAmount value acts as its page. A
 * page's header sits after every template with a smaller amount and after the earlier headers,
 * which expects the list ordered by amount ascending with amounts from 1 to 18. Positions are
 * mapped back to headers or templates by scanning these page starts, and tapping a template hands
 * it to ShopActivity.useLayout.
 */
package com.prisario.photoeditor.adapter;

import camera.pro.video.beauty.camera.R;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.utils.PathUtils;
import com.prisario.photoeditor.view.collage.template.Template;

import java.util.List;

public class ShopLayoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private AppCompatActivity activity;

    private List<Template> templates;

    class LayoutHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivLayout, ivShape;
        private Template template;

        public LayoutHolder(View itemView) {
            super(itemView);
            ivLayout = itemView.findViewById(R.id.iv_image);
            ivShape = itemView.findViewById(R.id.iv_shape);
            // Every layout thumbnail is tinted light grey.
            ivLayout.setColorFilter(Color.LTGRAY);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            template = getTemplate(position);
            ImageLoader.loadImage(activity, PathUtils.basePath.concat(template.getThumbPath()), ivLayout);
            // The shape overlay is shown only for templates that have a shape path; otherwise it
            // is hidden.
            if (template.getShapePath() != null) {
                ivShape.setVisibility(View.VISIBLE);
                ImageLoader.loadImageWithDefault(activity, PathUtils.basePath.concat(template.getShapePath()), 0, ivShape);
            } else {
                ivShape.setVisibility(View.GONE);
            }
        }

        /**
         * The activity given to the constructor must be a ShopActivity, or this cast fails.
         */
        @Override
        public void onClick(View v) {
            ((ShopActivity) activity).useLayout(template);
        }
    }

    class PageNumberHolder extends RecyclerView.ViewHolder {
        private TextView pageNumberView;

        public PageNumberHolder(View itemView) {
            super(itemView);
            pageNumberView = itemView.findViewById(R.id.page_number_txt);
        }

        public void bind(int position) {
            pageNumberView.setText(String.valueOf(getPageIndex(position)));
        }
    }

    public ShopLayoutAdapter(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new LayoutHolder(LayoutInflater.from(activity).inflate(R.layout.hy_item_shop_layout, parent, false));
        } else {
            return new PageNumberHolder(LayoutInflater.from(activity).inflate(R.layout.hy_item_page_number, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            ((LayoutHolder) holder).bind(position);
        } else {
            ((PageNumberHolder) holder).bind(position);
        }
    }


    private int getLayoutItemCount() {
        // Before setTemplates is called the count is 0, so the page lookups below, which iterate
        // templates, are never reached.
        if (templates == null) {
            return 0;
        }
        return templates.size() + 18;
    }

    /**
     * Example with amounts 1,1,2,3: page 1 starts at 0, page 2 at 2 templates + 1 header = 3, page
     * 3 at 3 + 2 = 5, and page 4 at 4 + 3 = 7.
     */
    public int getPageStartPosition(int pageNum) {
        int startPosition = 0;
        for (Template template : templates) {
            if (template.getAmount() < pageNum) {
                startPosition++;
            }
        }
        startPosition += pageNum - 1;
        return startPosition;
    }

    public int getPageIndex(int position) {
        int pageIndex = 1;
        // Keeps the last page whose start is at or before the position. Each call rescans all
        // templates for each of up to 18 pages.
        for (int pageNum = 1; pageNum <= 18; pageNum++) {
            if (position < getPageStartPosition(pageNum)) {
                break;
            }
            pageIndex = pageNum;
        }
        return pageIndex;
    }

    public boolean isPageStart(int position) {
        int pageIndex = getPageIndex(position);
        return position == getPageStartPosition(pageIndex);
    }

    private Template getTemplate(int position) {
        int pageIndex = getPageIndex(position);
        // Each header up to and including this page's shifts the template index by one; with the
        // example amounts, position 4 on page 2 reads templates.get(2).
        return templates.get(position - pageIndex);
    }

    public void setTemplates(List<Template> templates) {
        this.templates = templates;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return getLayoutItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Header rows are type 1 and templates type 0, matching onCreateViewHolder.
        if (isPageStart(position)) {
            return 1;
        }
        return 0;
    }


}
