/*
 * Stores the render surface's current width, moves the surface to the left edge and lays it out
 * again. For an entry with captions, it widens the caption to the full layoutWidth instead of the
 * surface width.
 */
package com.tellerex.noterplayer;

import android.widget.FrameLayout;

import org.andengine.opengl.view.RenderSurfaceView;

final class LayoutResizeRunnable implements Runnable
{
	final Player player;
	LayoutResizeRunnable(Player player)
		{this.player=player;}

	@Override public final void run()
	{
		RenderSurfaceView r=(RenderSurfaceView)player.findViewById(R.id.wusjpp_rendersurfaceview);
		player.surfaceWidth=r.getWidth();
		r.setX(0);
		r.requestLayout();
		r.invalidate();
		if(player.currentEntry.hasCaption)
		{
			FrameLayout.LayoutParams captionViewParam = (FrameLayout.LayoutParams) player.captionView.getLayoutParams();
			captionViewParam.width=player.layoutWidth;
			player.captionView.setLayoutParams(captionViewParam);
			player.captionView.invalidate();
		}
	}
}
