/*
 * Copies a Bitmap's pixels into a flat, row-major ARGB int array sized to the texture, so that
 * AndEngine can rebuild a bitmap from it when the texture loads. The constructor and updatePixels
 * fill the array the same way, painting white any cell beyond the source bitmap's width or height.
 * onLoadBitmap then wraps whatever the array holds at that moment in a new ARGB_8888 bitmap.
 */
package com.tellerex.noterplayer;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.source.BaseTextureAtlasSource;

public final class BitmapPixelBuffer extends BaseTextureAtlasSource implements IBitmapTextureAtlasSource {

    /**
     * Holds mTextureWidth × mTextureHeight entries. updatePixels overwrites it in place, so the
     * next onLoadBitmap returns the latest contents.
     */
    private final int[] pixels;


    public BitmapPixelBuffer(final Bitmap arg) {
    	super(arg.getWidth(), arg.getHeight());
  		
  		final int w = arg.getWidth();
  		final int h = arg.getHeight();

  		pixels = new int[mTextureWidth * mTextureHeight];
  		int W   = 0;

  		
  		for (int y = 0; y < mTextureHeight; y++) {
  			for (int x = 0; x < mTextureWidth; x++) {
  				// The index is row-major: with a texture width of 4, x=1 and y=2 give 4*2+1 = 9.
  				W = mTextureWidth * y + x;  				

  				if(x < w && y < h)
  				  pixels[W] = arg.getPixel(x, y);
        	else
  				  pixels[W] = Color.WHITE;  				
  			}
  	  }	

    }

	@Override
	public final Bitmap onLoadBitmap(Bitmap.Config arg0) {
	 		// The requested config is ignored, and the result is always ARGB_8888.
	 		return Bitmap.createBitmap(pixels, mTextureWidth, mTextureHeight, Bitmap.Config.ARGB_8888);		
	}

	
	public final void updatePixels(final Bitmap arg){
		
		if(pixels != null){

  		final int w = arg.getWidth();
  		final int h = arg.getHeight();

  		int W   = 0;
  		
  		// A smaller bitmap leaves the uncovered cells white. A larger one is cropped to the
  		// texture size, because the loops run over the texture and not over the bitmap.
  		for (int y = 0; y < mTextureHeight; y++) {
  			for (int x = 0; x < mTextureWidth; x++) {
  				W = mTextureWidth * y + x;  				

  				if(x < w && y < h)
  				  pixels[W] = arg.getPixel(x, y);
        	else
  				  pixels[W] = Color.WHITE;  				
  			}
  	  }			
		}
		
	}

}
