// Stand-in for the AndEngine 2D game engine (org.andengine): the game activity whose screen comes
// from a layout. Not the engine's code. In onCreate it does what the engine does, in the engine's
// order, but at once and without GL:
//   1. engine options: onCreateEngineOptions(), and the engine mEngine built from them;
//   2. content view: the layout getLayoutID(), and the render surface view getRenderSurfaceViewID()
//      in it gets the engine;
//   3. resources: onCreateResources(), then the resources callback;
//   4. scene: onCreateScene(), then the scene callback, which sets the scene on the engine;
//   5. populate: nothing to add, then the populate callback, after which the game counts as created.
// onResume starts the engine once the game is created; onPause stops it.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;

public abstract class SimpleLayoutGameActivity extends Activity {

	public interface OnCreateResourcesCallback {
		void onCreateResourcesFinished();
	}

	public interface OnCreateSceneCallback {
		void onCreateSceneFinished(Scene pScene);
	}

	public interface OnPopulateSceneCallback {
		void onPopulateSceneFinished();
	}

	/** The engine. */
	protected Engine mEngine;
	protected RenderSurfaceView renderSurfaceView;
	private boolean gameCreated;

	/** The layout resource of the screen. */
	protected abstract int getLayoutID();

	/** The id of the RenderSurfaceView inside that layout. */
	protected abstract int getRenderSurfaceViewID();

	/** The engine options. */
	public abstract EngineOptions onCreateEngineOptions();

	/** Loads the textures. */
	protected abstract void onCreateResources();

	/** Builds the scene. */
	protected abstract Scene onCreateScene();

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// Built directly: there is no onCreateEngine hook and no update thread is started, and
		// none of the window settings that AndEngine's onCreate applies from the options
		// (fullscreen, orientation) are applied.
		this.mEngine = new Engine(this.onCreateEngineOptions());
		this.setContentView(this.getLayoutID());
		this.renderSurfaceView = (RenderSurfaceView) this.findViewById(this.getRenderSurfaceViewID());
		this.renderSurfaceView.setRenderer(this.mEngine);
		this.onCreateResources(new OnCreateResourcesCallback() {
			@Override
			public void onCreateResourcesFinished() {
				SimpleLayoutGameActivity.this.onCreateScene(new OnCreateSceneCallback() {
					@Override
					public void onCreateSceneFinished(final Scene pScene) {
						SimpleLayoutGameActivity.this.mEngine.setScene(pScene);
						SimpleLayoutGameActivity.this.onPopulateScene(pScene, new OnPopulateSceneCallback() {
							@Override
							public void onPopulateSceneFinished() {
								SimpleLayoutGameActivity.this.gameCreated = true;
							}
						});
					}
				});
			}
		});
	}

	public final void onCreateResources(final OnCreateResourcesCallback pCallback) {
		this.onCreateResources();
		pCallback.onCreateResourcesFinished();
	}

	public final void onCreateScene(final OnCreateSceneCallback pCallback) {
		final Scene scene = this.onCreateScene();
		pCallback.onCreateSceneFinished(scene);
	}

	public final void onPopulateScene(final Scene pScene, final OnPopulateSceneCallback pCallback) {
		pCallback.onPopulateSceneFinished();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts at once on resume; AndEngine resumes the game only when the window gains focus,
		// in onWindowFocusChanged.
		if (this.gameCreated && !this.mEngine.isRunning()) {
			this.mEngine.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (this.mEngine != null) {
			this.mEngine.stop();
		}
	}

	public boolean isGameCreated() {
		return this.gameCreated;
	}

	public Engine getEngine() {
		return this.mEngine;
	}

	/** The vertex buffer object manager of the engine. */
	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mEngine.getVertexBufferObjectManager();
	}

	/** The texture manager of the engine. */
	public TextureManager getTextureManager() {
		return this.mEngine.getTextureManager();
	}
}
