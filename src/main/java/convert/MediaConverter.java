/*
 * Static adapters between the gallery's entities and the photo editor's. toAlbum and toGroup copy
 * the same five fields both ways, with the group's cover path stored as the album's bucket path.
 * toPhoto keeps only the file path. The two queries go straight to the MediaRepository singleton.
 */
package convert;

import android.content.Context;

import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;

import java.util.List;

import media.MediaRepository;

/**
 * Turns the gallery's media and groups into the photo editor's photos and albums and back.
 */
public class MediaConverter {

    public static Photo toPhoto(ImageEntity media) {
        return new Photo(media.getPath());
    }

    public static Album toAlbum(GroupEntity group) {
        return new Album(group.getType(), group.getBucketId(), group.getName(), group.getCoverPath(), group.getCount());
    }

    /**
     * The constructor takes only the type and display name, and the other fields are set
     * afterwards, so a round trip keeps all five values.
     */
    public static GroupEntity toGroup(Album album) {
        GroupEntity group = new GroupEntity(album.getType(), album.getBucketDisplayName());
        group.setBucketId(album.getBucketId());
        group.setCoverPath(album.getBucketPath());
        group.setCount(album.getCount());
        return group;
    }

    public static List<GroupEntity> queryAlbums(Context context) {
        return MediaRepository.getInstance().queryAlbums(context);
    }

    /**
     * filter is passed on unchanged to MediaRepository.
     */
    public static List<ImageEntity> queryMedia(GroupEntity group, int filter) {
        return MediaRepository.getInstance().queryMedia(group, filter);
    }
}
