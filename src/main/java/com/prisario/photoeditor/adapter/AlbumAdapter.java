/*
 * Lists photo albums with a thumbnail, name, count and selection marker, driven by a list set
 * through setAlbums. AlbumListener supplies the selected album, the selected photo and a total
 * count, and it receives taps; the adapter never changes selection itself. Rows with two special
 * bucket ids are drawn from listener data or fixed icons rather than from the album's own path and
 * count. Payload updates only re-evaluate the selection marker.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import camera.pro.video.beauty.camera.R;

import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.utils.ImageLoader;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumHolder> {

    private List<Album> albums;
    private AppCompatActivity activity;
    private AlbumListener listener;

    public AlbumAdapter(AppCompatActivity activity, AlbumListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    class AlbumHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView albumThumb;
        private TextView albumName, albumCount;
        private View viewSelect;
        private Album album;

        public AlbumHolder(View itemView) {
            super(itemView);
            albumThumb = itemView.findViewById(R.id.album_thumb);
            albumName = itemView.findViewById(R.id.album_name);
            albumCount = itemView.findViewById(R.id.album_count);
            viewSelect = itemView.findViewById(R.id.view_select);
            itemView.setOnClickListener(this);
        }

        /**
         * Keeps the album so clicks and later payload refreshes can use it without reading the
         * list again.
         */
        public void bind(Album album) {
            this.album = album;
            // For bucket id -100, thumbnail and count come from the listener: with a total of 0 a
            // fixed empty icon is shown, otherwise the selected photo's data path is loaded.
            if (album.getBucketId() == -100L) {
                if (listener.getTotalCount() == 0 ){
                    ImageLoader.loadResourceImage(activity, R.drawable.ic_album_empty,albumThumb);
                }else {
                    ImageLoader.loadImage(activity,listener.getSelectedPhoto().getData(), albumThumb);
                }
                albumName.setText(album.getBucketDisplayName());
                albumCount.setText(String.valueOf(listener.getTotalCount()));
            } else if (album.getBucketId() == -101L){
                ImageLoader.loadResourceImage(activity, R.drawable.ic_album_entry, albumThumb);
                albumName.setText(album.getBucketDisplayName());
                albumCount.setText("");
            }else {
                ImageLoader.loadImage(activity, album.getBucketPath(), this.albumThumb);
                albumName.setText(album.getBucketDisplayName());
                albumCount.setText(String.valueOf(album.getCount()));
            }

            refreshCheck();
        }

        @Override
        public void onClick(View v) {
            listener.onAlbumClick(getAdapterPosition(), album);
        }

        public void refreshCheck() {
            // Compares by reference, so the marker shows only when the listener returns the very
            // same Album instance that was bound, not an equal copy.
            viewSelect.setVisibility(album == listener.getSelectedAlbum() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumHolder holder, int position) {
        holder.bind(albums.get(position));
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumHolder holder, int position, @NonNull List<Object> payloads) {
        // Any non-empty payload only toggles the marker; an empty one falls through to super,
        // which calls the full bind.
        if (payloads.isEmpty())
            super.onBindViewHolder(holder, position, payloads);
        else
            holder.refreshCheck();
    }

    @NonNull
    @Override
    public AlbumHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_album, parent, false);
        return new AlbumHolder(view);
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // Returns 0 until setAlbums has been called with a list.
        return albums == null ? 0 : albums.size();
    }

    public interface AlbumListener {

        void onAlbumClick(int position, Album album);

        int getTotalCount();

        Photo getSelectedPhoto();

        Album getSelectedAlbum();
    }
}
