// Stand-in for the AndEngine 2D game engine (org.andengine, shortened names): a source of pixels for
// a bitmap texture atlas. Not the engine's code.
package org.andengine.opengl.c.a.a.a;

import android.graphics.Bitmap;

public interface b {
	/** The source's pixels as a bitmap in the given format. */
	Bitmap a(Bitmap.Config pBitmapConfig);
}
