/*
 * Full-screen activity that plays a video in a WebView. It reads the "video_id" extra, loads the
 * yt3.html asset and replaces the "@@wsj@@" placeholder with the HTML-escaped id. The result is
 * loaded with JavaScript enabled and the asset folder as base URL. The exit button and the back
 * key share one handler.
 */
package com.tellerex.noterplayer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class YTActivity extends Activity {

  Context context;

  private Button exitButton;

  /**
   * Reads the whole asset at once. On IOException it returns the fixed error text instead of
   * throwing, so the web view shows that text.
   */
  private String loadVideoHtml(String input) {
  	try {
			InputStream ism = getAssets().open("yt3.html");
			InputStreamReader reader = new InputStreamReader(ism);
			// The buffer is sized in bytes. Multibyte text decodes to fewer chars, which leaves
			// trailing '\0' slots that the trim below removes.
			char[] chBuf = new char[ism.available()];
			reader.read(chBuf);
			reader.close();
			ism.close();
			// Escaping turns characters such as < or & in the id into entities, so they appear as
			// text rather than markup. For example, "a&b" becomes "a&amp;b".
			return String.valueOf(chBuf).trim().replace("@@wsj@@", TextUtils.htmlEncode(input));
		} catch (IOException e) {
  		e.printStackTrace();
	    return "ERROR when parse Html!";
  	}	
  }
  
  

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_yt);

    context = this;
    
    WebView ytWebView = (WebView) findViewById(R.id.fullscreen_content);
    WebSettings webSettings = ytWebView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    WebChromeClient webChromeClient = new WebChromeClient();
    ytWebView.setWebChromeClient(webChromeClient);

    Bundle bnd = getIntent().getExtras();
    String vID = bnd.getString("video_id");
    
    String videoHtml = loadVideoHtml(vID);
    
    // The asset base URL lets the page load other assets by relative path. A null MIME type
    // defaults to text/html.
    ytWebView.loadDataWithBaseURL("file:///android_asset/", videoHtml, null,"UTF-8",null);

    exitButton = (Button) findViewById(R.id.exitVideoClipBtn);
    exitButton.setOnClickListener(new ExitVideoClickListener(this));
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    if (keyCode == KeyEvent.KEYCODE_BACK) {
    	// The event still goes on to super afterwards, so the default back handling also follows
    	// the exit handler.
    	exitButton.callOnClick();
    }   
    return super.onKeyDown(keyCode, event);    
  }    
  
}
