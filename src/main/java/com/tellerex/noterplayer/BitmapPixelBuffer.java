package com.tellerex.noterplayer;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class BitmapPixelBuffer extends org.andengine.opengl.c.a.b.a_2 implements org.andengine.opengl.c.a.a.a.b {

    private final int[] pixels;


    public BitmapPixelBuffer(final Bitmap arg) {
    	super(arg.getWidth(), arg.getHeight());
  		
  		final int w = arg.getWidth();
  		final int h = arg.getHeight();

  		pixels = new int[c * d];
  		int W   = 0;

  		
  		for (int y = 0; y < d; y++) {
  			for (int x = 0; x < c; x++) {
  				W = c * y + x;  				

  				if(x < w && y < h)
  				  pixels[W] = arg.getPixel(x, y);
        	else
  				  pixels[W] = Color.WHITE;  				
  			}
  	  }	

    }

	@Override
	public final Bitmap a(Bitmap.Config arg0) {
	 		return Bitmap.createBitmap(pixels, c, d, Bitmap.Config.ARGB_8888);		
	}

	
	public final void updatePixels(final Bitmap arg){
		
		if(pixels != null){

  		final int w = arg.getWidth();
  		final int h = arg.getHeight();

  		int W   = 0;
  		
  		for (int y = 0; y < d; y++) {
  			for (int x = 0; x < c; x++) {
  				W = c * y + x;  				

  				if(x < w && y < h)
  				  pixels[W] = arg.getPixel(x, y);
        	else
  				  pixels[W] = Color.WHITE;  				
  			}
  	  }			
		}
		
	}

}
