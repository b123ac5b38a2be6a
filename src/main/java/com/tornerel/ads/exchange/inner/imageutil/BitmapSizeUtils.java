package com.tornerel.ads.exchange.inner.imageutil;

import android.opengl.GLES10;

import com.tornerel.ads.exchange.inner.image.loader.core.model.ImageSize;
import com.tornerel.ads.exchange.inner.image.loader.core.model.ViewScaleType;
import com.tornerel.ads.exchange.inner.image.loader.core.view.ImageTarget;

/**
 * Provides common operations for calculating the picture size and sampling size.
 */
public final class BitmapSizeUtils {
    /** Max texture size reported by OpenGL ES, but not less than 2048 */
    private static final int MAX_TEXTURE_SIZE = Math.max(getMaxTextureSize(), 2048);
    private static ImageSize maxTextureSize = new ImageSize(MAX_TEXTURE_SIZE, MAX_TEXTURE_SIZE);

    /**
     * Computes sample size for downscaling image size ({@code srcSize}) to view size ({@code targetSize}).
     * <br />
     * <p/>
     * <b>Examples:</b>
     * <p/>
     * <pre>
     * srcSize(model) = 480x800, targetSize = 200x300
     * at powerOf2Scale = true:
     *  sampleSize = 2
     * at powerOf2Scale = false:
     *  sampleSize = 2
     * </pre>
     *
     * @param srcSize        Original (image) size
     * @param targetSize     Target (view) size
     * @param viewScaleType  {@linkplain ViewScaleType Scale type} for placing image in view
     * @param powerOf2Scale  Whether to adjust sample size the power of 2.
     * @return Computed sample size
     */
    public static int computeImageSampleSize(ImageSize srcSize, ImageSize targetSize, ViewScaleType viewScaleType, boolean powerOf2Scale) {
        final int srcWidth = srcSize.getWidth();
        final int srcHeight = srcSize.getHeight();
        final int targetWidth = targetSize.getWidth();
        final int targetHeight = targetSize.getHeight();

        int scale = 1;

        switch (viewScaleType) {
            case FIT_INSIDE:
                if (powerOf2Scale) {
                    final int halfWidth = srcWidth / 2;
                    final int halfHeight = srcHeight / 2;
                    while ((halfWidth / scale) > targetWidth || (halfHeight / scale) > targetHeight) { // ||
                        scale *= 2;
                    }
                } else {
                    scale = Math.max(srcWidth / targetWidth, srcHeight / targetHeight); // max
                }
                break;
            case CROP:
                if (powerOf2Scale) {
                    final int halfWidth = srcWidth / 2;
                    final int halfHeight = srcHeight / 2;
                    while ((halfWidth / scale) > targetWidth && (halfHeight / scale) > targetHeight) { // &&
                        scale *= 2;
                    }
                } else {
                    scale = Math.min(srcWidth / targetWidth, srcHeight / targetHeight); // min
                }
                break;
        }

        if (scale < 1) {
            scale = 1;
        }
        scale = adjustSampleSize(srcWidth, srcHeight, scale, powerOf2Scale);

        return scale;
    }


    /**
     * Increases the sample size until the sampled image fits into the max texture size.
     */
    private static int adjustSampleSize(int width, int height, int sampleSize, boolean powerOf2) {
        final int maxWidth = maxTextureSize.getWidth();
        final int maxHeight = maxTextureSize.getHeight();

        while ((width / sampleSize) > maxWidth || (height / sampleSize) > maxHeight) {
            if (powerOf2) {
                sampleSize *= 2;
            } else {
                sampleSize++;
            }
        }

        return sampleSize;
    }

    public static int calculateMaxSampleSize(ImageSize srcSize) {
        final int srcWidth = srcSize.getWidth();
        final int srcHeight = srcSize.getHeight();
        final int maxWidth = maxTextureSize.getWidth();
        final int maxHeight = maxTextureSize.getHeight();

        return Math.max((int) Math.ceil((float) srcWidth / maxWidth), (int) Math.ceil((float) srcHeight / maxHeight));
    }

    public static ImageSize getTargetSize(ImageTarget targetImageSize, ImageSize imageSizeFromLayoutParams) {
        int width = targetImageSize.getWidth();
        if (width <= 0) width = imageSizeFromLayoutParams.getWidth();

        int height = targetImageSize.getHeight();
        if (height <= 0) height = imageSizeFromLayoutParams.getHeight();

        return new ImageSize(width, height);
    }

    /**
     * Computes scale image size (@code targetSize') for loaded image in order to fit target size (@code targetSize).
     * Actual image size depends on incoming parameters.
     *
     * @param srcSize       Original (image) size
     * @param targetSize    Target (view) size
     * @param viewScaleType {@linkplain ViewScaleType Scale type} for placing image in view
     * @param stretch       Whether stretch should or should not be performed
     *
     * @return Scale of the loaded image in order to fit target size (@code targetSize)
     */
    public static float computeImageScale(ImageSize srcSize, ImageSize targetSize, ViewScaleType viewScaleType, boolean stretch) {
        int srcWidth = srcSize.getWidth();
        int srcHeight = srcSize.getHeight();
        int targetWidth = targetSize.getWidth();
        int targetHeight = targetSize.getHeight();

        int destWidth;
        int destHeight;

        final float widthScale = (float) srcWidth / targetWidth;
        final float heightScale = (float) srcHeight / targetHeight;
        if (viewScaleType == ViewScaleType.FIT_INSIDE && widthScale >= heightScale ||
                viewScaleType == ViewScaleType.CROP && widthScale < heightScale) {
            //targetSize = srcWidth x srcHeight / widthScale
            destWidth = targetWidth;
            destHeight = (int) (srcHeight / widthScale);
        } else {
            //targetSize = srcWidth x srcHeight / heightScale
            destWidth = (int) (srcWidth / heightScale);
            destHeight = targetHeight;
        }
        // in target view, size of srcImage is (destWidth x destHeight)
        float scale = 1;
        if ((!stretch && destWidth < srcWidth && destHeight < srcHeight)
                || (stretch && destWidth != srcWidth && destHeight != srcHeight)) {
            scale = (float) destWidth / srcWidth;
        }

        return scale;
    }

    private static int getMaxTextureSize() {
        // Safe minimum default size
        final int IMAGE_MAX_BITMAP_DIMENSION = 2048;
        int[] maxTextureSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        return Math.max(maxTextureSize[0], IMAGE_MAX_BITMAP_DIMENSION);
    }
}
