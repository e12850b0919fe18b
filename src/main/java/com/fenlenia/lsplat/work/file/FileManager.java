package com.fenlenia.lsplat.work.file;

import android.content.Context;

import com.pellarel.lsapc.lsacore.BitdogInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's local folders, all under one root: the app's external files dir when there is one,
 * else its internal files dir. Every getter returns an absolute path ending with "/" (callers
 * append file names) and creates the folder when it is missing.
 * Media folders are split by play mode: 1 preview, 2 playback, 4 VR and cloud downloads, 5 AI captures...
 */
public class FileManager {

    private static final String DIR_CACHE = "cache";
    private static final String DIR_ICON = "icon";
    private static final String DIR_MEDIA = "media";
    private static final String DIR_IMG = "img";
    private static final String DIR_VIDEO = "video";

    private static String sRoot;

    /** Resolves the root folder and creates the fixed sub folders. */
    public static synchronized void initDir() {
        sRoot = null;
        getRoot();
        getCacheFileDir();
        getIconFileDir();
        getMediaDir();
    }

    /** Temporary files (e.g. feedback pictures). */
    public static String getCacheFileDir() {
        return dir(getRoot() + DIR_CACHE + "/");
    }

    /** Avatars, cropped face pictures and other uploaded images. */
    public static String getIconFileDir() {
        return dir(getRoot() + DIR_ICON + "/");
    }

    /** The root of all local snapshots and recordings. */
    public static String getMediaDir() {
        return dir(getRoot() + DIR_MEDIA + "/");
    }

    /** Snapshots taken in the given play mode (5 = AI face captures). */
    public static String getMediaImgDir(int mode) {
        return dir(getMediaDir() + DIR_IMG + "/" + mode + "/");
    }

    /** Recordings of the given play mode (4 = downloaded cloud videos). */
    public static String getMediaVideoDir(int mode) {
        return dir(getMediaDir() + DIR_VIDEO + "/" + mode + "/");
    }

    /** The plain files directly in the folder, in a new modifiable list (empty when there are none). */
    public static List<File> getLinkedFiles(String dirPath) {
        List<File> list = new ArrayList<>();
        if (dirPath == null) {
            return list;
        }
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return list;
        }
        for (File f : files) {
            if (f.isFile()) {
                list.add(f);
            }
        }
        return list;
    }

    private static synchronized String getRoot() {
        if (sRoot == null) {
            File root = null;
            Context context = BitdogInterface.getInstance().getApplicationContext();
            if (context != null) {
                try {
                    root = context.getExternalFilesDir(null);
                } catch (RuntimeException e) {
                    root = null;
                }
                if (root == null) {
                    root = context.getFilesDir();
                }
            }
            if (root == null) {
                // No context yet: a temporary folder, not kept, so the app's folder wins once init ran.
                return new File(System.getProperty("java.io.tmpdir"), "lsplat").getAbsolutePath() + "/";
            }
            sRoot = root.getAbsolutePath() + "/";
        }
        return sRoot;
    }

    private static String dir(String path) {
        File f = new File(path);
        if (!f.isDirectory()) {
            f.mkdirs();
        }
        return path;
    }
}
