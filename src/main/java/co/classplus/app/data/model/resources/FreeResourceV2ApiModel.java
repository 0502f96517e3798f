/*
 * Wraps one page of resources under a data object. Data groups the folders and the videos
 * (ResourceItem) with their totals, plus AppSharingData for sharing the videos.
 */
package co.classplus.app.data.model.resources;

import co.classplus.app.data.model.freeresources.FolderModel;
import co.classplus.app.ui.common.appSharability.data.AppSharingData;

import java.util.ArrayList;

/** A page of resources: folders, videos, their totals and the share data of the videos. */
public class FreeResourceV2ApiModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<FolderModel> folders;
        private ArrayList<ResourceItem> videos;
        /**
         * These two totals are read as sent and are not derived from the list sizes, so they need
         * not match folders.size() or videos.size().
         */
        private int foldersCount;
        private int videoCount;
        private AppSharingData shareabilityData;

        public ArrayList<FolderModel> getFolders() {
            return folders;
        }

        public ArrayList<ResourceItem> getVideos() {
            return videos;
        }

        public int getFoldersCount() {
            return foldersCount;
        }

        public int getVideoCount() {
            return videoCount;
        }

        public AppSharingData getShareabilityData() {
            return shareabilityData;
        }
    }
}
