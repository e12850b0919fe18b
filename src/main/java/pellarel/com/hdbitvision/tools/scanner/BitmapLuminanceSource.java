/*
 * Converts the Bitmap once, in the constructor, into one grey byte per pixel in row-major order.
 * ZXing's decoders then read these bytes through getRow and getMatrix.
 */
package pellarel.com.hdbitvision.tools.scanner;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * The grey levels of a Bitmap, for decoding a code in a picture.
 */
public class BitmapLuminanceSource extends LuminanceSource {
    private final byte[] mLuminances;

    public BitmapLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        mLuminances = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xff;
            int g = (p >> 8) & 0xff;
            int b = p & 0xff;
            // The unsigned shift keeps alpha in 0..255.
            int alpha = (p >>> 24);
            // Transparent pixels count as white.
            if (alpha == 0) {
                mLuminances[i] = (byte) 0xff;
            } else {
                // (r + 2g + b) / 4
                mLuminances[i] = (byte) ((r + g + g + b) >> 2);
            }
        }
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("row outside the picture: " + y);
        }
        int width = getWidth();
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        // Row y starts at offset y * width.
        System.arraycopy(mLuminances, y * width, row, 0, width);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        // Returns the internal array itself, width * height bytes.
        return mLuminances;
    }
}
