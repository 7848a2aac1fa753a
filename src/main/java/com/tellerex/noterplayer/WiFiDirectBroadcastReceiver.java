/*
 * Receiver for Wi-Fi P2P broadcasts. State-change broadcasts record the P2P state in a static
 * field. A connection change acts only when the network is connected or connecting and the last
 * recorded state is disabled. It then calls fetchTriggerUrl("wifidirect") on wusjpmain.instance,
 * clears wusjpmain.drmRegistered and shows an alert whose OK button runs FinishListener. Peer and
 * this-device broadcasts are ignored.
 */
package com.tellerex.noterplayer;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pManager;

public class WiFiDirectBroadcastReceiver extends BroadcastReceiver {
	/**
	 * The default 0 differs from WIFI_P2P_STATE_DISABLED (1), so no alert is shown before the
	 * first state broadcast arrives.
	 */
	private static int wifiState; // kept across broadcasts: the manifest makes a receiver per broadcast

  private wusjpmain mainActivity;

  @Override
	public void onReceive(final Context ctx, final Intent intent) {
    final String action = intent.getAction();
    if (WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(action)) {
      // A missing extra records 0, which also counts as not disabled.
      wifiState = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, 0);
    } 
    else if (WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION.equals(action)) {
    } 
    else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(action)) {
    	
      NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);
      if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
      	
        if(wifiState == WifiP2pManager.WIFI_P2P_STATE_DISABLED){
	    	// Read from the static instance at this moment. A null instance throws here.
	    	mainActivity = wusjpmain.instance;
        	mainActivity.fetchTriggerUrl("wifidirect");
         
          wusjpmain.drmRegistered = false;
          // Not cancelable, so the alert can be closed only through its OK button.
          new AlertDialog.Builder(wusjpmain.appContext)
	    		  .setTitle(R.string.app_name)
	    		  .setMessage(R.string.noacc4)
	      	  .setIcon(R.drawable.tellerex)
	          .setPositiveButton(android.R.string.ok, new FinishListener(mainActivity)) 
	          .setCancelable(false)
	          .create()
	          .show();
        }
      }     
    } else if (WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION.equals(action)) {
    }
  }  
  

}
