// Stand-in for the AndEngine 2D game engine (org.andengine): the base of everything a scene holds
// (position and colour). Not the engine's code; draws nothing.
package org.andengine.entity;

import org.andengine.util.color.Color;

public class Entity {
	protected float x;
	protected float y;
	protected Color color;

	public Entity(final float pX, final float pY) {
		this.x = pX;
		this.y = pY;
	}

	public void setPosition(final float pX, final float pY) {
		this.x = pX;
		this.y = pY;
	}

	public float getX() {
		return this.x;
	}

	public float getY() {
		return this.y;
	}

	public void setColor(final Color pColor) {
		this.color = pColor;
	}

	/**
	 * This stub gives null until setColor is called, whereas AndEngine's Entity starts white.
	 */
	public Color getColor() {
		return this.color;
	}
}
