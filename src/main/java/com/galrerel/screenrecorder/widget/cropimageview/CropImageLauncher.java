/*
 * Starts an image picker or a camera capture for a result, tagging each with its own request code
 * so onActivityResult can tell the two apart.
 */
package com.galrerel.screenrecorder.widget.cropimageview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Starts the picture sources: the gallery (request 9162) and the camera (request 9163).
 */
public class CropImageLauncher {

    public static final int REQUEST_PICK = 9162;
    public static final int REQUEST_CAPTURE = 9163;

    public static void pickImage(Activity activity) {
        // Any image type can be chosen, and the chosen URI comes back in the result's data.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    /**
     * The camera writes its picture into the given file.
     */
    public static void captureImage(Activity activity, Uri output) {
        // With EXTRA_OUTPUT set, the picture is written to that URI, so the caller must keep the
        // target file to find it when the result arrives.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output);
        activity.startActivityForResult(intent, REQUEST_CAPTURE);
    }
}
