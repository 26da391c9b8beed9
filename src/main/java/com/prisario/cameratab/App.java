/*
 * Sets up process-wide state when the application starts and watches whether any activity is
 * visible. onCreate ends the process if resources are null and registers the activity tracker. It
 * then hands most setup to a worker thread, ending with the photo editor, whose ready callback
 * marks data loaded, starts the camera controller and loads media. Back on the main thread it
 * registers a visibility listener that reloads media on return to the foreground, and stores the
 * screen size in static fields.
 */
package com.prisario.cameratab;

import android.content.res.Configuration;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import androidx.multidex.MultiDexApplication;

import app.camera.capture.ActivityUtils;
import app.camera.capture.CameraPreferences;
import app.camera.capture.SystemBarUtils;
import app.camera.capture.ThreadUtil;

import camera.pro.video.beauty.camera.R;

import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.util.GalleryPreference;
import com.prisario.gallery.util.GalleryUtil;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.EditorDataProvider;
import com.prisario.photoeditor.manager.EditorInitListener;
import com.prisario.photoeditor.manager.PhotoEditor;
import com.prisario.photoeditor.model.download.DownloadHelper;
import com.lb.library.ActivityTracker;
import com.lb.library.AndroidUtil;
import com.lb.library.CollectionUtil;
import com.lb.library.DensityUtil;
import com.lb.library.LocationProvider;
import com.lb.library.LogUtil;
import com.lb.library.ScreenUtil;

import app.camera.CameraController;

import convert.MediaConverter;

import java.util.List;

import locale.LocaleUtil;

import media.MediaLoader;
import media.MediaRepository;

import setup.SetupHelper;

import startup.StartupInitializer;

import storage.StorageDirs;

import style.ThemeCreator;
import style.ThemeStyle;

import theme.ThemeManager;

import ui.UiStyle;

public class App extends MultiDexApplication {
    /**
     * Screen size in pixels, set at the end of onCreate. The width may be replaced by the
     * configuration's dp width converted to pixels.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Forces a media reload at the next return to the foreground, then is cleared.
     */
    private boolean needsRefresh;
    /**
     * The last visible-activity count the listener saw, compared with each new count to spot the 1
     * to 0 and 0 to 1 transitions.
     */
    private int visibleActivities;
    private long backgroundTime;

