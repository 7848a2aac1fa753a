package com.tellerex.noterplayer;

import android.graphics.Color;
import android.util.Log;

/**
 * Runs the current entry's events in order, waiting until playback position reaches each
 * timestamp.
 */
final class PlaybackTask implements Runnable
{
	final Player player;
	private int stepIndex;
	private long targetTime;
	private boolean inLoop;
	private Object lock;
	private volatile boolean paused;
	private volatile boolean stopped;
	private long elapsedNanos;

	public PlaybackTask(Player player)
	{
		this.player=player;
		stepIndex=0;
		inLoop=false;
		lock=new Object();
		paused=false;
		stopped=false;
	}
	
	public final void pause()
	{
		synchronized(lock)
			{paused=true;}
	}

	public final void stop()
	{
		// Wakes a paused thread so it can see stopped and return.
		stopped=true;
		if(paused)
		{
			resume();
		}
	}

	public final void resume()
	{
		synchronized(lock)
		{
			paused=false;
			lock.notifyAll();
		}
	}

	@Override public final void run()
	{
		int size=player.currentEntry.events.size();
		for(int i=0;i<size;i++)
		{
			stepIndex=i;
			targetTime=player.currentEntry.events.get(stepIndex).timestamp;
			elapsedNanos=player.getCurrentPosition();
			Player.showTime(player, elapsedNanos);
			long waitTime=targetTime-elapsedNanos;
			while(true)
			{
				try
				{
					if(waitTime>0)
					{
						// Scaled by 1,000,000 to nanoseconds, e.g. 25 becomes 25,000,000.
						long waitNanos = waitTime * 1000000;
						long endNanos = System.nanoTime() + waitNanos;
						while(waitNanos > 0 && !stopped)
						{
							// Sleeps 5 ms while over 10 ms remain, 1 ms while over 2 ms remain,
							// then spins to land close to the target.
							if(waitNanos > 10000000) Thread.sleep(5);
							else if(waitNanos > 2000000) Thread.sleep(1);
							waitNanos = endNanos - System.nanoTime();
							Player.countTick(player);
							if(Thread.interrupted()) throw new InterruptedException();
							synchronized(lock)
							{
								// Leaving on pause reaches the outer check, which exits the retry
								// loop and waits on the lock.
								if(paused) break;
							}
						}
					}
					synchronized(lock)
					{
						if(paused) break;
						if(stopped) return;
					}
				}
				catch(InterruptedException ie){return;}
				// Position is re-read after waiting; while it still lags the timestamp, the wait
				// repeats.
				elapsedNanos=player.getCurrentPosition();
				Player.showTime(player, elapsedNanos);
				waitTime=targetTime-elapsedNanos;
				if(waitTime<=0) break;
			}
			synchronized(lock)
			{
				if(paused)
				{
					// Blocks until resume calls notifyAll; an interrupt ends the task. After resume the
					// same event waits again for its time, which the pause may have kept from coming.
					try{lock.wait();}
					catch(InterruptedException ie){return;}
					if(stopped) return;
					i--;
					continue;
				}
				if(stopped) return;
			}
			// Any exception from an event is swallowed and playback moves to the next event.
			try
			{
				int index=stepIndex;
				NoteEvent ns=player.currentEntry.events.get(index);
				Log.d("noterplayer","doScript "+ns.type);
				switch(ns.type)
				{
					case mm:
						// Shapes are updated only between an md and an mu event.
						if(inLoop)
							player.updateShape(ns.sequence,ns.priority);
						player.setPenPosition(ns.sequence,ns.priority);
						break;
					case tx:
						Player.postMessage(player, player.currentEntry.paths.get(ns.sequence));
						break;
					case md:
						inLoop=true;
						Player.startShape(player, ns.sequence,ns.priority);
						player.setPenPosition(ns.sequence,ns.priority);
						break;
					case mu:
						if(inLoop)
							player.updateShape(ns.sequence,ns.priority);
						inLoop=false;
						break;
					case mt:
						player.setDrawMode((short)ns.sequence);
						break;
					case mg:
						player.setDrawMode((short)ns.sequence);
						break;
					case pg:
						// Page numbers in events are shifted by the entry's pageOffset.
						Player.loadPage(player, ns.sequence+player.currentEntry.pageOffset);
						break;
					case co:
						if(AppUtils.courseVersion > 4)
						{
							float r=Color.red(ns.sequence);
							float g=Color.green(ns.sequence);
							float b=Color.blue(ns.sequence);
							float a=Color.alpha(ns.sequence);
							// Channels are scaled from 0-255 to 0-1, e.g. red 255 becomes 1.0.
							player.penColor=new org.andengine.util.color.Color(r / 255f, g / 255f, b / 255f, a / 255f);
						}
						else
						{
							player.penColor=org.andengine.util.color.Color.RED;
						}
						break;
					case wi:
						// The stored width is two more than the event value, e.g. 3 becomes 5.
						player.strokeWidth=ns.sequence+2;
						break;
					case cl:
						player.resetScene();
						break;
					default:
						break;
				}
				player.updateTimeDisplay();
			}
			catch(Exception e){}
		}
	}
}
