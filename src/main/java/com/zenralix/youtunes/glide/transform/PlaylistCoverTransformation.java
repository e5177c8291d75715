/*
 * Merges several loaded cover bitmaps into one playlist cover. transform collects the non-null
 * inputs. When there are at least minImages, it draws each input as a rounded, framed tile in a
 * two-row grid on a square canvas rotated 15 degrees, then crops the centre to the big cover size.
 * With fewer bitmaps it returns the first one unchanged. Sizes, spacing, stroke and colour are
 * read once in the constructor, and chooseConfig picks the pixel format of the merged bitmap.
 */
package com.zenralix.youtunes.glide.transform;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.zenralix.free.music.R;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.utility.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class PlaylistCoverTransformation implements Transformation<Bitmap> {

    private BitmapPool bitmapPool;

    /**
     * All sizes are in pixels; spacing and cornerRadius are both 2dp.
     */
    private int cornerRadius;
    private int spacing;
    private int itemCoverSize;
    private int bigCoverWidth;
    private int bigCoverHeight;
    /**
     * With fewer usable bitmaps than this, no merge is done.
     */
    private int minImages;
    private int strokeColor;
    private int strokeWidth;

    public PlaylistCoverTransformation(Context context) {
        Context appContext = context.getApplicationContext();
        bitmapPool = Glide.get(appContext)
                                      .getBitmapPool();

        Resources resources = appContext.getResources();
        bigCoverWidth = resources.getDimensionPixelSize(R.dimen.big_cover_size);
        bigCoverHeight = bigCoverWidth;
        itemCoverSize = resources.getDimensionPixelSize(R.dimen.playlist_item_cover_size);
        spacing = NetworkUtils.dpToPx(appContext, 2);
        cornerRadius = NetworkUtils.dpToPx(appContext, 2);
        minImages = 4;
        strokeWidth = NetworkUtils.getDimenPixelSize(context, R.dimen.list_item_divider_height);
        strokeColor = resources.getColor(R.color.black_alpha_1a);
    }

    @Override
    public Resource<Bitmap> transform(List<Resource<Bitmap>> images, int width, int height) {
        List<Bitmap> bitmaps = new ArrayList<>(images.size());
        for (Resource<Bitmap> bitmapResource : images) {
            if (bitmapResource != null && bitmapResource.get() != null) {
                bitmaps.add(bitmapResource.get());
            }
        }
        int bitmapCount = bitmaps.size();
        // With fewer than 4 usable bitmaps, the first one is returned as is, or null is passed on
        // when none loaded.
        if (bitmapCount < minImages) {
            Bitmap bitmap = null;
            if (bitmapCount > 0) {
                bitmap = bitmaps.get(0);
            }
            return BitmapResource.obtain(bitmap, bitmapPool);
        }
        Bitmap resultBitmap = null;
        try {
            // Two tiles plus one gap per side: a 60 px tile with 4 px spacing gives a 124 px
            // canvas.
            int coverSize = itemCoverSize * 2 + spacing;
            Bitmap.Config conf = chooseConfig(images);
            Bitmap newBitmap = Bitmap.createBitmap(coverSize, coverSize, conf);
            Canvas canvas = new Canvas(newBitmap);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            // Loops over the original list, not the filtered one, so each tile's grid cell follows
            // its input index and a null entry leaves its cell empty.
            int count = images.size();

            canvas.save();
            // Rotating about the centre tilts the whole grid; the restore after the loop undoes it
            // before cropping.
            canvas.rotate(15, coverSize / 2, coverSize / 2);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);

            RectF rectF = new RectF(0, 0, itemCoverSize, itemCoverSize);
            // An RGB_565 bitmap has no alpha, so it is filled white to keep the areas the tilted
            // tiles leave uncovered from staying at the zero pixel value.
            if (conf == Bitmap.Config.RGB_565) {
                canvas.drawColor(-1);
            }

            Paint framePaint = new Paint();
            framePaint.setAntiAlias(true);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(strokeWidth);
            framePaint.setColor(strokeColor);

            Matrix matrix = new Matrix();
            for (int i = 0; i < count; i++) {
                Bitmap bitmap = images.get(i) == null ? null : images.get(i).get();
                if (bitmap == null) continue;
                matrix.reset();
                // Cells fill column by column: index 0 at (0,0), 1 below it, 2 to its right, 3
                // diagonally; each step is one tile plus the spacing.
                int left = i / 2 * (itemCoverSize + spacing);
                int top = i % 2 * (itemCoverSize + spacing);

                float wr = (float) itemCoverSize / bitmap.getWidth();
                float hr = (float) itemCoverSize / bitmap.getHeight();

                int minSide = Math.min(bitmap.getWidth(), bitmap.getHeight());
                // Shifts the centred square of the source to the origin before scaling. A 200x100
                // bitmap going into a 100 px tile moves 50 px left and scales by max(0.5, 1.0) =
                // 1.0, showing its middle 100x100.
                matrix.setTranslate(-((bitmap.getWidth() - minSide) / 2), -((bitmap.getHeight() - minSide) / 2));

                matrix.postScale(Math.max(wr, hr), Math.max(wr, hr));
                BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                shader.setLocalMatrix(matrix);
                paint.setShader(shader);

                // The canvas is moved to the cell and back so the same rectF serves every tile;
                // the frame is drawn over the image.
                canvas.translate(left, top);
                canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
                canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, framePaint);
                canvas.translate(-left, -top);
            }
            canvas.restore();
            // Crops the centred big-cover square; with a 124 px canvas and a 100 px cover the
            // offset is 12. The big cover size must fit within the canvas.
            resultBitmap = Bitmap.createBitmap(newBitmap, (coverSize - bigCoverWidth) / 2, (coverSize - bigCoverHeight) / 2, bigCoverWidth, bigCoverHeight);
            if (!newBitmap.isRecycled()) newBitmap.recycle();
        } catch (OutOfMemoryError e) {
            // On memory exhaustion the app is told memory is low and resultBitmap stays null, so
            // null is passed on.
            MusicApp.getInstance().onLowMemory();
            Log.e("jdoe", "merge() error:" + e.getMessage());
        }
        return BitmapResource.obtain(resultBitmap, bitmapPool);
    }

    /**
     * Returns ARGB_8888 as soon as any input uses it, else RGB_565; inputs with a null config do
     * not trigger ARGB_8888.
     */
    private Bitmap.Config chooseConfig(List<Resource<Bitmap>> images) {
        Bitmap.Config conf = Bitmap.Config.RGB_565;
        for (Resource<Bitmap> bitmap : images) {
            Bitmap bm = bitmap == null ? null : bitmap.get();
            if (bm != null) {
                if (bm.getConfig() != null && bm.getConfig() == Bitmap.Config.ARGB_8888) {
                    conf = Bitmap.Config.ARGB_8888;
                    break;
                }
            }
        }
        return conf;
    }

    @Override
    public String getId() {
        // A fixed id, so cached results are the same whatever sizes or colour the resources
        // provided.
        return PlaylistCoverTransformation.class.getName() + "1";
    }
}
