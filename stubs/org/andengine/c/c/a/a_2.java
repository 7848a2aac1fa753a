// Stand-in for the AndEngine 2D game engine (org.andengine, shortened names): a scene background of
// one plain colour. Not the engine's code. The byte argument is kept as given (the player passes 0);
// the colour is white, like the padding of page textures.
package org.andengine.c.c.a;

public class a_2 {
	private final byte value;
	private final org.andengine.d.d.a_2 color = new org.andengine.d.d.a_2(1.0f, 1.0f, 1.0f, 1.0f);

	public a_2(final byte pValue) {
		this.value = pValue;
	}

	public byte getValue() {
		return this.value;
	}

	public org.andengine.d.d.a_2 getColor() {
		return this.color;
	}
}
