// Stand-in for the AndEngine 2D game engine (org.andengine): the scene. Not the engine's code: it
// holds its children in attach order (later ones over earlier ones), a background, the touch
// listener and the paused flag, and draws nothing.
package org.andengine.entity.scene;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;

public class Scene {
	private final ArrayList<Entity> children = new ArrayList<Entity>();
	private Background background;
	private IOnSceneTouchListener onSceneTouchListener;
	private boolean ignoreUpdate;
	private boolean touchAreaBindingOnActionDown;

	/** Attaches a sprite or shape on top. */
	public synchronized void attachChild(final Entity pEntity) {
		this.children.add(pEntity);
	}

	/** Detaches a child; false if it was not attached. */
	public synchronized boolean detachChild(final Entity pEntity) {
		return this.children.remove(pEntity);
	}

	public synchronized void detachChildren() {
		this.children.clear();
	}

	public void setBackground(final Background pBackground) {
		this.background = pBackground;
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
		this.onSceneTouchListener = pOnSceneTouchListener;
	}

	/** Turns on binding a touch to the area it went down on. */
	public void setTouchAreaBindingOnActionDownEnabled(final boolean pTouchAreaBindingOnActionDown) {
		this.touchAreaBindingOnActionDown = pTouchAreaBindingOnActionDown;
	}

	/** Sets whether updates are ignored (true while playback is paused or stopped). */
	public void setIgnoreUpdate(final boolean pIgnoreUpdate) {
		this.ignoreUpdate = pIgnoreUpdate;
	}

	/** Hands a touch to the touch listener. */
	public boolean onSceneTouchEvent(final TouchEvent pTouchEvent) {
		// Only the touch listener sees the touch, and the binding flag is only stored. AndEngine's
		// Scene first offers the touch to its child scene and its registered touch areas.
		return this.onSceneTouchListener != null && this.onSceneTouchListener.onSceneTouchEvent(pTouchEvent);
	}

	public synchronized ArrayList<Entity> getChildren() {
		return new ArrayList<Entity>(this.children);
	}

	public Background getBackground() {
		return this.background;
	}

	public IOnSceneTouchListener getOnSceneTouchListener() {
		return this.onSceneTouchListener;
	}

	public boolean isIgnoreUpdate() {
		return this.ignoreUpdate;
	}

	public boolean isTouchAreaBindingOnActionDown() {
		return this.touchAreaBindingOnActionDown;
	}
}
