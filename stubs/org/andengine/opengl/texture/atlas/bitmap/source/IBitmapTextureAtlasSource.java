// Stand-in for the AndEngine 2D game engine (org.andengine): a source of pixels for a bitmap
// texture atlas. Not the engine's code.
package org.andengine.opengl.texture.atlas.bitmap.source;

import android.graphics.Bitmap;

/**
 * AndEngine's interface also declares deepCopy and the source's place and size.
 */
public interface IBitmapTextureAtlasSource {
	/** The source's pixels as a bitmap in the given format. */
	Bitmap onLoadBitmap(Bitmap.Config pBitmapConfig);
}
