/*
 * Parses the catalogue JSON once in the constructor into three lists of groups. Each group holds
 * its name, pictures, upload time and the relative urls of its files. A missing top-level array
 * gives an empty list. A group without "group_name" or "dataList", or a file without "url", makes
 * the whole parse throw JSONException. GroupBean and DataListBean are Serializable so a group can
 * travel in a Bundle, as the download dialog's arguments do.
 */
package com.prisario.photoeditor.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The catalogue of downloadable resources, grouped (e.g. a sticker group and its files): a JSON
 * object with the group lists "background", "sticker" and "font"; addresses are relative to the
 * download base.
 */
public class ResourceBean {
    private final List<GroupBean> background;
    private final List<GroupBean> sticker;
    private final List<GroupBean> font;

    public ResourceBean(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        background = GroupBean.list(object.optJSONArray("background"));
        sticker = GroupBean.list(object.optJSONArray("sticker"));
        font = GroupBean.list(object.optJSONArray("font"));
    }

    /** The groups of a resource type: 0 backgrounds, 1 and 2 stickers, 3 fonts. */
    public List<GroupBean> getGroups(int type) {
        // Types 1 and 2 share the sticker list. Any other type gives an immutable empty list
        // rather than null.
        switch (type) {
            case 0:
                return background;
            case 1:
            case 2:
                return sticker;
            case 3:
                return font;
            default:
                return Collections.emptyList();
        }
    }

    /**
     * One downloadable group. Its fields other than the name and file list are filled in only by
     * list().
     */
    public static class GroupBean implements Serializable {
        private String group_name;
        private String group_bg_url;
        private String preview_bg_url;
        private long uploadTime;
        private List<DataListBean> dataList;

        public GroupBean(String group_name, List<DataListBean> dataList) {
            this.group_name = group_name;
            this.dataList = dataList;
        }

        static List<GroupBean> list(JSONArray array) throws JSONException {
            List<GroupBean> groups = new ArrayList<>();
            // A null array, which optJSONArray returns for an absent key, ends the loop at once
            // and yields an empty list.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                List<DataListBean> dataList = new ArrayList<>();
                // Required, unlike the top-level arrays: getJSONArray throws if a group has no
                // dataList.
                JSONArray data = object.getJSONArray("dataList");
                for (int j = 0; j < data.length(); j++) {
                    dataList.add(new DataListBean(data.getJSONObject(j).getString("url")));
                }
                GroupBean group = new GroupBean(object.getString("group_name"), dataList);
                // The optional fields fall back to "" for strings and 0 for the upload time when
                // absent, as optString and optLong do.
                group.group_bg_url = object.optString("group_bg_url");
                group.preview_bg_url = object.optString("preview_bg_url");
                group.uploadTime = object.optLong("uploadTime");
                groups.add(group);
            }
            return groups;
        }

        public String getGroup_name() {
            return group_name;
        }

        /** The group's small icon in a resource menu. */
        public String getGroup_bg_url() {
            return group_bg_url;
        }

        /** The group's wide picture in the shop. */
        public String getPreview_bg_url() {
            return preview_bg_url;
        }

        /** When the group was put on the server, in milliseconds. */
        public long getUploadTime() {
            return uploadTime;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        /** One file of a group. */
        public static class DataListBean implements Serializable {
            private String url;

            public DataListBean(String url) {
                this.url = url;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
