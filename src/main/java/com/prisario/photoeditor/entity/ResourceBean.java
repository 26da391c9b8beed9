package com.prisario.photoeditor.entity;

import java.util.List;

/**
 * Downloadable resources, grouped (e.g. a sticker group and its files).
 */
public class ResourceBean {

    public static class GroupBean {
        private String group_name;
        private List<DataListBean> dataList;
        private String group_bg_url;

        public GroupBean(String group_name, List<DataListBean> dataList) {
            this.group_name = group_name;
            this.dataList = dataList;
        }

        public GroupBean(String group_name, List<DataListBean> dataList, String group_bg_url) {
            this(group_name, dataList);
            this.group_bg_url = group_bg_url;
        }

        /** The group's thumb, below the download base. */
        public String getGroup_bg_url() {
            return group_bg_url;
        }

        public String getGroup_name() {
            return group_name;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        /** One file of a group. */
        public static class DataListBean {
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
