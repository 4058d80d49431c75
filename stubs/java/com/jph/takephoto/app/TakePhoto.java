// Stand-in for TakePhoto's TakePhoto, i.e. the camera and the gallery. The stand-in camera (a grey
// picture) and gallery (a blue one) each write a 16x16 PNG into the app's cache directory and
// hand it to the activity's takeSuccess on the main thread, as a device returning a picture does;
// takeFail gets the error if the file cannot be written.
package com.jph.takephoto.app;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TakePhoto {
    private final TakePhotoActivity activity;

    TakePhoto(TakePhotoActivity activity) {
        this.activity = activity;
    }

    public void onPickFromCapture() {
        deliver("capture", Color.GRAY);
    }

    public void onPickFromGallery() {
        deliver("gallery", Color.BLUE);
    }

    private void deliver(String source, int color) {
        File file = new File(activity.getCacheDir(), source + "_" + System.currentTimeMillis() + ".png");
        final TResult result = new TResult(new TImage(file.getAbsolutePath()));
        String error = null;
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            error = e.getMessage();
        }
        final String msg = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (msg == null) {
                    activity.takeSuccess(result);
                } else {
                    activity.takeFail(result, msg);
                }
            }
        });
    }
}
