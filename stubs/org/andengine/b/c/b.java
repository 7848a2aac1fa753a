// Stand-in for the AndEngine 2D game engine (org.andengine, shortened names): the engine options
// (orientation, resolution policy, camera, touch options). Not the engine's code; holds state only.
package org.andengine.b.c;

public class b {
	private final e orientation;
	private final org.andengine.b.c.a.c resolutionPolicy;
	private final org.andengine.b.a.c camera;
	private final c touchOptions = new c();
	private int mode;

	public b(final e pOrientation, final org.andengine.b.c.a.c pResolutionPolicy, final org.andengine.b.a.c pCamera) {
		this.orientation = pOrientation;
		this.resolutionPolicy = pResolutionPolicy;
		this.camera = pCamera;
	}

	/** The touch options. */
	public c e() {
		return this.touchOptions;
	}

	/**
	 * Stores a mode number (the player sets 0 at start and while its controls show, 1 while they
	 * are hidden). The stand-in only keeps it; see getMode().
	 */
	public void a(final int pMode) {
		this.mode = pMode;
	}

	public int getMode() {
		return this.mode;
	}

	public e getOrientation() {
		return this.orientation;
	}

	public org.andengine.b.c.a.c getResolutionPolicy() {
		return this.resolutionPolicy;
	}

	public org.andengine.b.a.c getCamera() {
		return this.camera;
	}
}
