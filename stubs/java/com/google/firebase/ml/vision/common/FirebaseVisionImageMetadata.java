// Stand-in for com.google.firebase.ml.vision.common.FirebaseVisionImageMetadata (firebase-ml-vision, not served).
package com.google.firebase.ml.vision.common;

/**
 * Format and rotation are ignored and the built metadata holds no values, unlike the library's,
 * which returns all four.
 */
public class FirebaseVisionImageMetadata {

    public static final int IMAGE_FORMAT_NV21 = 17;
    public static final int ROTATION_0 = 0;
    public static final int ROTATION_90 = 1;
    public static final int ROTATION_180 = 2;
    public static final int ROTATION_270 = 3;

    private FirebaseVisionImageMetadata() {
    }

    public static class Builder {
        private int width;
        private int height;

        public Builder setFormat(int format) {
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setRotation(int rotation) {
            return this;
        }

        public FirebaseVisionImageMetadata build() {
            if (width <= 0 || height <= 0) {
                throw new IllegalArgumentException("Image width and height must be positive");
            }
            return new FirebaseVisionImageMetadata();
        }
    }
}
