// Stand-in for the AndEngine 2D game engine (org.andengine): the vertex buffer object manager that
// shapes and sprites are built with. Not the engine's code; with no GL there are no buffers, so it
// only stands for the engine's manager.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
