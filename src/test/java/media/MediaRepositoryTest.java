/*
 * Robolectric tests of the gallery's media loading over a fake media store. setUp registers
 * MediaProvider under the media store's authority, so every content resolver call in the test
 * reaches its in-memory table. It then inserts three files: two in the Camera folder and one in
 * the Shots folder. The tests drive the MediaRepository singleton and read the results back
 * through it and through MediaConverter. tearDown closes the provider's database after each test.
 */
package media;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import com.lb.library.ActivityTracker;
import com.prisario.gallery.entity.ImageEntity;

import convert.MediaConverter;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The editor's picture data as App's provider reads it, over a media store the test fills. */
@RunWith(RobolectricTestRunner.class)
public class MediaRepositoryTest {
    private Application app;
    /**
     * Kept only so that tearDown can reach the provider's database.
     */
    private MediaProvider provider;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ActivityTracker.getInstance().init(app);
        // After this call, resolver calls with media store URIs land in this provider, and its
        // onCreate has already built the empty files table.
        provider = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // The type values are the media store's image (1) and video (3). The two Camera rows share
        // one bucket and c.png gets its own, giving two albums.
        add("/sdcard/DCIM/Camera/a.jpg", 1, 100);
        add("/sdcard/DCIM/Camera/b.mp4", 3, 300);
        add("/sdcard/Pictures/Shots/c.png", 1, 200);
    }

    @After
    public void tearDown() {
        // The enclosing class may read the nested class's private db field.
        provider.db.close();
    }

    /**
     * Only path, type and date are given. The provider derives both bucket columns, and width,
     * height, size and duration stay null.
     */
    private void add(String path, int type, long date) {
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("media_type", type);
        values.put("datetaken", date);
        app.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
    }

    /** PhotoSaver hands a saved photo over before the media store lists it. */
    @Test
    public void savedPhotoIsListedFirstOnce() {
        // Loads first, so the repository already holds the three store rows before the saved photo
        // is handed over.
        MediaRepository.getInstance().load();
        ImageEntity saved = new ImageEntity();
        saved.setType(1);
        saved.setPath("/sdcard/DCIM/Camera/new.jpg");
        saved.setDateTaken(400);
        MediaRepository.getInstance().insertImages(Collections.singletonList(saved), false, false);
        // Passing the same entity a second time must not add a row: the count expected below is 3
        // store rows plus 1.
        MediaRepository.getInstance().insertImages(Collections.singletonList(saved), false, false);

        List<ImageEntity> all = MediaRepository.getInstance().getAllMedia();
        assertEquals(4, all.size());
        // new.jpg was never put into the provider, so it can only come from insertImages. Its date
        // of 400 is later than every store row's date (100 to 300).
        assertEquals("/sdcard/DCIM/Camera/new.jpg", MediaConverter.toPhoto(all.get(0)).getData());
    }

    @Test
    public void hiddenAlbumIsLeftOutUntilShownAgain() {
        // This is the parent folder of a.jpg and b.mp4, so hiding it removes one of the two
        // buckets, leaving only Shots.
        MediaRepository.getInstance().setAlbumHidden(new File("/sdcard/DCIM/Camera"), true);
        assertEquals(1, MediaConverter.queryAlbums(app).size());
        MediaRepository.getInstance().setAlbumHidden(new File("/sdcard/DCIM/Camera"), false);
        assertEquals(2, MediaConverter.queryAlbums(app).size());
    }

    /** The platform's media store in small: bucket id and name come from the file's folder. */
    public static class MediaProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // Passing null gives an in-memory database that is gone once it is closed.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, media_type INTEGER, bucket_id INTEGER,"
                    + " bucket_display_name TEXT, datetaken INTEGER, width INTEGER, height INTEGER, _size INTEGER, duration INTEGER)");
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // _data must be a path with a parent folder. Otherwise getParentFile gives null and
            // the next line throws.
            File folder = new File(values.getAsString("_data")).getParentFile();
            // Example: for /sdcard/DCIM/Camera/a.jpg the id is the hashCode of
            // "/sdcard/dcim/camera" and the name is "Camera". Paths that differ only in case land
            // in the same bucket.
            values.put("bucket_id", folder.getAbsolutePath().toLowerCase().hashCode());
            values.put("bucket_display_name", folder.getName());
            // db.insert gives -1 on failure, and that -1 is then appended to the URI as the row
            // id.
            return ContentUris.withAppendedId(uri, db.insert("files", null, values));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI is ignored, so every query reads the single files table with the caller's
            // projection, selection and order.
            return db.query("files", projection, selection, args, null, null, order);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is removed; delete and update both report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
