/*
 * Decodes encoded image bytes into Android bitmaps, either at natural size or squeezed into a
 * fixed square.
 */
package com.calvidex.minecraftpro.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;

public class ImageHelper {
	
	private static int DEFAULT_SCALED_SIZE = 256;
	
	public static Bitmap getBitmap(byte[] data) {
		// BitmapFactory returns null when the bytes are not a decodable image.
		return BitmapFactory.decodeStream(new ByteArrayInputStream(data));
	}
	
	public static Bitmap getDefaultScaledBitmap(byte[] data) {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
        Bitmap bitmap = BitmapFactory.decodeStream(bais);
        // Aspect ratio is not kept, so a 512x256 image becomes 256x256; filtering is off.
        Bitmap toReturn = Bitmap.createScaledBitmap(bitmap, DEFAULT_SCALED_SIZE, DEFAULT_SCALED_SIZE, false);
        // Free the original unless createScaledBitmap returned it unchanged
        if (toReturn != bitmap) {
            bitmap.recycle();
        }
	    return toReturn;
	}
}
