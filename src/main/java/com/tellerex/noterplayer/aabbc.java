/*
 * Activity that exposes native methods. decodeString calls the static native callFunc.
 * decryptWithKey derives a key with the native getCK and decrypts with CodecUtil. onCreate stores
 * callFunc2("test") in wusjpmain.pshCode and finishes at once.
 */
package com.tellerex.noterplayer;

import android.app.Activity;
import android.os.Bundle;

public class aabbc extends Activity{
	
	private native String getCK(String input);
	
	private static native String callFunc(String input);
	private native String callFunc2(String input);

	public static String decodeString(final String input){
		return callFunc(input);
	}
	
  public final String decryptWithKey(final String input){
    final String em8Str = input.trim();
    // getCK receives the trimmed input without its last 8 characters; a trimmed length of 20
    // passes the first 12. Input shorter than 8 characters after trimming throws
    // StringIndexOutOfBoundsException.
    return CodecUtil.decrypt(input, getCK(em8Str.substring(0, em8Str.length()-8)));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
  	super.onCreate(savedInstanceState);
  	
    wusjpmain.pshCode = callFunc2("test");
  	
  	// Finishes within onCreate, so no layout is ever set or shown.
  	finish();
  }
}
