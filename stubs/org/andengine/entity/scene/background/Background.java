// Stand-in for the AndEngine 2D game engine (org.andengine): a scene background of one plain
// colour. Not the engine's code. The byte argument is kept as given (the player passes 0); the
// colour is white, like the padding of page textures.
package org.andengine.entity.scene.background;

import org.andengine.util.color.Color;

public class Background {
	private final byte value;
	private final Color color = new Color(1.0f, 1.0f, 1.0f, 1.0f);

	public Background(final byte pValue) {
		this.value = pValue;
	}

	public byte getValue() {
		return this.value;
	}

	public Color getColor() {
		return this.color;
	}
}
