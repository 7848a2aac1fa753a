// Stand-in for the AndEngine 2D game engine (org.andengine): the zoom camera, which holds the
// visible part of the scene (centre, size, zoom). Not the engine's code; draws nothing.
package org.andengine.engine.camera;

public class ZoomCamera {
	private final float width;
	private final float height;
	private float centerX;
	private float centerY;
	private float zoomFactor = 1.0f;

	/** A camera over a scene of the given size, centred on it, at zoom 1. */
	public ZoomCamera(final float pWidth, final float pHeight) {
		this.width = pWidth;
		this.height = pHeight;
		this.centerX = pWidth / 2;
		this.centerY = pHeight / 2;
	}

	public float getZoomFactor() {
		return this.zoomFactor;
	}

	public void setZoomFactor(final float pZoomFactor) {
		this.zoomFactor = pZoomFactor;
	}

	/** Moves the centre by the given offsets. */
	public void offsetCenter(final float pX, final float pY) {
		this.centerX += pX;
		this.centerY += pY;
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
		this.centerX = pCenterX;
		this.centerY = pCenterY;
	}

	public float getCenterX() {
		return this.centerX;
	}

	public float getCenterY() {
		return this.centerY;
	}

	public float getWidth() {
		return this.width;
	}

	public float getHeight() {
		return this.height;
	}

	/** Scene x of a point at surfaceX on a surface surfaceWidth wide. */
	public float getSceneX(final float surfaceX, final float surfaceWidth) {
		final float visible = this.width / this.zoomFactor;
		return this.centerX - visible / 2 + (surfaceWidth > 0 ? surfaceX / surfaceWidth * visible : 0);
	}

	/** Scene y of a point at surfaceY on a surface surfaceHeight high. */
	public float getSceneY(final float surfaceY, final float surfaceHeight) {
		final float visible = this.height / this.zoomFactor;
		return this.centerY - visible / 2 + (surfaceHeight > 0 ? surfaceY / surfaceHeight * visible : 0);
	}
}
