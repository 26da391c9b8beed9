/*
 * The editor's source of pictures, supplied by the host app to PhotoEditor.init and read back
 * through getDataProvider.
 */
package com.prisario.photoeditor.manager;

import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;

import java.util.List;

/**
 * Gives the editor the device's pictures and albums, and hears of the pictures it saves.
 */
public interface EditorDataProvider {

    List<Photo> getAllPhotos();

    List<Album> getAlbums();

    void onPhotoSaved(Photo photo);

    List<Photo> getAlbumPhotos(Album album);
}
