/*
 * A Parcelable pair of paths passed to the editor activity in its intent. The setters return this,
 * so the params can be built in one chained expression.
 */
package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the editor opens: the image to edit and the folder its result is saved into.
 */
public class EditorParams implements Parcelable {
    public static final Creator<EditorParams> CREATOR = new Creator<EditorParams>() {
        @Override
        public EditorParams createFromParcel(Parcel in) {
            // Reads the strings in the order writeToParcel writes them, image path then save path.
            // Changing one order without the other would swap the two paths.
            return new EditorParams().setImagePath(in.readString()).setSavePath(in.readString());
        }

        @Override
        public EditorParams[] newArray(int size) {
            return new EditorParams[size];
        }
    };

    private String imagePath;
    private String savePath;

    public EditorParams setImagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }

    public EditorParams setSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getSavePath() {
        return savePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagePath);
        dest.writeString(savePath);
    }
}
