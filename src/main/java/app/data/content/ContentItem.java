/*
 * Holds one played video as the app keeps it on the device. The constructor takes the fields the
 * content list supplies, and setters fill the viewing limits, download state, local file, course
 * and batch ids and display extras afterwards. ContentItemStore writes the whole object with Gson
 * under a key built from the id, so field names become the stored JSON keys; renaming a field
 * leaves entries already stored without that value. The two limit flags can each be read and
 * written under two names, and both names share one field.
 */
package app.data.content;

/**
 * A content item (a played video) as the app keeps it on the device: what the list gave for it,
 * its viewing limits and its download state. Both the batch content list and the course overview
 * store one when a video is played.
 */
public class ContentItem {
    /**
     * Part of the ContentItemStore key ("content_item_" + id), so putting a second item with the
     * same id replaces the first.
     */
    private String id;
    private String name;
    private String description;
    private int status;
    private String type;
    private String url;
    private int position;
    private String vidKey;
    /**
     * Boxed, so it can be null when the list gave no duration, unlike localDuration, which reads 0
     * when never set.
     */
    private Long duration;
    private String host;
    /**
     * Stays null until setLastSeek is called; callers that unbox it must check for null first.
     */
    private Long lastSeek;
    private int videoCountAvailable;
    private Long videoDurationAvailable;
    private Long videoMaxDuration;
    /**
     * An Integer, so null here means never set, while the int count fields read 0 in that case.
     */
    private Integer videoMaxCount;
    private int videoCountLimited;
    private int videoDurationLimited;
    private Boolean securedDownloads;
    /**
     * A plain int: an item whose status was never set reads 0.
     */
    private int downloadStatus;
    private long downloadedSize;
    private String localFilePath;
    private String encryptionKey;
    private String courseId;
    private String batchId;
    private int seekOffset;
    private long localDuration;
    private String thumbnail;
    private String preview;
    private String quality;
    private String caption;

    /**
     * Sets only the nine values from the list. Every other field keeps its Java default (0, 0L, or
     * null for the boxed and String fields) until its setter runs.
     */
    public ContentItem(String id, String name, String description, int status, String type, String url,
                       int position, String vidKey, Long duration) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.status = status;
        this.type = type;
        this.url = url;
        this.position = position;
        this.vidKey = vidKey;
        this.duration = duration;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public int getStatus() { return status; }
    public String getType() { return type; }
    public String getUrl() { return url; }
    public int getPosition() { return position; }
    public String getVidKey() { return vidKey; }
    public Long getDuration() { return duration; }

    public String getHost() { return host; }
    public void setHost(String host) { this.host = host; }
    public Long getLastSeek() { return lastSeek; }
    public void setLastSeek(Long lastSeek) { this.lastSeek = lastSeek; }
    public int getVideoCountAvailable() { return videoCountAvailable; }
    public void setVideoCountAvailable(int videoCountAvailable) { this.videoCountAvailable = videoCountAvailable; }
    public Long getVideoDurationAvailable() { return videoDurationAvailable; }
    public void setVideoDurationAvailable(Long videoDurationAvailable) { this.videoDurationAvailable = videoDurationAvailable; }
    public Long getVideoMaxDuration() { return videoMaxDuration; }
    public void setVideoMaxDuration(Long videoMaxDuration) { this.videoMaxDuration = videoMaxDuration; }
    public Integer getVideoMaxCount() { return videoMaxCount; }
    public void setVideoMaxCount(Integer videoMaxCount) { this.videoMaxCount = videoMaxCount; }

    /** 1 when the play count is limited, 0 when the limit is -1 (none); also named videoMaxCountStatus. */
    public int getVideoCountLimited() { return videoCountLimited; }
    public void setVideoCountLimited(int videoCountLimited) { this.videoCountLimited = videoCountLimited; }
    /**
     * Same field as getVideoCountLimited: after setVideoMaxCountStatus(1), getVideoCountLimited()
     * returns 1.
     */
    public int getVideoMaxCountStatus() { return videoCountLimited; }
    public void setVideoMaxCountStatus(int status) { videoCountLimited = status; }

    /** 1 when the watch time is limited, 0 when the limit is -1 (none); also named videoMaxDurationStatus. */
    public int getVideoDurationLimited() { return videoDurationLimited; }
    public void setVideoDurationLimited(int videoDurationLimited) { this.videoDurationLimited = videoDurationLimited; }
    /**
     * Same field as getVideoDurationLimited, so writing through either name changes what both
     * return.
     */
    public int getVideoMaxDurationStatus() { return videoDurationLimited; }
    public void setVideoMaxDurationStatus(int status) { videoDurationLimited = status; }

    /**
     * Returns the boxed value, which is null when never set; unboxing it in a condition would
     * throw a NullPointerException.
     */
    public Boolean isSecuredDownloads() { return securedDownloads; }
    public void setSecuredDownloads(Boolean securedDownloads) { this.securedDownloads = securedDownloads; }
    public int getDownloadStatus() { return downloadStatus; }
    public void setDownloadStatus(int downloadStatus) { this.downloadStatus = downloadStatus; }
    public long getDownloadedSize() { return downloadedSize; }
    public void setDownloadedSize(long downloadedSize) { this.downloadedSize = downloadedSize; }
    public String getLocalFilePath() { return localFilePath; }
    public void setLocalFilePath(String localFilePath) { this.localFilePath = localFilePath; }
    public String getEncryptionKey() { return encryptionKey; }
    public void setEncryptionKey(String encryptionKey) { this.encryptionKey = encryptionKey; }
    public String getCourseId() { return courseId; }
    public void setCourseId(String courseId) { this.courseId = courseId; }
    public String getBatchId() { return batchId; }
    public void setBatchId(String batchId) { this.batchId = batchId; }
    public int getSeekOffset() { return seekOffset; }
    public void setSeekOffset(int seekOffset) { this.seekOffset = seekOffset; }
    public long getLocalDuration() { return localDuration; }
    public void setLocalDuration(long localDuration) { this.localDuration = localDuration; }
    public String getThumbnail() { return thumbnail; }
    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
    public String getPreview() { return preview; }
    public void setPreview(String preview) { this.preview = preview; }
    public String getQuality() { return quality; }
    public void setQuality(String quality) { this.quality = quality; }
    public String getCaption() { return caption; }
    public void setCaption(String caption) { this.caption = caption; }
}
