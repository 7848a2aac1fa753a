/*
 * Activity that runs a license check off the UI thread. onCreate wires the buttons and reads uid,
 * cid, lid, un and apk_qmsn from the intent extras. It then posts a status message and starts a
 * "DoDrm" thread with a DrmCheckRunnable. checkLicense sends a GET built from a daily key and the
 * joined credentials, then decodes the reply. It returns true only when the reply echoes the same
 * op and its status is "Y". Every other path posts a status or retry message through handler and
 * returns false.
 */
package com.tellerex.noterplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class WebDialog extends Activity{
	final void postStatus(final String arg0){
		// Callers may be on the worker thread, so the update is posted to handler, which belongs
		// to the main thread. handler must already be set, which means onCreate has run.
		final Runnable dismissRunnable = new PostStatusRunnable(this, arg0);
		handler.postDelayed(dismissRunnable, 10);		
	}
	

	WebView   webView;

	Button    okButton, cancelButton, retryButton;
	
  Context context;

	boolean cancelled = false;
	
	int retries = 3;
	
	private String uid, cid, lid, apkQmsn;
	
  String userName;

	/**
	 * Blocking network I/O, so it must not run on the main thread.
	 */
	final boolean checkLicense(){
		final String op, jker, credentials, url;
  	HttpClient httpClient;
		HttpGet httpPost;
		HttpResponse response;

    String errMsg = null;
    
		try {
			
  		op = AppConfig2.fetchDailyKey();
  		
  		// The fields are joined with "@@@" in the fixed order uid, apk_qmsn, cid, lid. A missing
  		// extra appears as "null".
  		credentials = uid + "@@@" + apkQmsn + "@@@" + cid + "@@@" + lid;
  		
  		final StringBuilder sb = new StringBuilder();
  		// Both values go through CodecUtil.encode before being placed in the query string.
  		sb.append("?op=").append(CodecUtil.encode(op));
  		sb.append("&payload=").append(CodecUtil.encode(credentials));

      url = "http://apps.acmesoft.example/apk_tabpg_api/drmv2" + sb.toString();
    	
    	httpClient = new DefaultHttpClient();
    	// The request is a GET, and all of its data travels in the query string.
    	httpPost   = new HttpGet(url);
		  response   = httpClient.execute(httpPost);
		  
		  final StatusLine stl = response.getStatusLine();
		  if(stl.getStatusCode() == 200){

			  // The body is decoded first. A decoded value equal to "ERROR" (ignoring case) counts
			  // as a failure and is never parsed as JSON.
			  final String strICK = CodecUtil.decode(EntityUtils.toString(response.getEntity()));
			  if(!strICK.equalsIgnoreCase("ERROR")){
				  
			    final JSONObject json = new JSONObject(strICK);
			    final String status   = json.getString("status");
			    final String operand  = CodecUtil.decode(json.getString("op"));
			    // The decoded notice is what RetryRunnable receives when the status is "N".
			    jker     = CodecUtil.decode(json.getString("notice"));
			    
		    	// Optional field. It is stored even when the check then fails.
		    	if(json.has("coursename")){
		    	  AppUtils.courseName = json.getString("coursename");
		    	}
			        	
			    // The reply is accepted only if it echoes the op that was sent.
			    if(operand.equalsIgnoreCase(op)){
			      // "Y" means success. "N" posts a retry with the notice. Any other status returns
			      // false and posts nothing.
			      if(status.equalsIgnoreCase("Y"))
						return true;
			      if(status.equalsIgnoreCase("N")){
	    			final Runnable retryRunnable = new RetryRunnable(this, jker);
		    		handler.postDelayed(retryRunnable, 10);			      
			      }

		    		
			      return false;
			    }
			    else{
				    postStatus("Error! Op");
			      return false;
			    }
				  
			  }
			  else{
			    postStatus("KmDecode ERROR!");
			    return false;
			  }
       	    
		  }
		    
		  else{
		    postStatus("Error! " + stl.getReasonPhrase());
		    return false;
		  }				
		} catch (ClientProtocolException cpe) {
		  errMsg = cpe.getMessage();
		} catch (Exception th) {
		  errMsg = th.getMessage();
		} 
		// Reached only from the catch blocks, because every path inside the try returns.
		postStatus(errMsg);
		return false;
	}

	// Asks the user for the password, showing the user name from the intent.
	static void showPasswordDialog(final WebDialog dialog){
		// Depends on context, which is set in onCreate, so this must be called after onCreate.
		final View view = LayoutInflater.from(dialog.context).inflate(R.layout.passwordview, null);
		((TextView) view.findViewById(R.id.textView2)).setText(dialog.userName);
		// Not cancelable, so the user must choose Confirm or Cancel.
		new AlertDialog.Builder(dialog.context)
		  .setView(view)
		  .setIcon(R.drawable.tellerex)
		  .setTitle(R.string.passwordTVTitle)
		  .setCancelable(false)
		  .setPositiveButton("Confirm", new PasswordConfirmListener(dialog))
		  .setNegativeButton("Cancel", new PasswordCancelListener(dialog))
		  .show();
	}
		
	
	Handler handler;
	Runnable drmRunnable;
	
  @Override
	public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    setContentView(R.layout.drmview);
    
    webView   = (WebView) findViewById(R.id.webView1);
    
    okButton  = (Button) findViewById(R.id.okBtn);
    okButton.setOnClickListener(new OkClickListener(this));
    
    cancelButton = (Button) findViewById(R.id.cancelBtn);
    cancelButton.setOnClickListener(new DrmCancelClickListener(this));
    
    retryButton = (Button) findViewById(R.id.retryBtn);
    retryButton.setOnClickListener(new RetryClickListener(this));
   
    final WebSettings webSettings = webView.getSettings();
    webSettings.setSupportZoom(true);
    webSettings.setBuiltInZoomControls(true);
    
    webView.setBackgroundColor(getResources().getColor(R.color.lightblue));

    // context and handler must be set before the first postStatus call just below, which uses
    // handler.
    context = this;
  	handler = new Handler();  

  	postStatus("Networking...");  	
  	
    // The intent must carry extras, or getExtras returns null and this throws.
    final Bundle bnd = getIntent().getExtras();
    uid   = bnd.getString("uid");
    cid   = bnd.getString("cid");
    lid   = bnd.getString("lid");
    userName = bnd.getString("un");
    apkQmsn = bnd.getString("apk_qmsn");

  	drmRunnable = new DrmCheckRunnable(this);
  	// Started only after the extras are read, because the check builds its request from those
  	// fields.
  	new Thread(null, drmRunnable, "DoDrm").start();	  		
	}	

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {

	  // Returning true means the back key never closes this activity.
	  if (keyCode == KeyEvent.KEYCODE_BACK) {
	  	Toast.makeText(context, "Please wait until license operation!", Toast.LENGTH_LONG).show();
	    return true;
	  }	
	
	  return super.onKeyDown(keyCode, event);
	}
}
