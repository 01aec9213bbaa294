/*
 * Shrinks an image file to fit within 816 by 612 pixels, as long side by short side in either
 * orientation, and writes it as a JPEG at quality 80 beside the original, returning the new path.
 * compressImage first reads only the bounds, then decodes with the power-of-two sample size from
 * calculateInSampleSize, and scaleToFit scales the result down exactly. A failed decode or write
 * gives back the input path unchanged, and a null path gives null.
 */
package com.prironia.status2020.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompress {

    private static final int MAX_LONG_SIDE = 816;
    private static final int MAX_SHORT_SIDE = 612;
    private static final int JPEG_QUALITY = 80;

    private ImageCompress() {
    }

    public static String compressImage(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Non-positive bounds mean the file could not be read as an image, so the original path is
        // returned.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return path;
        }

        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        bitmap = scaleToFit(bitmap);

        File original = new File(path);
        String baseName = original.getName();
        // Because dot must be above 0, a name like .hidden stays whole; photo.png becomes
        // compressed_photo.jpg in the same folder, overwriting any file of that name.
        int dot = baseName.lastIndexOf('.');
        if (dot > 0) {
            baseName = baseName.substring(0, dot);
        }
        File compressed = new File(original.getParentFile(), "compressed_" + baseName + ".jpg");

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(compressed);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                return path;
            }
            out.flush();
        } catch (IOException e) {
            return path;
        } finally {
            // Runs on every exit from the try, so the decoded bitmap is freed even when the
            // compression or the write fails.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        return compressed.getAbsolutePath();
    }

    private static int calculateInSampleSize(int width, int height) {
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        int inSampleSize = 1;
        // Example: for 4000x3000, sizes 1, 2 and 4 leave the long side above 816 (4000/4 = 1000),
        // so the loop stops at 8, giving 500 and 375.
        while (longSide / inSampleSize > MAX_LONG_SIDE || shortSide / inSampleSize > MAX_SHORT_SIDE) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    private static Bitmap scaleToFit(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        if (longSide <= MAX_LONG_SIDE && shortSide <= MAX_SHORT_SIDE) {
            return bitmap;
        }
        // Example: a 1000x750 decode gives min(816/1000, 612/750) = 0.816, so the bitmap becomes
        // 816x612.
        float ratio = Math.min((float) MAX_LONG_SIDE / longSide, (float) MAX_SHORT_SIDE / shortSide);
        // The int cast truncates, and Math.max keeps each side at least 1 px for very thin images.
        int newWidth = Math.max(1, (int) (width * ratio));
        int newHeight = Math.max(1, (int) (height * ratio));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        // createScaledBitmap can return its source unchanged, so the source is recycled only when
        // a new bitmap came back.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
