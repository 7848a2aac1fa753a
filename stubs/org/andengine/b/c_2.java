// Stand-in for the AndEngine 2D game engine (org.andengine, shortened names): the engine lock that
// guards the scene while another thread changes it. Not the engine's code.
package org.andengine.b;

import java.util.concurrent.locks.ReentrantLock;

public class c_2 extends ReentrantLock {
	private static final long serialVersionUID = 1L;

	public c_2(final boolean pFair) {
		super(pFair);
	}
}
