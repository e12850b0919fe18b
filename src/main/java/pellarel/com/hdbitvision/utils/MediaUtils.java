package pellarel.com.hdbitvision.utils;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import pellarel.com.hdbitvision.base.Constants;

/**
 * Camera, gallery, crop and video-player intents. Results come back to the fragment's
 * onActivityResult with REQUEST_TAKE_PHOTO (5001), REQUEST_PICK_IMAGE (5002) or
 * UCrop.REQUEST_CROP.
 */
public class MediaUtils {
    public static final int REQUEST_TAKE_PHOTO = 5001;
    public static final int REQUEST_PICK_IMAGE = 5002;

    /**
     * A unique JPEG name from the current time, e.g. "IMG_20240131_142530_123.jpg".
     */
    public static String getPhotoFileName() {
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss_SSS", Locale.US);
        return format.format(new Date()) + ".jpg";
    }

    /**
     * A content Uri (FileProvider, API 24+) or file Uri for an existing file; null when the file is
     * null or absent (e.g. the camera wrote nothing).
     */
    public static Uri getImgUri(Context context, File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        return uriForFile(context, file);
    }

    private static Uri uriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
            } catch (IllegalArgumentException e) {
                // Outside the provider's paths.
                return Uri.fromFile(file);
            }
        }
        return Uri.fromFile(file);
    }

    /**
     * The file path behind a gallery Uri: the path of a file Uri, the DATA column of a media Uri,
     * or null when neither is known.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index >= 0) {
                        String path = cursor.getString(index);
                        if (!TextUtils.isEmpty(path)) {
                            return path;
                        }
                    }
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * Opens the gallery to pick one image; the result comes with REQUEST_PICK_IMAGE.
     */
    public static void openLocalImage(Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Leaving for the gallery must not count as going to the background (gesture lock).
        Constants.isPhotoOrCamera = true;
        try {
            fragment.startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } catch (ActivityNotFoundException e) {
            Constants.isPhotoOrCamera = false;
            e.printStackTrace();
        }
    }

    /**
     * Opens the camera writing a full-size photo into file; the result comes with
     * REQUEST_TAKE_PHOTO.
     */
    public static void takePhoto(File file, Fragment fragment) {
        Context context = fragment.getContext();
        if (context == null || file == null) {
            return;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile(context, file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Constants.isPhotoOrCamera = true;
        try {
            fragment.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            Constants.isPhotoOrCamera = false;
            e.printStackTrace();
        }
    }

    /**
     * Starts the crop of source into a new JPEG in dir; the result comes with UCrop.REQUEST_CROP
     * and UCrop.getOutput gives the file Uri of the cropped picture.
     */
    public static void initUCrop(Uri source, File dir, Fragment fragment) {
        Context context = fragment.getContext();
        if (context == null || source == null || dir == null) {
            return;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        Uri destination = Uri.fromFile(new File(dir, getPhotoFileName()));
        Constants.isPhotoOrCamera = true;
        UCrop.of(source, destination).start(context, fragment);
    }

    /**
     * Plays a local video file in the device's video player.
     */
    public static void playVideo(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uriForFile(context, file), "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        Constants.isPhotoOrCamera = true;
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Constants.isPhotoOrCamera = false;
            e.printStackTrace();
        }
    }
}
