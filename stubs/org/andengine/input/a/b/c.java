// Stand-in for the AndEngine 2D game engine (org.andengine, shortened names): the listener of the
// pinch zoom detector. Not the engine's code.
package org.andengine.input.a.b;

public interface c {
	/** A pinch started. */
	void e();

	/** The fingers moved; the factor is the current finger distance over the distance at the start. */
	void a(float pZoomFactor);

	/** The pinch ended with this factor. */
	void b(float pZoomFactor);
}
