// Stand-in for the AndEngine 2D game engine (org.andengine, shortened names): the scene. Not the
// engine's code: it holds its children in attach order (later ones over earlier ones), a background,
// the touch listener and the paused flag, and draws nothing.
package org.andengine.c.c;

import java.util.ArrayList;

public class e {
	private final ArrayList<org.andengine.c.a> children = new ArrayList<org.andengine.c.a>();
	private org.andengine.c.c.a.a_2 background;
	private c onSceneTouchListener;
	private boolean ignoreUpdate;
	private boolean touchAreaBindingOnActionDown;

	/** Attaches a sprite on top. */
	public synchronized void b(final org.andengine.c.a pEntity) {
		this.children.add(pEntity);
	}

	/** Attaches a shape on top. */
	public synchronized void c(final org.andengine.c.a pEntity) {
		this.children.add(pEntity);
	}

	/** Detaches a child; false if it was not attached. */
	public synchronized boolean d(final org.andengine.c.a pEntity) {
		return this.children.remove(pEntity);
	}

	/** Detaches all children. */
	public synchronized void i() {
		this.children.clear();
	}

	/** Sets the background. */
	public void a(final org.andengine.c.c.a.a_2 pBackground) {
		this.background = pBackground;
	}

	/** Sets the touch listener. */
	public void a(final c pOnSceneTouchListener) {
		this.onSceneTouchListener = pOnSceneTouchListener;
	}

	/** Turns on binding a touch to the area it went down on. */
	public void o() {
		this.touchAreaBindingOnActionDown = true;
	}

	/** Sets whether updates are ignored (true while playback is paused or stopped). */
	public void a(final boolean pIgnoreUpdate) {
		this.ignoreUpdate = pIgnoreUpdate;
	}

	/** Hands a touch to the touch listener. */
	public boolean onSceneTouchEvent(final org.andengine.input.a.a_2 pTouchEvent) {
		return this.onSceneTouchListener != null && this.onSceneTouchListener.a(pTouchEvent);
	}

	public synchronized ArrayList<org.andengine.c.a> getChildren() {
		return new ArrayList<org.andengine.c.a>(this.children);
	}

	public org.andengine.c.c.a.a_2 getBackground() {
		return this.background;
	}

	public c getOnSceneTouchListener() {
		return this.onSceneTouchListener;
	}

	public boolean isIgnoreUpdate() {
		return this.ignoreUpdate;
	}

	public boolean isTouchAreaBindingOnActionDown() {
		return this.touchAreaBindingOnActionDown;
	}
}
