/*
 * Replays the current entry's timed events on its own thread. For each event it waits until the
 * player position reaches the event timestamp, then applies the event to the pen, shape, caption,
 * page or scene. pause, resume and stop are called from other threads and meet run through the
 * lock and the volatile paused and stopped flags. After a pause, run waits on the lock and then
 * times the same event again.
 */
package com.tellerex.noterplayer;

import android.graphics.Color;
import android.util.Log;

final class PlaybackTask implements Runnable
{
	final Player player;
	private int stepIndex;
	private long targetTime;
	/**
	 * Set by md and cleared by mu; mm and mu extend the shape only while it is set.
	 */
	private boolean penDown;
	private Object lock;
	private volatile boolean paused;
	private volatile boolean stopped;
	private long currentPosition;

	public PlaybackTask(Player player)
	{
		this.player=player;
		stepIndex=0;
		penDown=false;
		lock=new Object();
		paused=false;
		stopped=false;
	}
	
	public final void pause()
	{
		synchronized(lock)
			{paused=true;}
	}

	/**
	 * If paused, run is blocked in lock.wait, so stop resumes it to let run see the flag and
	 * return.
	 */
	public final void stop()
	{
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
			currentPosition=player.getCurrentPosition();
			Player.showTime(player, currentPosition);
			long waitTime=targetTime-currentPosition;
			while(true)
			{
				try
				{
					if(waitTime>0)
					{
						// The wait runs against a fixed end time, so a 250 ms wait becomes
						// 250,000,000 ns and sleep overruns do not add up.
						long waitNanos = waitTime * 1000000;
						long endNanos = System.nanoTime() + waitNanos;
						while(waitNanos > 0 && !stopped)
						{
							// Sleeps 5 ms while over 10 ms remain and 1 ms while over 2 ms remain;
							// the rest spins, calling countTick on each pass.
							if(waitNanos > 10000000) Thread.sleep(5);
							else if(waitNanos > 2000000) Thread.sleep(1);
							waitNanos = endNanos - System.nanoTime();
							Player.countTick(player);
							if(Thread.interrupted()) throw new InterruptedException();
							synchronized(lock)
							{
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
				currentPosition=player.getCurrentPosition();
				Player.showTime(player, currentPosition);
				// The position is read again after waiting, and the loop repeats until it reaches
				// the target.
				waitTime=targetTime-currentPosition;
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
			try
			{
				int index=stepIndex;
				NoteEvent event=player.currentEntry.events.get(index);
				Log.d("noterplayer","doScript "+event.type);
				switch(event.type)
				{
					case mm:
						if(penDown)
							player.updateShape(event.value,event.y);
						player.setPenPosition(event.value,event.y);
						break;
					case tx:
						Player.postCaption(player, player.currentEntry.captionLines.get(event.value));
						break;
					case md:
						penDown=true;
						Player.startShape(player, event.value,event.y);
						player.setPenPosition(event.value,event.y);
						break;
					case mu:
						if(penDown)
							player.updateShape(event.value,event.y);
						penDown=false;
						break;
					case mt:
						player.setDrawMode((short)event.value);
						break;
					case mg:
						player.setDrawMode((short)event.value);
						break;
					case pg:
						// Event pages are shifted by pageOffset; for example, value 2 with offset
						// 10 loads page 12.
						Player.loadPage(player, event.value+player.currentEntry.pageOffset);
						break;
					case co:
						// Only courseVersion above 4 uses the event's packed ARGB value, scaled
						// per channel from 0-255 to 0-1; otherwise the pen is red.
						if(AppUtils.courseVersion > 4)
						{
							float r=Color.red(event.value);
							float g=Color.green(event.value);
							float b=Color.blue(event.value);
							float a=Color.alpha(event.value);
							player.penColor=new org.andengine.util.color.Color(r / 255f, g / 255f, b / 255f, a / 255f);
						}
						else
						{
							player.penColor=org.andengine.util.color.Color.RED;
						}
						break;
					case wi:
						// A value of 0 gives a stroke width of 2.
						player.strokeWidth=event.value+2;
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
