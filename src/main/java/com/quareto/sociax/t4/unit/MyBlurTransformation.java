/*
 * Glide transformation that turns an image into a dim, blurred background. It first downsamples by
 * sampling, then box-blurs each pixel over a (2·radius+1)² window with its edges clamped, then
 * scales the RGB channels by brightness through a color matrix. The result keeps the downsampled
 * size w×h.
 */
package com.quareto.sociax.t4.unit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 加载图片时模糊并调暗(作背景)：先缩小 sampling 倍，再做半径 radius 的均值模糊，亮度乘 brightness
 */
public class MyBlurTransformation extends BitmapTransformation {
	private final int radius;
	private final int sampling;
	private final float brightness;

	public MyBlurTransformation(Context context, int radius, int sampling, float brightness) {
		super(context);
		this.radius = radius;
		this.sampling = sampling;
		this.brightness = brightness;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		// Integer division with a floor of 1: a 100×50 bitmap with sampling 4 gives 25×12, and any
		// side shorter than sampling still yields 1.
		int w = Math.max(1, toTransform.getWidth() / sampling);
		int h = Math.max(1, toTransform.getHeight() / sampling);
		Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true);
		int[] px = new int[w * h];
		small.getPixels(px, 0, w, 0, 0, w, h);
		int[] out = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int r = 0, g = 0, b = 0, n = 0;
				for (int dy = -radius; dy <= radius; dy++) {
					// Rows and columns outside the bitmap clamp to the nearest edge pixel, so
					// every window counts (2·radius+1)² samples; radius 2 gives n = 25.
					int yy = Math.min(h - 1, Math.max(0, y + dy));
					for (int dx = -radius; dx <= radius; dx++) {
						int c = px[yy * w + Math.min(w - 1, Math.max(0, x + dx))];
						r += (c >> 16) & 0xff;
						g += (c >> 8) & 0xff;
						b += c & 0xff;
						n++;
					}
				}
				// Alpha is forced opaque, and each channel is the window mean, e.g. 25 red values
				// summing to 2500 give 100.
				out[y * w + x] = 0xff000000 | (r / n << 16) | (g / n << 8) | (b / n);
			}
		}
		Bitmap blurred = Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		ColorMatrix matrix = new ColorMatrix();
		// Scales R, G and B by brightness and keeps alpha: brightness 0.6 turns a channel of 200
		// into 120.
		matrix.setScale(brightness, brightness, brightness, 1);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(result).drawBitmap(blurred, 0, 0, paint);
		return result;
	}

	@Override
	public String getId() {
		// Glide cache key; it includes all three parameters so blurs set up differently are cached
		// separately.
		return "MyBlurTransfornation" + radius + "_" + sampling + "_" + brightness;
	}
}