    private void exitIfResourcesMissing() {
        if (this.getResources() == null) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private void loadSettings() {
        // Copies stored gallery preferences into the GalleryConfig statics. It runs on the worker
        // thread after the theme is set and before the editor starts.
        GalleryConfig.albumViewMode = GalleryPreference.getInstance().getAlbumViewMode();
        GalleryConfig.photoViewMode = GalleryPreference.getInstance().getPhotoViewMode();
        GalleryConfig.albumSortType = Integer.parseInt(GalleryPreference.getInstance().getAlbumSortType());
        GalleryConfig.photoSortType = Integer.parseInt(GalleryPreference.getInstance().getPhotoSortType());
        GalleryConfig.albumSortAscending = GalleryPreference.getInstance().isAlbumSortAscending();
        GalleryConfig.photoSortAscending = GalleryPreference.getInstance().isPhotoSortAscending();
        GalleryConfig.showHidden = GalleryPreference.getInstance().isShowHidden();
        GalleryConfig.showDateGroup = GalleryPreference.getInstance().isShowDateGroup();
        // A stored count of 0 means unset, so the device default is used, capped at 5: a default
        // of 6 gives 5, and a default of 3 gives 3.
        GalleryConfig.columnCount = GalleryPreference.getInstance().getColumnCount() != 0 ? GalleryPreference.getInstance().getColumnCount() : Math.min(GalleryPreference.getInstance().getDefaultColumnCount(), 5);
        GalleryConfig.slideInterval = GalleryPreference.getInstance().getSlideInterval();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        // Locale settings are applied to the new configuration before the superclass handles it.
        LocaleUtil.applyConfiguration(this, config);
        super.onConfigurationChanged(config);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.DEBUG = false;
        exitIfResourcesMissing();
        ActivityTracker.getInstance().init(this);
        StartupInitializer.init();
        // Enabled only when the device reports this Chromium ARC system feature; set here, as the
        // screen width below reads it.
        SystemBarUtils.paddingEnabled = App.this.getPackageManager().hasSystemFeature("org.chromium.arc.device_management");
        // This runnable runs off the main thread, so onCreate returns before the editor is ready;
        // the listener and screen size below are set without waiting for it.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                LocationProvider.getInstance().init(App.this);
                CameraPreferences.getInstance().migrateVersion(App.this);
                AndroidUtil.verify(App.this, 219029879);
                // English is forced when the camera preference asks for it. The preference is read
                // again on each isEnabled call.
                LocaleUtil.setLocaleSwitch(new LocaleUtil.LocaleSwitch() {
                    @Override
                    public boolean isEnabled() {
                        return CameraPreferences.getInstance().isUseEnglish();
                    }
                });
                ThemeManager.getInstance().init(new ThemeCreator(), true);
                ThemeStyle style = (ThemeStyle) ThemeManager.getInstance().getCurrentTheme();
                // The current theme is cast to ThemeStyle, and its colours, with the tablet flag,
                // seed the shared UiStyle.
                UiStyle.getInstance().setTablet(GalleryUtil.isTablet(App.this)).setPrimaryColor(style.getPrimaryColor()).setAccentColor(style.getAccentColor()).setTextColor(style.getTextColor()).setBackgroundColor(style.getBackgroundColor());
                loadSettings();
                SetupHelper.setup(App.this);
                StorageDirs.init(App.this);

                PhotoEditor.init(App.this, new EditorInitListener() {
                    @Override
                    public void onInit() {
                        // Runs once the editor is ready. Marking data loaded here lets
                        // BaseActivity skip its own fallback start.
                        ActivityTracker.getInstance().setDataLoaded(true);
                        CameraController.getInstance().init(App.this);
                        ActivityUtils.start(App.this);
                        MediaLoader.getInstance().load();
                    }

                }, new EditorDataProvider() {
                    @Override
                    public List<Photo> getAllPhotos() {
                        return CollectionUtil.map(MediaRepository.getInstance().getAllMedia(), MediaConverter::toPhoto);
                    }

                    @Override
                    public List<Album> getAlbums() {
                        // Queried albums are mapped to Album, then a group of all media matching
                        // the current filter is inserted at index 0, so it comes first.
                        List list = MediaConverter.queryAlbums(App.this);
                        GroupEntity allPhotos = new GroupEntity(14, App.this.getString(R.string.all_photos));
                        MediaRepository.getInstance().loadGroup(allPhotos, GalleryConfig.mediaFilter);
                        List albums = CollectionUtil.map(list, MediaConverter::toAlbum);
                        albums.add(0, MediaConverter.toAlbum(allPhotos));
                        return albums;
                    }

                    @Override
                    public void onPhotoSaved(Photo photo) {
                        // A saved photo is picked up by reloading the whole media set.
                        MediaLoader.getInstance().reload();
                    }

                    @Override
                    public List<Photo> getAlbumPhotos(Album album) {
                        return CollectionUtil.map(MediaConverter.queryMedia(MediaConverter.toGroup(album), GalleryConfig.mediaFilter), MediaConverter::toPhoto);
                    }
                });
                DownloadHelper.init(289, "https://files.example/app/app_update.xml");
            }
        });

        ActivityTracker.getInstance().addVisibleListener(new ActivityTracker.VisibleListener() {
            @Override
            public void onActivityVisibleChanged(int count) {
                // The background time is stamped only when the count drops from exactly 1 to 0.
                // The reload check runs only on the step from 0 to 1.
                if (visibleActivities == 1 && count == 0) {
                    backgroundTime = SystemClock.elapsedRealtime();
                } else if (visibleActivities == 0 && count == 1) {
                    long now = SystemClock.elapsedRealtime();
                    // 5 * 60 * 1000 is five minutes in millis. Leaving at 0 and returning at
                    // 301000 gives a difference over 300000, so media reload; returning at 200000
                    // does not, unless needsRefresh is set.
                    if (needsRefresh || now - backgroundTime > 5 * 60 * 1000) {
                        needsRefresh = false;
                        MediaLoader.getInstance().load();
                    }
                }
                if (visibleActivities != count) {
                    visibleActivities = count;
                }
            }
        });

        DisplayMetrics displayMetrics = ScreenUtil.getDisplayMetrics(this, true);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // With padding enabled, the width comes from the configuration's dp width instead of the
        // display metrics.
        if (SystemBarUtils.paddingEnabled) {
            screenWidth = DensityUtil.dp2px(this, this.getResources().getConfiguration().screenWidthDp);
        }
    }

}
