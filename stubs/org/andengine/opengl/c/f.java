// Stand-in for the AndEngine 2D game engine (org.andengine, shortened names): texture options.
// Not the engine's code. b is bilinear filtering.
package org.andengine.opengl.c;

public class f {
	public static final f b = new f(true);

	private final boolean bilinear;

	private f(final boolean pBilinear) {
		this.bilinear = pBilinear;
	}

	public boolean isBilinear() {
		return this.bilinear;
	}
}
