// Stand-in for com.google.firebase.ml.vision.common.FirebaseVisionImage (firebase-ml-vision, not served): a camera frame to recognize.
package com.google.firebase.ml.vision.common;

import android.media.Image;

public class FirebaseVisionImage {

    private FirebaseVisionImage() {
    }

    public static FirebaseVisionImage fromByteArray(byte[] bytes, FirebaseVisionImageMetadata metadata) {
        // The bytes and metadata are dropped; the library keeps them for recognition.
        return new FirebaseVisionImage();
    }

    public static FirebaseVisionImage fromMediaImage(Image image, int rotation) {
        return new FirebaseVisionImage();
    }
}
