// Stand-in for the AndEngine 2D game engine (org.andengine): the engine options (orientation,
// resolution policy, camera, touch options). Not the engine's code; holds state only.
package org.andengine.engine.options;

import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.options.resolutionpolicy.IResolutionPolicy;

public class EngineOptions {
	private final ScreenOrientation orientation;
	private final IResolutionPolicy resolutionPolicy;
	private final ZoomCamera camera;
	private final TouchOptions touchOptions = new TouchOptions();
	private int updateThreadPriority;

	public EngineOptions(final ScreenOrientation pOrientation, final IResolutionPolicy pResolutionPolicy, final ZoomCamera pCamera) {
		this.orientation = pOrientation;
		this.resolutionPolicy = pResolutionPolicy;
		this.camera = pCamera;
	}

	public TouchOptions getTouchOptions() {
		return this.touchOptions;
	}

	/** Kept only (the player sets 0 at start and while its controls show, 1 while they are hidden). */
	public void setUpdateThreadPriority(final int pUpdateThreadPriority) {
		this.updateThreadPriority = pUpdateThreadPriority;
	}

	public int getUpdateThreadPriority() {
		return this.updateThreadPriority;
	}

	public ScreenOrientation getOrientation() {
		return this.orientation;
	}

	public IResolutionPolicy getResolutionPolicy() {
		return this.resolutionPolicy;
	}

	public ZoomCamera getCamera() {
		return this.camera;
	}
}
