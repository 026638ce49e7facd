// Stand-in for pl.aprilapps.easyphotopicker.EasyImage (EasyImage, not served): picks an image from the gallery or the camera.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The camera writes into cache/EasyImage, shared through the FileProvider with authority
 * PACKAGE.easyphotopicker.fileprovider (declared in the app manifest). Gallery picks are copied
 * into the same folder, so the callback always gets a local file.
 */
public class EasyImage {

    private static final int REQUEST_GALLERY = 34961;
    private static final int REQUEST_CAMERA_IMAGE = 34963;

    private final Context context;
    private final boolean allowMultiple;
    private File cameraFile;

    private EasyImage(Context context, boolean allowMultiple) {
        this.context = context;
        this.allowMultiple = allowMultiple;
    }

    public void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    public void openCameraForImage(Activity activity) {
        try {
            cameraFile = newFile(".jpg");
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".easyphotopicker.fileprovider", cameraFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivityForResult(intent, REQUEST_CAMERA_IMAGE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, DefaultCallback callback) {
        if (requestCode != REQUEST_GALLERY && requestCode != REQUEST_CAMERA_IMAGE) {
            return;
        }
        MediaSource source = requestCode == REQUEST_GALLERY ? MediaSource.GALLERY : MediaSource.CAMERA_IMAGE;
        if (resultCode != Activity.RESULT_OK) {
            callback.onCanceled(source);
            return;
        }
        try {
            if (source == MediaSource.CAMERA_IMAGE) {
                callback.onMediaFilesPicked(new MediaFile[]{new MediaFile(Uri.fromFile(cameraFile), cameraFile)}, source);
            } else {
                // Only the single data URI is read, so a multiple pick that returns its items only
                // as ClipData ends in onCanceled here, unlike the library, which collects every
                // picked item.
                Uri uri = data != null ? data.getData() : null;
                if (uri == null) {
                    callback.onCanceled(source);
                    return;
                }
                File file = newFile(".jpg");
                InputStream in = activity.getContentResolver().openInputStream(uri);
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                in.close();
                out.close();
                callback.onMediaFilesPicked(new MediaFile[]{new MediaFile(uri, file)}, source);
            }
        } catch (Exception e) {
            callback.onImagePickerError(e, source);
        }
    }

    private File newFile(String extension) throws IOException {
        File dir = new File(context.getCacheDir(), "EasyImage");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        return File.createTempFile("ei_" + System.currentTimeMillis(), extension, dir);
    }

    public static class Builder {

        private final Context context;
        private boolean allowMultiple;

        public Builder(Context context) {
            this.context = context;
        }

        /** Images stay in the app's cache; copying to the public gallery is not done. */
        public Builder setCopyImagesToPublicGalleryFolder(boolean copy) {
            return this;
        }

        public Builder allowMultiple(boolean allowMultiple) {
            this.allowMultiple = allowMultiple;
            return this;
        }

        public EasyImage build() {
            return new EasyImage(context, allowMultiple);
        }
    }
}
