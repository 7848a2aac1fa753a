// Stand-in for the AndEngine 2D game engine (org.andengine): the game activity whose screen comes
// from a layout. Not the engine's code. In onCreate it does what the engine does, in the engine's
// order, but at once and without GL:
//   1. engine options: b(), and the engine Z built from them;
//   2. content view: the layout getLayoutID(), and the render surface view a() in it gets the engine;
//   3. resources: c(), then the resources callback;
//   4. scene: d(), then the scene callback, which sets the scene on the engine;
//   5. populate: nothing to add, then the populate callback, after which the game counts as created.
// onResume starts the engine once the game is created; onPause stops it.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import org.andengine.opengl.view.RenderSurfaceView;

public abstract class SimpleLayoutGameActivity extends Activity {

	public interface OnCreateResourcesCallback {
		void onCreateResourcesFinished();
	}

	public interface OnCreateSceneCallback {
		void onCreateSceneFinished(org.andengine.c.c.e pScene);
	}

	public interface OnPopulateSceneCallback {
		void onPopulateSceneFinished();
	}

	/** The engine. */
	protected org.andengine.b.b Z;
	protected RenderSurfaceView renderSurfaceView;
	private boolean gameCreated;

	/** The layout resource of the screen. */
	protected abstract int getLayoutID();

	/** The id of the RenderSurfaceView inside that layout. */
	protected abstract int a();

	/** The engine options. */
	public abstract org.andengine.b.c.b b();

	/** Loads the textures. */
	protected abstract void c();

	/** Builds the scene. */
	protected abstract org.andengine.c.c.e d();

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		this.Z = new org.andengine.b.b(this.b());
		this.setContentView(this.getLayoutID());
		this.renderSurfaceView = (RenderSurfaceView) this.findViewById(this.a());
		this.renderSurfaceView.setRenderer(this.Z);
		this.onCreateResources(new OnCreateResourcesCallback() {
			@Override
			public void onCreateResourcesFinished() {
				SimpleLayoutGameActivity.this.onCreateScene(new OnCreateSceneCallback() {
					@Override
					public void onCreateSceneFinished(final org.andengine.c.c.e pScene) {
						SimpleLayoutGameActivity.this.Z.setScene(pScene);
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
		this.c();
		pCallback.onCreateResourcesFinished();
	}

	public final void onCreateScene(final OnCreateSceneCallback pCallback) {
		final org.andengine.c.c.e scene = this.d();
		pCallback.onCreateSceneFinished(scene);
	}

	public final void onPopulateScene(final org.andengine.c.c.e pScene, final OnPopulateSceneCallback pCallback) {
		pCallback.onPopulateSceneFinished();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.gameCreated && !this.Z.b()) {
			this.Z.c();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (this.Z != null) {
			this.Z.d();
		}
	}

	public boolean isGameCreated() {
		return this.gameCreated;
	}

	public org.andengine.b.b getEngine() {
		return this.Z;
	}

	/** The vertex buffer object manager of the engine. */
	public org.andengine.opengl.d.e k() {
		return this.Z.getVertexBufferObjectManager();
	}

	/** The texture manager of the engine. */
	public org.andengine.opengl.c.e l() {
		return this.Z.getTextureManager();
	}
}
