// Stand-in for the AndEngine 2D game engine (org.andengine, shortened names): the engine. Not the
// engine's code: it holds the options, camera, lock, scene, update handlers and running state,
// hands surface touches to the scene, and draws nothing (no GL, no threads of its own).
package org.andengine.b;

import android.view.MotionEvent;

import java.util.ArrayList;

public class b {
	private final org.andengine.b.c.b engineOptions;
	private final c_2 engineLock = new c_2(true);
	private final org.andengine.opengl.d.e vertexBufferObjectManager = new org.andengine.opengl.d.e();
	private final org.andengine.opengl.c.e textureManager = new org.andengine.opengl.c.e();
	private final ArrayList<d> updateHandlers = new ArrayList<d>();
	private org.andengine.c.c.e scene;
	private boolean running;

	public b(final org.andengine.b.c.b pEngineOptions) {
		this.engineOptions = pEngineOptions;
	}

	/** Registers an update handler. */
	public void a(final d pUpdateHandler) {
		this.updateHandlers.add(pUpdateHandler);
	}

	/** Whether the engine is running. */
	public boolean b() {
		return this.running;
	}

	/** Starts the engine. */
	public void c() {
		this.running = true;
	}

	/** Stops the engine. */
	public void d() {
		this.running = false;
	}

	/** The lock to hold while changing the scene from another thread. */
	public c_2 e() {
		return this.engineLock;
	}

	/** The engine options. */
	public org.andengine.b.c.b f() {
		return this.engineOptions;
	}

	/** Runs one update: each registered handler gets the seconds elapsed. */
	public void onUpdate(final float pSecondsElapsed) {
		this.engineLock.lock();
		try {
			for (final d handler : this.updateHandlers) {
				handler.a(pSecondsElapsed);
			}
		} finally {
			this.engineLock.unlock();
		}
	}

	public void setScene(final org.andengine.c.c.e pScene) {
		this.scene = pScene;
	}

	public org.andengine.c.c.e getScene() {
		return this.scene;
	}

	public org.andengine.b.a.c getCamera() {
		return this.engineOptions.getCamera();
	}

	public org.andengine.opengl.d.e getVertexBufferObjectManager() {
		return this.vertexBufferObjectManager;
	}

	public org.andengine.opengl.c.e getTextureManager() {
		return this.textureManager;
	}

	public ArrayList<d> getUpdateHandlers() {
		return this.updateHandlers;
	}

	/**
	 * A touch on the render surface (width x height pixels): converted to scene coordinates through
	 * the camera and handed to the scene. Ignored while the engine is not running or has no scene.
	 */
	public boolean onTouch(final MotionEvent pMotionEvent, final int pSurfaceWidth, final int pSurfaceHeight) {
		if (!this.running || this.scene == null) {
			return false;
		}
		final org.andengine.b.a.c camera = this.getCamera();
		final int index = pMotionEvent.getActionIndex();
		final float x = camera.getSceneX(pMotionEvent.getX(index), pSurfaceWidth);
		final float y = camera.getSceneY(pMotionEvent.getY(index), pSurfaceHeight);
		final org.andengine.input.a.a_2 touchEvent = new org.andengine.input.a.a_2(x, y,
				pMotionEvent.getActionMasked(), pMotionEvent.getPointerId(index), pMotionEvent);
		this.engineLock.lock();
		try {
			return this.scene.onSceneTouchEvent(touchEvent);
		} finally {
			this.engineLock.unlock();
		}
	}
}
