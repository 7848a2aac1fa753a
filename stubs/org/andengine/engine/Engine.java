// Stand-in for the AndEngine 2D game engine (org.andengine): the engine. Not the engine's code: it
// holds the options, camera, lock, scene, update handlers and running state, hands surface touches
// to the scene, and draws nothing (no GL, no threads of its own).
package org.andengine.engine;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine {
	private final EngineOptions engineOptions;
	private final EngineLock engineLock = new EngineLock(true);
	private final VertexBufferObjectManager vertexBufferObjectManager = new VertexBufferObjectManager();
	private final TextureManager textureManager = new TextureManager();
	private final ArrayList<IUpdateHandler> updateHandlers = new ArrayList<IUpdateHandler>();
	private Scene scene;
	private boolean running;

	public Engine(final EngineOptions pEngineOptions) {
		this.engineOptions = pEngineOptions;
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.updateHandlers.add(pUpdateHandler);
	}

	public boolean isRunning() {
		return this.running;
	}

	public void start() {
		this.running = true;
	}

	public void stop() {
		this.running = false;
	}

	/** The lock to hold while changing the scene from another thread. */
	public EngineLock getEngineLock() {
		return this.engineLock;
	}

	public EngineOptions getEngineOptions() {
		return this.engineOptions;
	}

	/** Runs one update: each registered handler gets the seconds elapsed. */
	public void onUpdate(final float pSecondsElapsed) {
		// Only the registered handlers run here, under the engine lock. AndEngine's Engine also
		// updates the scene and the camera on each update.
		this.engineLock.lock();
		try {
			for (final IUpdateHandler handler : this.updateHandlers) {
				handler.onUpdate(pSecondsElapsed);
			}
		} finally {
			this.engineLock.unlock();
		}
	}

	public void setScene(final Scene pScene) {
		this.scene = pScene;
	}

	public Scene getScene() {
		return this.scene;
	}

	public ZoomCamera getCamera() {
		return this.engineOptions.getCamera();
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.vertexBufferObjectManager;
	}

	public TextureManager getTextureManager() {
		return this.textureManager;
	}

	public ArrayList<IUpdateHandler> getUpdateHandlers() {
		return this.updateHandlers;
	}

	/**
	 * A touch on the render surface (width x height pixels): converted to scene coordinates through
	 * the camera and handed to the scene. Ignored while the engine is not running or has no scene.
	 */
	public boolean onTouch(final MotionEvent pMotionEvent, final int pSurfaceWidth, final int pSurfaceHeight) {
		// The scene gets the touch at once, on the calling thread, and its answer is returned.
		// AndEngine's Engine queues touches for its update thread and returns true whenever it is
		// running.
		if (!this.running || this.scene == null) {
			return false;
		}
		final ZoomCamera camera = this.getCamera();
		final int index = pMotionEvent.getActionIndex();
		final float x = camera.getSceneX(pMotionEvent.getX(index), pSurfaceWidth);
		final float y = camera.getSceneY(pMotionEvent.getY(index), pSurfaceHeight);
		final TouchEvent touchEvent = new TouchEvent(x, y, pMotionEvent.getActionMasked(), pMotionEvent.getPointerId(index),
				pMotionEvent);
		this.engineLock.lock();
		try {
			return this.scene.onSceneTouchEvent(touchEvent);
		} finally {
			this.engineLock.unlock();
		}
	}

	/** The engine lock that guards the scene while another thread changes it. */
	public static class EngineLock extends ReentrantLock {
		private static final long serialVersionUID = 1L;

		public EngineLock(final boolean pFair) {
			super(pFair);
		}
	}
}
