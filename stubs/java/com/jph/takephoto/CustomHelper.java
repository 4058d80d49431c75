// Stand-in for TakePhoto's sample CustomHelper: starts the camera or the gallery.
package com.jph.takephoto;

import com.jph.takephoto.app.TakePhoto;

public class CustomHelper {
    public static void setTakePhoto(TakePhoto takePhoto) {
        takePhoto.onPickFromCapture();
    }

    public static void setTakGalleryePhoto(TakePhoto takePhoto) {
        takePhoto.onPickFromGallery();
    }
}
