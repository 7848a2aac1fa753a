// Stand-in for the AndEngine 2D game engine (org.andengine): the listener of the pinch zoom
// detector. Not the engine's code.
package org.andengine.input.touch.detector;

public interface IPinchZoomDetectorListener {
	/** A pinch started. */
	void onPinchZoomStarted();

	/** The fingers moved; the factor is the current finger distance over the distance at the start. */
	void onPinchZoom(float pZoomFactor);

	/** The pinch ended with this factor. */
	void onPinchZoomFinished(float pZoomFactor);
}
