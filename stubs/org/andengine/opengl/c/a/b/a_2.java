// Stand-in for the AndEngine 2D game engine (org.andengine, shortened names): the base of texture
// atlas sources. Not the engine's code. Fields a and b are the source's place in its atlas (0, 0),
// c and d its width and height.
package org.andengine.opengl.c.a.b;

public abstract class a_2 {
	protected int a;
	protected int b;
	protected final int c;
	protected final int d;

	public a_2(final int pWidth, final int pHeight) {
		this.c = pWidth;
		this.d = pHeight;
	}

	public int getTextureX() {
		return this.a;
	}

	public int getTextureY() {
		return this.b;
	}

	public int getTextureWidth() {
		return this.c;
	}

	public int getTextureHeight() {
		return this.d;
	}
}
