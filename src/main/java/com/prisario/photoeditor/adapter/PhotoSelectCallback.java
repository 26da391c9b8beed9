/*
 * Read by the chosen-photos strip: the live chosen list in order, and a delete reported at a
 * position.
 */
package com.prisario.photoeditor.adapter;

import com.prisario.photoeditor.entity.Photo;

import java.util.List;

/**
 * What the strip of chosen photos reads and reports: the chosen photos in their order, and the
 * delete of one of them.
 */
public interface PhotoSelectCallback {

    List<Photo> getPhotos();

    void onItemClick(int position);
}
