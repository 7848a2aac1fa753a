// Stand-in for the AndEngine 2D game engine (org.andengine): the texture region factory. Not the
// engine's code.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.source.BaseTextureAtlasSource;

public final class TextureRegionFactory {

	private TextureRegionFactory() {
	}

	/** The region of the atlas that the source (already added to it) covers. */
	public static TextureRegion extractFromTexture(final BitmapTextureAtlas pAtlas, final BaseTextureAtlasSource pSource) {
		return new TextureRegion(pAtlas, pSource.getTextureX(), pSource.getTextureY(), pSource.getTextureWidth(),
				pSource.getTextureHeight());
	}
}
