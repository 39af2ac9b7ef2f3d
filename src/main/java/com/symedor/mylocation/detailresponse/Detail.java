package com.symedor.mylocation.detailresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A place details answer: the place's photos, each named by a reference that the photo service
 * turns into an image.
 */
public class Detail {

    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {

        @SerializedName("photos")
        @Expose
        private List<Photo> photos;

        public List<Photo> getPhotos() {
            return photos;
        }

    }

    public static class Photo {

        @SerializedName("photo_reference")
        @Expose
        private String photoReference;

        public String getPhotoReference() {
            return photoReference;
        }

    }

}
