/*
 * Reads photos and videos from the external Files table of the media store, newest first, and
 * drops rows whose parent folder is in the hidden-folder preference set. One list, read with the
 * global media filter, is kept behind this object's lock. Readers copy it, insertImages merges new
 * items into a copy, and setAlbumHidden reloads it. Albums and groups are always read again,
 * through the same query helper.
 */
package media;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Files.FileColumns;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Video.VideoColumns;

import com.lb.library.ActivityTracker;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.GalleryConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The device's photos and videos, read from the media store, newest first. The whole list is
 * kept once loaded; groups and albums are read from the media store each time. Albums the user
 * hid (kept by folder) are left out unless {@link GalleryConfig#showHidden} is set.
 */
public class MediaRepository {
    private static final MediaRepository INSTANCE = new MediaRepository();
    private static final String HIDDEN_PREFS = "gallery_hidden_albums";
    private static final String HIDDEN_KEY = "folders";
    /**
     * The order of these columns fixes the cursor indices 0 to 9 that query() reads, so a column
     * added or moved here must be matched there.
     */
    private static final String[] PROJECTION = {FileColumns._ID, FileColumns.DATA, FileColumns.MEDIA_TYPE,
            ImageColumns.BUCKET_ID, ImageColumns.BUCKET_DISPLAY_NAME, ImageColumns.DATE_TAKEN,
            FileColumns.WIDTH, FileColumns.HEIGHT, FileColumns.SIZE, VideoColumns.DURATION};

    /**
     * Null means not loaded or dropped by clear(); any reader then reads it again before using it.
     */
    private List<ImageEntity> allMedia;

    public static MediaRepository getInstance() {
        return INSTANCE;
    }

    /** Reads all media the gallery's filter admits again. */
    public void load() {
        // The media-store read runs outside the lock so readers are not held up, and only the swap
        // of the finished list is guarded.
        List<ImageEntity> list = query(context(), null, GalleryConfig.mediaFilter);
        synchronized (this) {
            allMedia = list;
        }
    }

    /** Drops the kept list; the next reader loads it again. */
    synchronized void clear() {
        allMedia = null;
    }

    public synchronized List<ImageEntity> getAllMedia() {
        if (allMedia == null) {
            // Runs under this object's lock (load takes it again, which Java allows), so the first
            // reader waits for the whole read.
            load();
        }
        // Returns a copy, so callers can sort or edit their list without touching the kept one or
        // racing a later swap.
        return new ArrayList<>(allMedia);
    }

    /** Sets the group's count and cover from its media that the filter admits. */
    public void loadGroup(GroupEntity group, int filter) {
        List<ImageEntity> media = queryMedia(group, filter);
        group.setCount(media.size());
        // The cover is the first row, which is the newest because query sorts by date taken,
        // descending; with no media the cover is null and the count 0.
        group.setCoverPath(media.isEmpty() ? null : media.get(0).getPath());
    }

    public List<ImageEntity> queryMedia(GroupEntity group, int filter) {
        // A null bucket id makes query match every bucket, so a TYPE_ALL group counts all admitted
        // media.
        return query(context(), group.getType() == GroupEntity.TYPE_ALL ? null : group.getBucketId(), filter);
    }

    /** One group for each folder holding media, in the order of their newest items. */
    public List<GroupEntity> queryAlbums(Context context) {
        // The LinkedHashMap keeps insertion order, and the rows come newest first, so albums are
        // ordered by their newest item and that item is each cover.
        Map<Long, GroupEntity> albums = new LinkedHashMap<>();
        for (ImageEntity media : query(context, null, GalleryConfig.mediaFilter)) {
            GroupEntity album = albums.get(media.getBucketId());
            if (album == null) {
                album = new GroupEntity(GroupEntity.TYPE_ALBUM, media.getBucketName());
                album.setBucketId(media.getBucketId());
                album.setCoverPath(media.getPath());
                albums.put(media.getBucketId(), album);
            }
            album.setCount(album.getCount() + 1);
        }
        return new ArrayList<>(albums.values());
    }

    /**
     * Adds media just saved (and already registered with the media store) to the kept list.
     * A path already listed is replaced only when replace is set. Video says the media are
     * videos, and so whether the filter admits them.
     */
    public synchronized void insertImages(List<ImageEntity> images, boolean replace, boolean video) {
        // The batch is dropped whole when the filter excludes its type; for example, an image
        // batch under a video-only filter adds nothing.
        if (!accepts(GalleryConfig.mediaFilter, video ? FileColumns.MEDIA_TYPE_VIDEO : FileColumns.MEDIA_TYPE_IMAGE)) {
            return;
        }
        List<ImageEntity> list = getAllMedia();
        // getAllMedia takes the same lock again and returns a fresh copy, so the list edited here
        // is not yet the kept one.
        Set<String> hidden = GalleryConfig.showHidden ? Collections.<String>emptySet() : hiddenFolders(context());
        for (ImageEntity image : images) {
            // Hidden folders are stored as absolute paths, so the item's parent directory must
            // match one of them exactly.
            if (hidden.contains(new File(image.getPath()).getParent())) {
                continue;
            }
            // A linear search per item, so a batch of k items over n kept items costs about k
            // times n comparisons.
            int index = indexOf(list, image.getPath());
            if (index < 0) {
                list.add(image);
            } else if (replace) {
                list.set(index, image);
            }
        }
        // Appended items can be older than others, so the list is sorted newest first again before
        // it replaces the kept one.
        Collections.sort(list, (a, b) -> Long.compare(b.getDateTaken(), a.getDateTaken()));
        allMedia = list;
    }

    /** Hides or shows again the album of the given folder, and reloads the kept list if any. */
    public void setAlbumHidden(File folder, boolean hidden) {
        Context context = context();
        Set<String> folders = hiddenFolders(context);
        // The Set add and remove calls return false when the folder was already hidden or already
        // shown, which ends the call with no write.
        boolean changed = hidden ? folders.add(folder.getAbsolutePath()) : folders.remove(folder.getAbsolutePath());
        if (!changed) {
            return;
        }
        // Writes the changed copy; hiddenFolders never hands out the set that SharedPreferences
        // itself holds.
        context.getSharedPreferences(HIDDEN_PREFS, Context.MODE_PRIVATE).edit().putStringSet(HIDDEN_KEY, folders).apply();
        synchronized (this) {
            // With no list kept, nothing is read now, and the next reader loads a list that
            // already leaves out the new hidden folder.
            if (allMedia != null) {
                load();
            }
        }
    }

    private static Context context() {
        return ActivityTracker.getInstance().getApplication();
    }

    private static Set<String> hiddenFolders(Context context) {
        // Copied into a new HashSet so callers may add and remove entries without changing the set
        // the preferences return.
        return new HashSet<>(context.getSharedPreferences(HIDDEN_PREFS, Context.MODE_PRIVATE)
                .getStringSet(HIDDEN_KEY, Collections.<String>emptySet()));
    }

    private static boolean accepts(int filter, int mediaType) {
        // Filter 0 admits images and videos alike; any other value admits only the media type
        // equal to it.
        return filter == 0 || filter == mediaType;
    }

    private static int indexOf(List<ImageEntity> list, String path) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPath().equals(path)) {
                return i;
            }
        }
        return -1;
    }

    /** Photos and videos of one bucket (or all, when bucketId is null) that the filter admits. */
    private static List<ImageEntity> query(Context context, Long bucketId, int filter) {
        List<String> args = new ArrayList<>();
        String selection;
        // For example, filter 0 with bucket 7 gives "(media_type=? OR media_type=?) AND
        // bucket_id=?" with the image type, the video type and "7" as arguments.
        if (filter == 0) {
            selection = "(" + FileColumns.MEDIA_TYPE + "=? OR " + FileColumns.MEDIA_TYPE + "=?)";
            args.add(String.valueOf(FileColumns.MEDIA_TYPE_IMAGE));
            args.add(String.valueOf(FileColumns.MEDIA_TYPE_VIDEO));
        } else {
            selection = FileColumns.MEDIA_TYPE + "=?";
            args.add(String.valueOf(filter));
        }
        if (bucketId != null) {
            selection += " AND " + ImageColumns.BUCKET_ID + "=?";
            args.add(String.valueOf(bucketId));
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        // A hidden-folder set read once per query, or the empty set when showHidden is on.
        Set<String> hidden = GalleryConfig.showHidden ? Collections.<String>emptySet() : hiddenFolders(context);
        List<ImageEntity> list = new ArrayList<>();
        // The try-with-resources closes the cursor even when a row throws; a null cursor is
        // allowed in it and simply yields an empty list.
        try (Cursor cursor = context.getContentResolver().query(uri, PROJECTION, selection,
                args.toArray(new String[0]), ImageColumns.DATE_TAKEN + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(1);
                // Rows without a file path are skipped, as are rows whose parent directory is in
                // the hidden set.
                if (path == null || hidden.contains(new File(path).getParent())) {
                    continue;
                }
                ImageEntity media = new ImageEntity();
                // Each index is the position of that column in PROJECTION.
                media.setId(cursor.getLong(0));
                media.setPath(path);
                media.setType(cursor.getInt(2));
                media.setBucketId(cursor.getLong(3));
                media.setBucketName(cursor.getString(4));
                media.setDateTaken(cursor.getLong(5));
                media.setWidth(cursor.getInt(6));
                media.setHeight(cursor.getInt(7));
                media.setSize(cursor.getLong(8));
                media.setDuration(cursor.getLong(9));
                list.add(media);
            }
        }
        return list;
    }
}
