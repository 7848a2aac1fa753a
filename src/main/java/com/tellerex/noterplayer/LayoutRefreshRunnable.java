/*
 * Asks the render surface to lay out and redraw again. When the current entry has captions, it
 * sets the caption width back to the stored surfaceWidth.
 */
package com.tellerex.noterplayer;

import android.widget.FrameLayout;

import org.andengine.opengl.view.RenderSurfaceView;

final class LayoutRefreshRunnable implements Runnable
{
	final Player player;
	LayoutRefreshRunnable(Player player)
		{this.player=player;}

	@Override public final void run()
	{
		RenderSurfaceView r=(RenderSurfaceView)player.findViewById(R.id.wusjpp_rendersurfaceview);
		r.requestLayout();
		r.invalidate();
		if(player.currentEntry.hasCaption)
		{
			FrameLayout.LayoutParams captionViewParam = (FrameLayout.LayoutParams) player.captionView
				.getLayoutParams();
			captionViewParam.width=player.surfaceWidth;
			player.captionView.setLayoutParams(captionViewParam);
			player.captionView.invalidate();
		}
	}
}
