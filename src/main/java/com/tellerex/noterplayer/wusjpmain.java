/*
 * Runs the launcher screen of a course player. It reads a launch URL, downloads and decodes an XML
 * course description, zips a JSON report of the user, device, player and requested course files,
 * and posts it to a server. The JSON reply sets account, update, blacklist and exam data, and maps
 * each requested file to a local name. Local media, caption and page files are then checked and
 * parsed into event lists, and control moves to a WebDialog, FdActivity or Player depending on DRM
 * state. Network work runs on worker threads, UI changes go through runOnUiThread or
 * startButton.post, and static fields such as state, mediaList and drmTimestamps carry state
 * across activity instances.
 */
package com.tellerex.noterplayer;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.location.Location;
import android.location.LocationListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.StrictMode;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.content.PermissionChecker;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileLockInterruptionException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.io.ZipInputStream;
import net.lingala.zip4j.model.FileHeader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class wusjpmain extends Activity implements
SensorEventListener, LocationListener {

    /**
     * 0 builds page paths from pageBasePath plus pagePath; 1 maps them through fileInfo under
     * dataDir. onStart sets 1 whenever launchUrl is present.
     */
    private int pathMode = 0;
    /**
     * Set by loadPageList from AppUtils.linkPath unless that is "??" or "."; read only when
     * pathMode is 0.
     */
    private String pageBasePath = null;
    /**
     * Appended to DeviceUtil.getStorageRoot() in onStart to form dataDir, the prefix of every
     * mapped media and page file.
     */
    private String dataSubdir =  "/tellerex_data/maincos";
    
    static TextView messageView;
    private TextView versionText;
    private static TextView captionView;
    Button startButton;
    ImageView adImage;
	
    /**
     * Caption cues read by loadSubtitleData, one tx event per timed line; checkMediaFiles merges
     * them into the media's own event list.
     */
    ArrayList<NoteEvent> cueList;
    /**
     * Root element of the decoded course XML, set by parseXmlDocument. loadMediaList, loadPageList
     * and parseXmlConfig all read it, so it must be parsed first.
     */
    Element xmlRoot;
    List<ActivityManager.RunningTaskInfo> runningTasks;
    public static boolean debugCheckPassed = true;
    /**
     * Cleared on debugger, ADB or cast detection in onCreate, and set only after the WebDialog
     * returns RESULT_OK.
     */
    public static boolean drmRegistered = false;
    public static long drmTimestamp = 0;
    boolean paused;
    /**
     * Bit value 1 when course_upd alert is "Y", plus 2 when other_update is "Y". loadCourse calls
     * checkForUpdate only when this is 0.
     */
    int updateFlags;
    /**
     * Player update alert from the server. "M" makes parseServerJson return false early; "Y" makes
     * checkForUpdate start UpdatePrompter.
     */
    String updateAlert = "N";
    String playerDownloadUrl;

    public static String userId, userName, sessionKey, auxiliaryText, playerCrc;
    private long startTime;
    /**
     * Drives onStart: "init", "load", "ready", "play", "menu" and "exit" each pick a different
     * branch. Static, so it survives a new activity instance.
     */
    public static String state = "init";
    public static String pshCode = "??";
    public static String dataDir;
    public static Context appContext;
    int requestOpen = 1031;
    int requestSave = 1032;
    int requestOther = 1001;
    int adImageIndex = 0;
	
	/*
     * Control on-screen advertisement view
     */
    boolean adVisible = true;
    /**
     * Posted by showAd after 2000 ms and removed by hideAd, so only one pending post exists at a
     * time.
     */
    Runnable adRunnable = new DeferredStarter(this);
    /**
     * Created and shown in onStart before the loader thread starts; loadCourse dismisses it on
     * every outcome.
     */
    ProgressDialog loadingDialog;
    static wusjpmain instance;
    Handler handler;
	
    public static String qmsn, downloadUrl, memoryGb;
    /**
     * Starts at -1 so the first nextExam call returns element 0.
     */
    public static int playIndex = -1;
    public static String launchUrl;
    public static ArrayList examPool = new ArrayList();
    /**
     * One WatermarkedImage per XML page element, built by loadPageList in document order, with
     * locked pages as placeholders.
     */
    public static ArrayList pageList = new ArrayList();
    /**
     * One CourseInfo per XML media element, refilled by loadMediaList each time
     * buildClientInfoJson runs.
     */
    public static ArrayList mediaList = new ArrayList();
    public static ArrayList blacklist = new ArrayList();
    public static String versionName;
    /**
     * Maps userId + courseId + lessonId to the elapsedRealtime value at which the WebDialog
     * succeeded; isDrmValid and the about box measure age from it.
     */
    public static Hashtable drmTimestamps = new Hashtable();
    /**
     * Together with drmDurationDays (0 unless set) this gives the validity window: 240 * 60 =
     * 14400 seconds.
     */
    private static long drmDurationMinutes = 240L;
    private static long drmDurationDays;
    public boolean testTag;
    /**
     * True when the XML has no lostfile element; only then does verifyAndLoad run the
     * blacklisted-app check.
     */
    public boolean lostFileAbsent;
    /**
     * Text of the last unpackFile failure, shown by FileErrorDialogRunnable for codes -2 and -9.
     */
    private String errorMessage = null;
    /**
     * File name of the media entry checkMediaFiles is working on, so its error message can name
     * the file that failed.
     */
    private String currentMedia=null;
    /**
     * Page directory built by loadMediaList from the first media path's parent plus the pagepath
     * element, ending in "/".
     */
    String pagePath=null;
    /**
     * True when the XML has no upages element, in which case every page is treated as unlocked.
     */
    boolean allPages=false;
    ArrayList unlockedPages = new ArrayList();
    private ArrayList spareList = new ArrayList();
	/**
	 * Files requested from the server, in the order loadMediaList added them. Entry i of the
	 * server filelist is stored under fileNames.get(i), so both lists must line up.
	 */
	private ArrayList fileNames = new ArrayList();
    /**
     * Requested path to the server's JSON object for that file; getFileValue reads its "val" as
     * the local file name.
     */
    public Hashtable fileInfo = new Hashtable();
    /**
     * Compared with AppUtils.courseVersion in verifyAndLoad; a course newer than this opens the
     * version check page and ends the process.
     */
    public float appVersion = 7.2f;

    static {
        // Runs when the class is first initialised; if the native library cannot be loaded, the
        // class cannot be used at all.
        System.loadLibrary("hellondk");
    }
    
    /**
     * Only exitMenuId and aboutMenuId are added in onCreateOptionsMenu; the others appear only in
     * onOptionsItemSelected.
     */
    private final int spareMenuId = 4;
    private final int defaultMenuId = 0;
    private final int preferencesMenuId = 1;
    private final int aboutMenuId = 2;
    private final int exitMenuId = 3;
    private final int uninstallMenuId = 5;
    /**
     * Matched in onRequestPermissionsResult so that other permission results go to the superclass.
     */
    private final int cameraRequestCode = 125;
    /**
     * Chooses what a granted camera permission leads to: 0 reruns startMenu, 1 opens FdActivity.
     */
    int permissionState=0;
	
    private CodecUtil codec = new CodecUtil();
    final int modeZero = 0;
    final int modeOne = 1;
    Dialog aboutDialog=null;
    private final String registerFlag = "need_register";
	
	int retryCount = 3, pageIndex=0;
    
/**
 * Cycles through examPool with wraparound: with three questions, successive calls return indexes
 * 0, 1, 2, 0. When the pool is empty the index is forced to 0 and get(0) throws
 * IndexOutOfBoundsException.
 */
public static Question nextExam() {
    // Returns the next question from the queue
    playIndex++;
    if (playIndex > (examPool.size() - 1)) playIndex = 0;
    if (playIndex < 0 || playIndex >= examPool.size()) playIndex = 0;
    return (Question) examPool.get(playIndex);
}

/**
 * Zips reqData into a single entry, uploads it as the "morgan" file part with an encoded daily key
 * in "op", and unzips and decodes the reply through readZippedText. Returns null without any
 * network call when zipping fails, and null after showing a message on IOException.
 */
private String sendZipRequest(String reqUrl, String reqData) throws CloneNotSupportedException {
 String rdata = null;
 byte[] ba = zipTextBytes(reqData);
 if (ba == null) return rdata;
 try {
     MultipartUploader multipart = new MultipartUploader(reqUrl, "UTF-8");
     multipart.addFormField("op", CodecUtil.encode(AppConfig2.fetchDailyKey()));
     multipart.addFilePart("morgan", "2srv.zip", ba);
     multipart.execute();
     rdata = readZippedText(multipart.response);
     multipart.response.close();
     multipart.disconnect();
 } catch (IOException e) {
     showMessage("Error: " + e.getMessage().toString());
     return null;
 }
 return rdata;
}

/**
 * Same upload and unzip steps as sendZipRequest; loadCourse uses this one for the startup report.
 */
final String postZipRequest(String reqUrl, String reqData) throws CloneNotSupportedException {
 String rdata = null;
 byte[] ba = zipTextBytes(reqData);
 if (ba == null) return rdata;
 try {
     MultipartUploader multipart = new MultipartUploader(reqUrl, "UTF-8");
     multipart.addFormField("op", CodecUtil.encode(AppConfig2.fetchDailyKey()));
     multipart.addFilePart("morgan", "2srv.zip", ba);
     multipart.execute();
     rdata = readZippedText(multipart.response);
     multipart.response.close();
     multipart.disconnect();
 } catch (IOException e) {
     showMessage("Error: " + e.getMessage().toString());
     return null;
 }
 return rdata;
}

    /**
     * Runs off the UI thread, since it blocks on the network and reports only through
     * runOnUiThread helpers. It fetches launchUrl with a 15 s connect and 30 s read timeout, then
     * parses the course XML, posts the client report and checks the server reply. Every failure
     * path calls postStartup so the start button comes back.
     */
    static void loadCourse(wusjpmain activity) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(launchUrl).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int responseCode = connection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                // The server's own 601 to 603 codes map to string resources; any other non-200
                // code is shown by number.
                switch (responseCode) {
                    case 601:
                        activity.showMessageText(R.string.e601);
                        break;
                    case 602:
                        activity.showMessageText(R.string.e602);
                        break;
                    case 603:
                        activity.showMessageText(R.string.e603);
                        break;
                    default:
                        activity.showMessage("Network ERROR code= " + String.valueOf(responseCode));
                        break;
                }
                activity.postStartup();
            } else {
                activity.showLoadingMessage("Loading..");
                InputStream inputStream = connection.getInputStream();
                connection.getContentLength();
                // parseXmlConfig must succeed first, because buildClientInfoJson builds the file
                // list from the parsed xmlRoot.
                if (activity.parseXmlConfig(inputStream)) {
                    activity.showLoadingMessage("Connecting.");
                    activity.showLoadingMessage("Connecting..");
                    String result = activity.postZipRequest("https://apps.acmeplay.example/apk_tabpg_api/morgan05jzh",
                            activity.buildClientInfoJson());
                    activity.showLoadingMessage("Connecting...");
                    if (result != null) {
                        activity.showLoadingMessage("Checking.");
                        if (activity.parseServerJson(result)) {
                            // No update flags: go straight to checkForUpdate and verifyAndLoad on
                            // this thread. Otherwise the start screen returns and
                            // CourseUpdateChecker runs on its own thread.
                            if (activity.updateFlags <= 0) {
                                activity.checkForUpdate();
                            } else {
                                activity.postStartup();
                                new Thread(new CourseUpdateChecker(activity)).start();
                            }
                        } else {
                            // parseServerJson returns false before reading the rest when the
                            // player alert is "M", so this branch opens the download URL, if one
                            // was given, instead of continuing.
                            if (activity.updateAlert.equalsIgnoreCase("M")) {
                                activity.showMessage("\u8acb\u5148\u66f4\u65b0Player\u7248\u672c!");
                                if (!"".equals(activity.playerDownloadUrl)) {
                                    Uri uri = Uri.parse(activity.playerDownloadUrl);
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                                }
                            }
                            activity.postStartup();
                        }
                    } else {
                        activity.showMessage("playByNp: js is null.");
                        activity.postStartup();
                    }
                } else {
                    activity.showMessage("Can't parse and init...");
                    activity.postStartup();
                }
                activity.loadingDialog.dismiss();
            }
            connection.disconnect();
            activity.loadingDialog.dismiss();
        } catch (Exception e) {
            if (connection != null) connection.disconnect();
            activity.showMessage("Network ERROR " + e.getMessage());
            activity.postStartup();
            activity.loadingDialog.dismiss();
        }
    }
	
/**
 * Shows a resource text through MessageResDialogRunnable on the UI thread, so worker threads can
 * call it.
 */
private void showStringResource(int textId) {
    runOnUiThread(new MessageResDialogRunnable(this, textId));
}

/**
 * Sets the message view text directly on the UI thread; the view was found in onCreate.
 */
private void showMessageText(final int textId) {
    runOnUiThread(new Runnable() {
        public void run() {
            messageView.setText(textId);
        }
    });
}
  
/**
 * Rebuilds mediaList and fills fs with the files each media needs: video, script, then caption
 * text and caption times when smidir is present. Then it adds one file per unlocked page. Only the
 * first media's path element sets the directories; later media reuse them. Any exception is
 * swallowed and leaves the lists partly filled.
 */
private void loadMediaList(ArrayList fs) {
 String medPath="";
 try {
     fs.clear();
     mediaList.clear();
     CourseInfo vwi;
     NodeList subItems;
     String vDir = null, capDir=null, subPath=null;
     NodeList videoList = xmlRoot.getElementsByTagName("media");
     int videos = videoList.getLength();

     for (int wi = 0; wi < videos; wi++) {
         Node vItem = videoList.item(wi);
         vwi = new CourseInfo(this);

         vwi.pageOffset = 0;
         subItems = vItem.getChildNodes();
         String fname, capfn = null, vfn = null;
         for (int k = 0; k < subItems.getLength(); k++) {
             fname = subItems.item(k).getTextContent();
             String ITEM = subItems.item(k).getNodeName();
             // Example: ".\course\vid\" becomes "./course/vid/"; replace(".", "") removes every
             // dot, giving "/course/vid/". Split on "/" gives "", "course", "vid", so medPath is
             // "/course/" and capDir is "/course/cap/". A "disk:" prefix is removed and the rest
             // is used as is.
             if (wi == 0 && ITEM.equalsIgnoreCase("path")) {
                 fname = fname.replace("\\", "/");
                 if (fname.startsWith("disk"))
                     subPath = fname.replace("disk:", "");
                 if (fname.startsWith("."))
                     vDir = fname.replace(".", "");
                 else
                     vDir = subPath;
                 String[] pp = vDir.split("/");
                 for (int j = 0; j < (pp.length-1); j++) {
                     medPath += pp[j] + "/";
                 }
                 capDir = medPath + "cap/";
             }
             if (ITEM.equalsIgnoreCase("filename")) {
                 vfn = fname;
             } else if (ITEM.equalsIgnoreCase("capfname")){
                 capfn = fname;
             } else if (ITEM.equalsIgnoreCase("caption") ) {
                 vwi.name = fname;
             } else if (ITEM.equalsIgnoreCase("pageseq") ) {
                 vwi.pageSeq = Integer.valueOf(fname);
             } else if (ITEM.equalsIgnoreCase("pageshift") ) {
                 vwi.pageOffset = Integer.valueOf(fname);
             } else if (ITEM.equalsIgnoreCase("duration") ) {
                 vwi.duration = fname;
             } else if (ITEM.equalsIgnoreCase("smidir") ) {
                 vwi.smiDir = fname;
             } else if (ITEM.equalsIgnoreCase("video_id_yt") ) {
                 vwi.videoId = fname;
             }
         }

         // Names ending in .asf are played as .mp4. The script archive has the same base name with
         // .ssz in the cap directory.
         vfn = vfn.replace(".asf",".mp4");
         vwi.videoPath = vDir+vfn;
         vwi.scriptPath = capDir+vfn.replace(".mp4",".ssz");
         fs.add(vwi.videoPath);
         fs.add(vwi.scriptPath);
         
         if ( vwi.smiDir == null ) {
        	 vwi.setHasCaption(false);
         } else {
        	 vwi.setHasCaption(true);
        	 vwi.captionTextPath = capDir+capfn;
        	 // The caption times file sits next to the caption text file, with .stz swapped for
        	 // .smi.
        	 vwi.captionTimesPath = vwi.captionTextPath.replace(".stz",".smi");
        	 fs.add(vwi.captionTextPath);
        	 fs.add(vwi.captionTimesPath);
         }
          
         mediaList.add(vwi);
     }

     // Throws when pagepath is missing; the catch below then leaves pagePath unchanged.
     pagePath = medPath+xmlRoot.getElementsByTagName("pagepath").item(0).getTextContent()+"/";
     
     unlockedPages.clear();
     String pg = null;
     Node upg = xmlRoot.getElementsByTagName("upages").item(0);
     if ( upg != null ) {
    	 pg = upg.getTextContent();
    	 // upages holds page indexes separated by commas. Empty pieces and repeats are skipped, so
    	 // "0,2,,2" unlocks pages 0 and 2.
    	 String[] upx = pg.split(",");
    		 
    	 for ( int i=0; i<upx.length; i++ ) {
    		 if ( !upx[i].isEmpty() & !unlockedPages.contains(upx[i])) {
    			 unlockedPages.add(upx[i]);
    		 }
    	 }
    	 allPages = false;
     } else {
    	 allPages = true;
     }
       
     NodeList sl = xmlRoot.getElementsByTagName("page");
     int pageCount = sl.getLength();
     for (int y = 0; y < pageCount; y++) {
    	 // Only the first filename child of an unlocked page is requested. When gem is "e1" the
    	 // name gets ".wsj", matching the name loadPageList looks up later.
    	 if ( allPages || unlockedPages.contains(String.valueOf(y)) ) {
	         NodeList subList = sl.item(y).getChildNodes();
	
	         for (int k = 0; k < subList.getLength(); k++) {
	             if (subList.item(k).getNodeName()
	                     .equalsIgnoreCase("filename")) {
	                 String fname = pagePath + subList.item(k).getTextContent();
	                 if ( AppUtils.gem.equals("e1") ) fname += ".wsj";
	                 fs.add(fname);
	                 break;
	             }
	         }
    	 }
     }
   } catch (Exception e) {
   }
  }
	
  /**
   * Builds cueList from the .smi times file and fills captionLines from the zipped .stz archive,
   * using an entry named after the video with .str. Returns false on a missing entry or any
   * exception.
   */
  private boolean loadSubtitleData(CourseInfo vwi) {
	// load activity file into container
   String tmp = "";
   BufferedReader file = null;
   try {
       String[] md = vwi.videoPath.split("/");
       tmp = md[md.length-1].replace(".mp4", ".str");
       File stream = new File(dataDir + vwi.captionTimesPath);			// cap
       file = new BufferedReader(new FileReader(stream));
       String sline, timestring;
       int begI, endI, ix=0;
       NoteEvent vlwi;
       cueList = new ArrayList<NoteEvent>();
       cueList.clear();
       while (( sline=file.readLine() ) != null) {
			begI = sline.indexOf("Start=");
			if ( begI < 0 ) continue;
			// Skips the six characters of Start= and the opening quote. On a line such as <SYNC
			// Start="1500"> the value read is 1500, up to the next quote.
			begI += 7;
			timestring = sline.substring(begI, sline.indexOf('"', begI));
			// The running index ix numbers the cues in file order.
			vlwi = new NoteEvent(this, ItemType.tx, Long.valueOf(timestring), ix);
			cueList.add(vlwi);
			ix++;
       }
       file.close();
       
       /* read text */
       ZipFile zipFile;
       zipFile = new ZipFile(dataDir + vwi.captionTextPath);		// stz

       if ( zipFile.isEncrypted() )
           zipFile.setPassword("CAPTION_ZIP_PASSWORD");

       FileHeader fileHeader = zipFile.getFileHeader(tmp);
       if ( fileHeader != null ) {
           ZipInputStream is = zipFile.getInputStream(fileHeader);
           BufferedReader iss = new BufferedReader(new InputStreamReader(is));
           vwi.captionLines.clear();
           while (( sline=iss.readLine() ) != null) {
				vwi.captionLines.add(sline);
           }
           iss.close();
      } else {
      			System.err.println("stz FileHeader does not exist");
      			return false;
      }
   } catch (Exception ex) {
	    ex.printStackTrace();
	    try {
	        if (file != null) file.close();
	    } catch (IOException e) {
	    }
	    return false;
	}
   return true;
 }
  
 /**
  * Reads until end of stream into memory and always closes the stream, even when a read fails. The
  * loop starts with read = 0, so nothing is written before the first read.
  */
 private static byte[] readStream(InputStream stream) throws IOException {

	byte[] buffer = new byte[1024];
	ByteArrayOutputStream os = null;
	
	try {
		os = new ByteArrayOutputStream(buffer.length);
		
		for ( int read = 0; read != -1; read=stream.read(buffer) ) {
			if ( read > 0 )	os.write(buffer, 0, read);
		}	
	} finally {
		try {
			stream.close();
		} catch ( IOException ex) {}
	}
	return os.toByteArray();
 }
	
 /**
  * Decodes and parses the course XML, then copies its settings into AppUtils statics. version is
  * required: if it is absent, item(0) is null and the outer catch returns false. Every other
  * element is optional and falls back to a default when absent.
  */
 private boolean parseXmlConfig(InputStream responseStream) {

	 try {
		 byte[] response = readStream(responseStream);
		 if ( !parseXmlDocument(CodecUtil.decodeResponse(response)) ) return false;

		 String appVer = xmlRoot.getElementsByTagName("version")
				 .item(0).getTextContent();

		 if (appVer != null)
             AppUtils.courseVersion = Float.valueOf(appVer);
     	 else AppUtils.courseVersion = 9999.0f;

     	 String cid, lid;
		 
		 try {
		     cid = xmlRoot.getElementsByTagName("courseid").item(0)
		     .getTextContent();
		 }
		 catch(Exception e) {
		     cid = null;
		 }
		 // A missing courseid becomes "??", which also affects the linkPath split below and the
		 // DRM key.
		 AppUtils.courseId = cid != null ? cid.trim() : "??";

		 try {
		     lid = xmlRoot.getElementsByTagName("lessionid").item(0)
		     .getTextContent();
		 } catch(Exception e) {
		     lid = null;
		 }
		 AppUtils.lessonId = lid != null ? lid.trim() : "??";
		 
		 String vd;
		 try {
			 vd = xmlRoot.getElementsByTagName("vdelta").item(0).getTextContent();
		 } catch (Exception e) { vd = null; }
		 
		 if (vd != null)	AppUtils.verticalDelta = Integer.valueOf(vd);
		 else		AppUtils.verticalDelta = 0;
		 
		 String hd;
		 try {
			 hd = xmlRoot.getElementsByTagName("hdelta").item(0).getTextContent();
		 } catch (Exception e) { hd = null; }

		 if (hd != null)	AppUtils.horizontalDelta = Integer.valueOf(hd);
		 else		AppUtils.horizontalDelta = 0;
		 
		 testTag = false;
		 try {
		     hd = xmlRoot.getElementsByTagName("test_tag").item(0).getTextContent();
		 } catch (Exception e) { hd = null; }
		 // Only the presence of test_tag matters; its text is ignored.
		 if (hd != null)	testTag = true;

		 try {
		     hd = xmlRoot.getElementsByTagName("speed").item(0).getTextContent();
		 } catch (Exception e) { hd = null; }
		 if (hd != null)
		 	AppUtils.playbackSpeed = Float.valueOf(hd);
		 else
		 	AppUtils.playbackSpeed = 1.00f;

		 try {
		     hd = xmlRoot.getElementsByTagName("gem").item(0).getTextContent();
		 } catch (Exception e) { hd = null; }
		 // Defaults to "none", so later comparisons with "e1" never see null.
		 if ( hd == null )
			 hd = "none";
		 AppUtils.gem = hd;
         
         /*
          * Head image
          */
         try {
		     hd = xmlRoot.getElementsByTagName("headurl").item(0).getTextContent();
		 } catch (Exception e) { hd = null; }
		 if ( hd != null )
			 AppUtils.headUrl = hd;
		 else
			 AppUtils.headUrl = null;

         try {
             hd = xmlRoot.getElementsByTagName("lostfile").item(0).getTextContent();
         } catch (Exception e) { hd = null; }
       	 // Presence of lostfile turns the blacklist check in verifyAndLoad off.
       	 if ( hd != null )
       		lostFileAbsent = false;
        else
       		lostFileAbsent = true;

          String confPath = null;
          try {
              confPath = xmlRoot.getElementsByTagName("linkpath").item(0).getTextContent();
          } catch (Exception e) { confPath = null; }
		 if ( confPath == null )
			 confPath = "??";
		 AppUtils.linkPath = confPath;
		 // Splits on the course id as literal text, since Pattern.quote keeps regex characters in
		 // it from acting as regex. With linkPath "x/C12/les" and course id "C12" the pieces are
		 // "x/" and "/les", so linkSubPath becomes "/C12/les". With any other piece count
		 // linkSubPath keeps its earlier value.
		 String[] breakPath = AppUtils.linkPath.split(Pattern.quote(AppUtils.courseId));
		 if ( breakPath.length == 2 )
			 AppUtils.linkSubPath = "/"+AppUtils.courseId+breakPath[1];

		 showLoadingMessage("Loading...");
		 return true;
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return false;
 }

 /**
  * Copies the response to a temp file in the app files directory, opens it with zip4j, and reads
  * entry "2wsj.txt". The lines are joined without newlines and passed to CodecUtil.decode. Returns
  * null when the copy fails, the entry is missing or the archive cannot be read.
  */
 private static String readZippedText(InputStream inpStream)
         throws CloneNotSupportedException {

     File tmpFile = null;
     BufferedInputStream bis = new BufferedInputStream(inpStream);
     File cacheDir = appContext.getFilesDir();
     FileOutputStream fos = null;
     try {
         tmpFile = File.createTempFile("wsjtmp", null, cacheDir);
         fos = new FileOutputStream(tmpFile);
         byte[] buffer = new byte[1024];
         while (true) {
             int l = bis.read(buffer);
             if (l == -1)
                 break;
             else
                 fos.write(buffer, 0, l);
         }

         bis.close();
         fos.close();
     } catch (IOException e) {
         e.printStackTrace();
         try {
             bis.close();
             if (fos != null) fos.close();
         } catch (IOException ignored) {
         }
         if (tmpFile != null) tmpFile.delete();
         return null;
     }

     ZipFile zipFile;
     try {
         zipFile = new ZipFile(tmpFile);
         if (zipFile.isEncrypted()) {
             zipFile.setPassword("RESPONSE_ZIP_PASSWORD");
         }
         // The boolean result is not used; the entry lookup below decides the outcome.
         zipFile.isValidZipFile();

         FileHeader fileHeader = zipFile.getFileHeader("2wsj.txt");
         String fileString = null;
         StringBuilder sb = new StringBuilder();
         if (fileHeader != null) {
             ZipInputStream is = zipFile.getInputStream(fileHeader);
             BufferedReader iss = new BufferedReader(new InputStreamReader(is));
             while ((fileString = iss.readLine()) != null) {
                 sb.append(fileString);
             }
             iss.close();
             is.close();
             tmpFile.delete();
             return CodecUtil.decode(sb.toString());
         }
     } catch (ZipException e) {
         e.printStackTrace();
     } catch (IOException e) {
         e.printStackTrace();
         return null;
     } finally {
         // Runs on every path after the copy, so the temp file does not outlive the call.
         tmpFile.delete();
     }

     return null;
 }
	
	/**
	 * Posts a LoadingTextTask so worker threads can update the loading text.
	 */
	private void showLoadingMessage(String tmsg) {
	  runOnUiThread(new LoadingTextTask(this, tmsg));
	}

	/**
	 * Converts CodecUtil.checkFile outcomes into codes that parseServerJson reacts to: 0 ok, -2
	 * file lock, -3 not found, -9 anything else. The text of each failure goes into errorMessage.
	 */
	private int unpackFile(String dirfile) {

		try {
            CodecUtil.checkFile(dataDir + dirfile);
		} catch (FileLockInterruptionException e) {
			errorMessage = "FileLock:" + e.getMessage();
			return -2;
		} catch (FileNotFoundException fe) {
			errorMessage = "FileNotFound:" + fe.getMessage();
			return -3;
		} catch (Exception e) {
			errorMessage = e.getMessage();
			return -9;
		}
		return 0;
	}
  
	/**
	 * Posting to the start button's queue runs StartupTask on the UI thread from any caller
	 * thread. A missing button is ignored.
	 */
	final void postStartup() {
		try {
			startButton.post(new StartupTask(this));
		} catch (Exception ex) {
			return;
		}
	}

  /**
   * Looks up the JSON stored by parseServerJson for a requested path and returns its "val", the
   * local file name. Returns null when the path was not in the reply or has no val.
   */
  private String getFileValue(String key) {
   String val=null;
   try {
     JSONObject objVal = (JSONObject)fileInfo.get(key);
     if (objVal == null) return null;
     val = objVal.getString("val");
   } catch (JSONException e) {
     return null;
   }
   return val;
  }

  /**
   * Returns true only when the camera is already granted. Otherwise it either shows a dialog whose
   * OK goes to CameraPermissionListener, or asks for the permission directly. Either way the
   * caller gets false, and onRequestPermissionsResult continues based on permissionState.
   */
  private boolean checkCameraPermission() {
  	
  	int permissionCheck = PermissionChecker.checkSelfPermission(appContext, Manifest.permission.CAMERA);
  	if( permissionCheck == PackageManager.PERMISSION_GRANTED ) return true;
  	
      if (! shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
          String message = getResources().getString(R.string.camera_request);
          CameraPermissionListener bbl = new CameraPermissionListener(this);
          // Dialog enquiring user to allow permission.
          Builder builder = new Builder( new ContextThemeWrapper(appContext, R.style.tellerexDialogTheme) );
          builder.setTitle(R.string.app_name)
              .setIcon(R.drawable.icon)
              .setMessage(message)
              .setPositiveButton("OK", bbl)
              .setNegativeButton("Cancel", null)
              .show();	// end builder
          return false;
      } else {
      	requestPermissions(new String[] { Manifest.permission.CAMERA }, cameraRequestCode );
      }
      return false;
  	}

  /*
   * Advertisement banner methods
   */
	final void hideAd() {
      adVisible = false;
      handler.removeCallbacks(adRunnable);
      findViewById(R.id.playAD).setVisibility(View.VISIBLE);
  }

  /**
   * Parses the server reply in a fixed order. Status "0" stops with the server message; "M" for
   * the player alert returns false before watermark, blacklist, exam and files are read. Each
   * filelist entry is checked with unpackFile and stored in fileInfo under the matching fileNames
   * entry. Any missing key throws and makes the result false.
   */
  final boolean parseServerJson(String dataStr) {

      try {
      
          JSONObject jsCont = new JSONObject(dataStr);
          JSONObject JO = jsCont.getJSONObject("status");

          if (JO.getString("val").equalsIgnoreCase("0")) {
              showMessage("4Play Error: " + JO.getString("wsjdana"));
              return false;
          }
          
          userName = JO.getString("username");

          String opencv_yn = JO.getString("opencv_yn");
          if (opencv_yn != null)
              if (opencv_yn.equalsIgnoreCase("y")) {
                  AppUtils.openCvEnabled = true;
              } else {
                  AppUtils.openCvEnabled = false;
              }
          try {
              String hdmi_debugmode = JO.getString("hdmi_debugmode");
              if (hdmi_debugmode != null)
                  AppUtils.debugMode = Integer.valueOf(hdmi_debugmode);
              else
                  AppUtils.debugMode = 0;
          } catch (Exception e) {
              AppUtils.debugMode = 0;
          }


          JSONObject JU = jsCont.getJSONObject("update_info");
          JO = JU.getJSONObject("course_upd");
          String appAlert = JO.getString("alert");
          String appUpd = JO.getString("other_update");
          updateFlags = 0;
          // Example: alert "Y" and other_update "Y" give 1 + 2 = 3; neither gives 0.
          if (appAlert.equalsIgnoreCase("Y")) updateFlags = 1;
          if (appUpd.equalsIgnoreCase("Y")) updateFlags += 2;
          JO = JU.getJSONObject("player_upd");
          updateAlert = JO.getString("alert");
          playerDownloadUrl = JO.getString("player_dn_url");
          if (updateAlert.equalsIgnoreCase("M"))
              return false;

          JU = jsCont.getJSONObject("watermark");        
          String wv = JU.getString("copyright_page");
          AppUtils.copyrightPage = CodecUtil.decode(wv);
          AppUtils.generalPage = JU.getString("general_page");
          AppUtils.watermarkColor = JU.getInt("sp_watermark_color15");
            
          JO = jsCont.getJSONObject("blacklist");
          JSONArray blArray = JO.getJSONArray("val");
          blacklist.clear();
          for (int i = 0; i < blArray.length(); i++) {
              String val = blArray.getString(i);
              blacklist.add(val);
          }
          
          // trigger_html_msg and trigger_url are read from the blacklist object, not the top
          // level.
          AppUtils.triggerHtmlMessage = CodecUtil.decode(JO.getString("trigger_html_msg"));
          AppUtils.triggerUrl = JO.getString("trigger_url");
          
          JO = jsCont.getJSONObject("exam");
          Question.loadPlayNext(JO);

          JSONArray fileList = jsCont.getJSONArray("filelist");
          fileInfo.clear();
          for (int i = 0; i < fileList.length(); i++) {
              JO = fileList.getJSONObject(i);
              String valf = JO.getString("val");
              // The value is discarded, but getString still throws when "chk" is absent, so every
              // entry must carry it.
              JO.getString("chk");

              int rc = unpackFile(valf);
              if ( rc < 0 ) {
                  // Code -3 shows the generic file-check resource; -2 and -9 show the stored error
                  // text. Any negative code stops the parse with false.
                  if ( rc != -1 && rc != -3 ) {
                      if (rc == -2 || rc == -9) {
                          String em = this.errorMessage;
                          runOnUiThread(new FileErrorDialogRunnable(this, em));
                      }
                  } else {
                      showStringResource(R.string.filecheckerror);
                  }
                  return false;
              }

              // Pairs by position: entry i goes under fileNames.get(i), so a server list longer
              // than fileNames throws and the reply is rejected.
              fileInfo.put(fileNames.get(i), JO);
          } // end for loop
          // Emptied so a later parse needs a fresh buildClientInfoJson to rebuild the request
          // order.
          fileNames.clear();
          
          
       } catch (Exception e) {
        showMessage("parseJson4Play: " + e.getMessage());
        return false;
       }
       return true;
  }
  
  /**
   * Builds the report posted by fetchTriggerUrl: user, device id, trigger type, course, lesson and
   * local time as "yyyy-MM-dd HH:mm:ss". For the "blacklist" type it adds CodecUtil.blacklistHits.
   * Returns null on JSONException.
   */
  private static String buildTriggerJson(String triggerType) {

      JSONObject jsonEntity = new JSONObject();

      try {
          jsonEntity.put("userid", userId);
          if (qmsn == null)
              qmsn = DeviceUtil.getDeviceId(appContext);

          jsonEntity.put("apk_qmsn", qmsn);
          jsonEntity.put("trigger_type", triggerType);
          jsonEntity.put("courseid", AppUtils.courseId);
          jsonEntity.put("lesson_id", AppUtils.lessonId);
          
          Date myDate = new Date();
          SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                  "yyyy-MM-dd HH:mm:ss");
          String dstr = simpleDateFormat.format(myDate);
          jsonEntity.put("local_datetime", dstr);

          if (triggerType.equalsIgnoreCase("blacklist")) {
              JSONArray ja = new JSONArray();
              for (String val : (ArrayList<String>) CodecUtil.blacklistHits) {
                  ja.put(val);
              }
              jsonEntity.put("blacklist", ja);
          }
      } catch (JSONException e) {
	        e.printStackTrace();
	        return null;
      }
      return jsonEntity.toString();
 }
	
	/**
	 * Makes the playAD view invisible and restarts the ad rotation 2000 ms from now; removing
	 * first keeps repeated calls from stacking posts.
	 */
	final void showAd() {
      adVisible = true;
      handler.removeCallbacks(adRunnable);
      handler.postDelayed(adRunnable, 2000);
      findViewById(R.id.playAD).setVisibility(View.INVISIBLE);
  }

  /**
   * Called on the loader thread: a "Y" player alert moves work to UpdatePrompter, otherwise
   * loading continues here.
   */
  final void checkForUpdate() {
	if (updateAlert.equalsIgnoreCase("Y")) {
	    new Thread(new UpdatePrompter(this)).start();
	} else
		verifyAndLoad();
  }
	
 /**
  * Encodes the text, then writes its UTF-8 bytes as one entry "2srv.txt" in an in-memory zip. Null
  * text or an I/O error yields null, which the upload methods turn into a null result.
  */
 private static byte[] zipTextBytes(String text) {
  ByteArrayOutputStream bo;
  byte[] bz, bba;
  if (text == null)
      return null;
  try {
      bo = new ByteArrayOutputStream();
      String rtn = CodecUtil.encode(text);

      byte[] buffer = rtn.getBytes("UTF-8");
      ZipOutputStream zos = new ZipOutputStream(bo);
      ZipEntry entry = new ZipEntry("2srv.txt");// txt filename in zip
      // package
      entry.setSize(buffer.length);
      zos.putNextEntry(entry);
      zos.write(buffer);
      zos.closeEntry();
      zos.close();

      bba = bo.toByteArray();
      bz = bba;
      bo.close();
      return bz;
  } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
  } catch (IOException e) {
      e.printStackTrace();
  }
  return null;
 }
	
 /**
  * Runs the local checks after the server reply, in order: blacklisted apps, course version, media
  * files, page list. Only full success sets state "load" and routes on the UI thread. Every
  * failure path restores the start screen with postStartup.
  */
 final void verifyAndLoad() {

    showLoadingMessage("Checking..");

      if ( lostFileAbsent ) {
		boolean doNotContinue = false;
		// When blacklisted apps are found, loading stops in every case; the trigger URL is opened
		// only when the network is up and the server returns one.
		if ( CodecUtil.hasBlacklistedApps(appContext) ) {
			String goTo;
			if ( isNetworkAvailable() && (goTo = fetchTriggerUrl("blacklist")) != null ) {
                Uri uri = Uri.parse( goTo ); 
				startActivity (new Intent(Intent.ACTION_VIEW, uri)); 
			} else {
				Thread alert1 = new Thread( new NoticePoster(this) );
				alert1.start();
			}
			doNotContinue = true;
		}

		if ( doNotContinue ) {		
			postStartup();
		    return;
		}
    }
        
		boolean doContinue = true;
		// Written as !(>=) so a NaN course version also takes this branch. It opens the version
		// check page and ends the whole process.
		if ( !(appVersion >= AppUtils.courseVersion) ) {	// apk version check
			String url_str = AppConfig2.versionCheckUrl;
          Uri uri = Uri.parse(url_str);
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
			doContinue = false;
			System.exit(0);
		} else if ( AppUtils.courseVersion < 1.86 )
          AppUtils.legacyCourse = true;
       else {
    	  	AppUtils.legacyCourse = false;
    	  	computeTotalDuration();
       }

		if ( !doContinue ) {
		    postStartup();
			return;
		}
		showLoadingMessage("Verify...");

		doContinue = true;
        showLoadingMessage("Loading....");
        int ok = checkMediaFiles();
        if (ok < 0) {
            String es = "Media " + currentMedia + " Err " + ok;
			showMessage(es);
            doContinue = false;
        } else {
            showLoadingMessage("Loading.....");
            if ( !loadPageList() ) {
                showMessage("readPageList: Error!");
                doContinue = false;
            }
        }

        if (doContinue) {
            // "load" makes onStart return early, so coming back to this activity does not start
            // another load.
            state = "load";
            runOnUiThread(new Runnable() {
                public void run() {
                    routeByDrmState();
                }
            });
        } else {
            runOnUiThread(new RefreshRunnable(this));
            postStartup();
        }
	 }

    /**
     * Starts the ad loader thread only while ads are visible; any exception is ignored.
     */
    static void startAdLoader(wusjpmain tellerexMainActivity) {
        try {
            Thread authenAd = new Thread(new AdImageLoader(tellerexMainActivity));
            if (tellerexMainActivity.adVisible)
                authenAd.start();
        } catch (Exception ie) {
            return;
        }

    }

	/**
	 * Parses the decoded text as UTF-8 with a default DOM builder. On any failure it returns false
	 * and leaves xmlRoot unchanged.
	 */
	private boolean parseXmlDocument(String content) {

		try {

			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			InputStream  is = new ByteArrayInputStream(content.getBytes("UTF-8"));
			Document document = dBuilder.parse(is);
			xmlRoot = document.getDocumentElement();

		} catch(Exception e) {
			e.printStackTrace();
		return false;
		}

	return true;
 }

    private static String parseUserId(String url) {
        try {
            String[] params = url.split("\\?")[1].split("&");
            return CodecUtil.decodeUserId(params[0].split("=")[1], params[1].split("=")[1]);
        } catch (Exception e) {
            return "?error?";
        }
    }
	
  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
 }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

   switch (requestCode) {
    // Request 1 comes from startWebDialog. On success the timestamp is stored under the same key
    // that isDrmValid reads, so routeByDrmState then goes on to playback.
    case 1:	// WebDialog
     if (resultCode == RESULT_OK) {
      drmRegistered = true;
      drmTimestamp = SystemClock.elapsedRealtime();
      drmTimestamps.put( userId+AppUtils.courseId+AppUtils.lessonId , drmTimestamp);
      messageView.setText(R.string.drmOk);
      state = "ready";
      routeByDrmState(); // play or fd
     } else if (resultCode == RESULT_CANCELED) {
      drmRegistered = false;
      messageView.setText(R.string.drmFail);
      // "menu" makes the next onStart open ServerSideMenu.
      state = "menu";
     } 
     break;
    default:
	 break; 
  }
 }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

   super.onCreate(savedInstanceState);

   // Static handles used by static helpers and other classes, such as readZippedText's use of
   // getFilesDir.
   appContext = this;
   instance = this;
   Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));
   
   setContentView(R.layout.welcome);
   messageView = (TextView) findViewById(R.id.Smsg);
   versionText = (TextView)findViewById(R.id.wVersion);
   captionView = (TextView) findViewById(R.id.Caption);
   startButton = (Button) findViewById(R.id.startBtn);
   startButton.setOnClickListener(new CopyrightClickListener(this));
   
   // get application version
   try {
	    PackageManager pkMgr = getPackageManager();
	    PackageInfo pkInfo = pkMgr.getPackageInfo(getPackageName(), 0);
	    versionName = pkInfo.versionName;
	    AppUtils.language = Locale.getDefault().getLanguage();
	   } catch (NameNotFoundException e) {
	    versionName = "?";
	   }

   versionText.setText("Version " + versionName);

   state = "init";
	Intent goFh = new Intent(this, aabbc.class);
	startActivity(goFh);
   
   	// Set only once per process, since the field is static.
   	if ( drmTimestamp == 0 ) {
   		drmRegistered = false;
   		drmTimestamp = SystemClock.elapsedRealtime();
   	}
	     // penaltyLog only logs disk and network use on this thread, so such calls on the main
	     // thread do not fail.
	     StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
	      .detectDiskReads()
	      .detectDiskWrites()
	      .detectNetwork()
	      .penaltyLog()
	        .build();
	     StrictMode.setThreadPolicy(policy);

	  ActivityManager actManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	  ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
	  actManager.getMemoryInfo(memInfo);
	  long totalMemory = memInfo.totalMem;
	  // Bytes to GiB: 1,073,741,824 bytes gives 1.0, which is under 1.5 and shows the low-memory
	  // warning. The dialog appears only while the "firstrun" preference is still true.
	  float tm = totalMemory/(1024.0f*1024.0f*1024.0f);
	  
	  if ( tm < 1.5f ) {
		  showMessage("Low Memory Device!");
		  SharedPreferences settings = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
	      if ( settings.getBoolean("firstrun", true)) {
	    	  showTitledResource(R.string.low_memory_title, R.string.low_memory_device);
	          settings.edit().putBoolean("firstrun", false).commit();
	      }
	  }
	  memoryGb = String.format("%.1f",tm);
	  
	  startTime = System.currentTimeMillis();

	  if ( !DeviceUtil.isDataReady(this) )
		  messageView.setText(R.string. welcome4);
	  
	  Context context = appContext;
	  // debugMode is whatever an earlier parseServerJson left in AppUtils; values 1 and 2 skip the
	  // debugger and ADB check.
	  int debugMode = AppUtils.debugMode;
	  if ( debugMode != 1 && debugMode != 2 ) {
	      boolean a_boolean = Debug.isDebuggerConnected();
	      final int enable = Settings.Global.getInt(context.getContentResolver(),
	              Settings.Global.ADB_ENABLED, 0);
	      // A connected debugger or ADB enabled revokes registration and shows a dialog that
	      // cannot be cancelled; its OK goes to CloseActivityListener.
	      if ( a_boolean || enable == 1 ) {
	          drmRegistered = false;
	          new Builder(appContext)
	                  .setTitle(R.string.app_name)
	                  .setMessage(R.string.nodebug)
	                  .setIcon(R.drawable.icon)
	                  .setPositiveButton(android.R.string.ok,
	                          new CloseActivityListener(this)).setCancelable(false)
	                  .create().show();
	      }
	  }

	  // A running cast mirroring service also revokes registration and shows a dialog that cannot
	  // be cancelled.
	  if ( isCastRunning() ) {
	    drmRegistered = false;
	    new Builder(appContext)
	    .setTitle(R.string.app_name)
	    .setMessage(R.string.nocast)
	    .setIcon(R.drawable.icon)
	    .setPositiveButton(android.R.string.ok, new CloseDialogListener(this))
	    .setCancelable(false).create().show();
	  }
	   
	  try  {  
	     playerCrc = DeviceUtil.computeApkCrc(appContext);  
	  }  catch (IOException e1) {  
	     e1.printStackTrace();  
	  }  
	   	   
	  if ( isNetworkAvailable() )
		  if ( qmsn == null )
			  qmsn = DeviceUtil.getDeviceId(appContext); 

      adImage = (ImageView) findViewById(R.id.adImg);
      adImage.setOnClickListener(new PlaybackToggleListener(this));

  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
   MenuItem mi0;
   mi0 = menu.add(Menu.NONE,exitMenuId,2,R.string.exit);
   mi0.setIcon(R.drawable.ic_exit);

   mi0 = menu.add(Menu.NONE,aboutMenuId,4,R.string.about);
   mi0.setIcon(R.drawable.ic_help);
   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
    mi0.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

   return true;
 }

  @Override
  protected void onDestroy() {
   super.onDestroy();
   state = "exit";
   userId = null;
 }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
   // While registered, Back asks for confirmation and consumes the key. Otherwise it clears
   // launchUrl, resets state and finishes.
   if (keyCode == KeyEvent.KEYCODE_BACK) {
    if (drmRegistered) {
     ExitChoiceListener exitListener = new ExitChoiceListener(this);
     Builder builder = new Builder(this);
     builder.setIcon(R.drawable.tellerex);
     builder.setTitle(R.string.app_name);
     builder.setMessage(R.string.exitMsg)
       .setPositiveButton(R.string.exit, exitListener)
       .setNegativeButton(R.string.noexit, exitListener).show();
     return true;
    }
    Toast.makeText(this, "Good-Bye!", Toast.LENGTH_SHORT).show();
    launchUrl = null;
    state = "init";
    finish();
   }
   return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onLocationChanged(Location location) {
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
   switch (item.getItemId()) {
    case defaultMenuId:
    case spareMenuId:
     break;
    case preferencesMenuId:
     startActivity(new Intent(this, pref.class));
     break;
    // Shows the remaining DRM time for this user, course and lesson. With a 14400 s window and a
    // timestamp 3723 s old, left is 10677 s and the text is "  0 Days 02:57:57 ".
    case aboutMenuId: {
     String about = versionName + getString(R.string.about_msg1);
     StringBuilder sb = new StringBuilder().append(about)
       .append(getString(R.string.about_msg3));
     String dk = userId + AppUtils.courseId + AppUtils.lessonId;
     String remain;
     if ( drmTimestamps.containsKey(dk) ) {
      long issued = (Long) drmTimestamps.get(dk);
      long left = drmDurationDays * 24L * 3600L + drmDurationMinutes * 60L
        - (SystemClock.elapsedRealtime() - issued) / 1000L;
      if ( left >= 0L && drmRegistered ) {
       long days = left / 86400L;
       long rest = left - 86400L * days;
       long hours = rest / 3600L;
       // Holds the seconds left within the current hour; the minutes are taken from it and the
       // remainder is the seconds.
       long secondsOfHour = rest - 3600L * hours;
       long minutes = secondsOfHour / 60L;
       remain = String.format("%1$3d Days %2$02d:%3$02d:%4$02d ", days, hours,
         minutes, secondsOfHour - 60L * minutes);
      } else {
       remain = getString(R.string.checkDrm);
      }
     } else {
      remain = getString(R.string.checkDrm);
     }
     String msg = sb.append(remain).toString();
     aboutDialog = new Builder(new ContextThemeWrapper(appContext, R.style.tellerexDialogTheme))
       .setTitle(R.string.app_name).setMessage(msg)
       .setIcon(R.drawable.tellerex)
       .setNegativeButton(R.string.about1, new OpenHomepageListener(this))
       .setPositiveButton("OK", new NoOpDialogListener(this)).show();
     AppUtils.applyDialogStyle(aboutDialog);
     return true;
    }
    case exitMenuId:
     // Ends the whole process, which also clears every static field.
     System.exit(0);
     return true;
    case uninstallMenuId: {
     String uninstallMsg = getString(R.string.uninstallL);
     new Builder(this).setTitle(R.string.app_name).setMessage(uninstallMsg)
       .setIcon(R.drawable.tellerex).setNegativeButton("Cancel", new CancelListener(this))
       .setPositiveButton("Yes", new UninstallConfirmListener(this)).show();
     return true;
    }
    default:
     return true;
   }
   return true;
  }

  @Override
  protected void onPause() {
   super.onPause();
   paused = true;
   hideAd();
  }

  @Override
  public void onProviderDisabled(String provider) {
  }

  @Override
  public void onProviderEnabled(String provider) {
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
   if (requestCode != cameraRequestCode) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    return;
   }
   // A grant goes on to whatever permissionState chose before the request; a denial only shows a
   // toast.
   if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
    Toast.makeText(this, "Permission is OK", Toast.LENGTH_SHORT).show();
    if (permissionState == 0) {
     startMenu();
    } else if (permissionState == 1) {
     startActivity(new Intent(this, FdActivity.class));
    }
    return;
   }
   Toast.makeText(this, "Permission is Denied", Toast.LENGTH_SHORT).show();
  }

  @Override
  protected void onResume() {
   super.onResume();
   paused = false;
   try {
    // Ads start only with an active connection; any failure is ignored.
    if (isNetworkAvailable()) {
     showAd();
    }
   } catch (Exception e) {
   }
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
  }

  @Override
  protected void onStart() {
   super.onStart();
   // A new Handler on every start; showAd and hideAd post to and remove from the current one.
   handler = new Handler();
   // "init" restores the start button and then falls through to the launch checks below; "load",
   // "ready" and "exit" return early.
   if (state.equalsIgnoreCase("init")) {
    postStartup();
   }
   if (state.equalsIgnoreCase("load")) {
    return;
   }
   if (state.equalsIgnoreCase("exit")) {
    state = "init";
    launchUrl = null;
    finish();
    return;
   }
   if (state.equalsIgnoreCase("ready")) {
    return;
   }
   if (state.equalsIgnoreCase("play")) {
    routeByDrmState();
    return;
   }
   if (state.equalsIgnoreCase("menu")) {
    Intent intent = new Intent();
    intent.setClass(getBaseContext(), ServerSideMenu.class);
    if (qmsn == null)
     qmsn = DeviceUtil.getDeviceId(appContext);
    intent.putExtra("mode", "menu");
    intent.putExtra("apk_qmsn", qmsn);
    intent.putExtra("apkb", AppUtils.courseId + "@@" + AppUtils.lessonId);
    startActivity(intent);
    return;
   }
   // Reached for "init" and any other unlisted state.
   AppUtils.screenSize = appContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
   dataDir = DeviceUtil.getStorageRoot() + dataSubdir;
   if (launchUrl != null) {
    pathMode = 1;
    if (DeviceUtil.isDataReady(appContext)) {
     loadingDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
     loadingDialog.setIcon(R.drawable.tellerex);
     loadingDialog.setTitle("Please wait");
     loadingDialog.setMessage("Loading.");
     loadingDialog.show();
     if (pathMode == 1) {
      // The two error values are compared exactly; any other result, including "?error?", is used
      // as the user id.
      if ((userId = parseUserId(launchUrl)).equalsIgnoreCase("??error01")) {
       messageView.setText(R.string.decodeUidError);
       loadingDialog.dismiss();
       return;
      }
      if (userId.equalsIgnoreCase("??error02")) {
       messageView.setText(R.string.decodeUidChksumError);
       loadingDialog.dismiss();
       return;
      }
      try {
       startButton.setEnabled(false);
       startButton.setText("Wait");
      } catch (Exception e) {
      }
      // CourseLoader starts a worker thread so that loadCourse's network calls stay off the UI
      // thread.
      new Thread(new CourseLoader(this)).start();
      return;
     }
     if (pathMode == 0) {
      loadingDialog.dismiss();
      return;
     }
    } else {
     showStringResource(R.string.downloadfirst);
    }
   }
  }

  @Override
  public void onStatusChanged(String provider, int status, Bundle extras) {
  }
 
  /**
   * Builds the startup report: user id, device id and Android release@manufacturer@model, player
   * version, package, psh code and CRC, course and lesson, the base packages of up to 100 recent
   * tasks, and the requested file list. On Android 5.0 and later getRunningTasks mostly returns
   * the caller's own tasks. Returns null on JSON or package lookup errors.
   */
  final String buildClientInfoJson() {
   JSONObject jsonEntity = new JSONObject();	 
   try { 
     runningTasks = ((ActivityManager)getSystemService(ACTIVITY_SERVICE)).getRunningTasks(100); 

     // put userid 
     JSONObject uNode = new JSONObject(); 
     uNode.put("val", userId); 
     jsonEntity.put("userid", uNode); 
     
     // put hardware_info
     JSONObject hwNode = new JSONObject(); 
     qmsn = DeviceUtil.getDeviceId(appContext); 
     hwNode.put("apk_qmsn", qmsn); 
     String qmsnver = Build.VERSION.RELEASE+"@"+Build.MANUFACTURER+"@"+Build.MODEL; 
     hwNode.put("apk_qmsnver", qmsnver); 
     jsonEntity.put("hardware_info", hwNode); 
	      	       						 
     // put player_info 
     String packageName=appContext.getPackageName();	      	       						 
     JSONObject vdNode = new JSONObject(); 
     PackageManager pkMgr = appContext.getPackageManager();
     PackageInfo pkInfo = pkMgr.getPackageInfo(packageName, 0);
     String version = pkInfo.versionName;
     vdNode.put("ver", version); 
     vdNode.put("namespace", packageName); 
     vdNode.put("psh", pshCode); 
     vdNode.put("crc", playerCrc);
     jsonEntity.put("player_info", vdNode); 
	      	       						 
     // put exam
     JSONObject exmNode = new JSONObject(); 
     exmNode.put("courseid", AppUtils.courseId); 
     exmNode.put("lesson_id", AppUtils.lessonId); 
     jsonEntity.put("exam", exmNode);
     
     // put process list
     JSONArray ja = new JSONArray(); 
     for ( ActivityManager.RunningTaskInfo tk: runningTasks ) { 
    	 String pname = tk.baseActivity.getPackageName();
         ja.put(pname); 
     }
     jsonEntity.put("process", ja);
     
      // put file list
     fileNames.clear();
     // Also refills mediaList, pagePath and the unlocked-page state, which checkMediaFiles and
     // loadPageList rely on later.
     loadMediaList(fileNames);
     ja = new JSONArray(); 
     for ( int i=0; i<fileNames.size(); i++ ) {
    	 ja.put(fileNames.get(i));
     }
     jsonEntity.put("full", ja);
     
    } catch (JSONException e) { 
     e.printStackTrace(); 
     return null; 
    } catch (NameNotFoundException e) { 
     e.printStackTrace(); 
     return null; 
    } 
      
    return jsonEntity.toString(); 
   } 
   
 /**
  * Builds one WatermarkedImage per page element in XML order and resets pageIndex. Locked pages
  * get a placeholder; unlocked pages load their file. Returns false as soon as an unlocked page
  * file is missing or fails to load; that page is still added first. A missing pagepath element
  * throws and gives false.
  */
 private boolean loadPageList() {
   /*
    * read activity page list
    */
   try {
     pageList.clear();
     pageIndex = 0;
     
     if ( !AppUtils.linkPath.equalsIgnoreCase("??") && 
    		 !AppUtils.linkPath.equalsIgnoreCase(".") )
    	 pageBasePath = AppUtils.linkPath;
     
     xmlRoot.getElementsByTagName("pagepath").item(0).getTextContent();
     
     NodeList sl = xmlRoot.getElementsByTagName("page");
     int pageCount = sl.getLength();
     Hashtable ht = new Hashtable();
	 int pe = 0;
	 
     for (int y = 0; y < pageCount; y++) {
    	   NodeList subList = sl.item(y).getChildNodes();
	       
	       for (int k = 0; k < subList.getLength(); k++) {
	    	 Node ni = subList.item(k);
	         String val = ni.getTextContent();
	         if ( ni.getNodeName().equalsIgnoreCase("filename") ) {
	        	 	if ( AppUtils.gem.equals("e1") ) val +=".wsj";
	         }
	         // Every child node is stored under its node name, text nodes included, and a later
	         // child with the same name overwrites an earlier one.
	         ht.put(ni.getNodeName(), val);
	       }
	       
	       WatermarkedImage wwi = null;
           if ( !allPages && !unlockedPages.contains(String.valueOf(y)) ) {
        	   wwi = new WatermarkedImage(this, (byte)0);
        	   pe = 0;
           } else {
        	   String fullpath;
        	   if ( pathMode == 0 ) {
        		   String dir = pageBasePath+pagePath;
        		   if ( !dir.endsWith(File.separator) ) dir += File.separator;
        		   fullpath = dir+ht.get("filename");
        	   } else {
        		   // In mode 1 the name is looked up in fileInfo with the same pagePath prefix
        		   // used when the file list was built.
        		   String rfname = getFileValue(pagePath + ht.get("filename"));
        		   if ( rfname == null )
        			   fullpath = null;
        		   else
        			   fullpath = dataDir+rfname;
        	   }
        	   File fcheck = new File(fullpath);
        	   if ( ! fcheck.exists() ) pe = -1;
        	   wwi = new WatermarkedImage(this, fullpath);

			   if ( !wwi.isLoaded() ) {
				    pe = -1;
			   }
           }
	       
	       wwi.setTitle((String)ht.get("caption"));
	       wwi.setNotes((String)ht.get("notes"));
	       // Only the presence of scrolleffect and same matters; their text is ignored.
	       if ( ht.get("scrolleffect") != null  )
	    	   wwi.markViewed();
	       if ( ht.get("same") != null )
	    	   wwi.markCompleted();
	       pageList.add(wwi);
	       ht.clear();
	       if ( pe < 0 ) return false;
     }
     return true;
   } catch (Exception e) {
    return false;
   }
 }

 /**
  * Skipped when debugMode is 1 or 3. Otherwise it matches "castremotemirror" anywhere in a running
  * service class name, ignoring case.
  */
 private boolean isCastRunning() {
   if (AppUtils.debugMode == 1)
    return false;

   if (AppUtils.debugMode == 3)
    return false;

   ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
   List<RunningServiceInfo> serviceInfos = manager
     .getRunningServices(Integer.MAX_VALUE);
   for (RunningServiceInfo info : serviceInfos) {
    String className = info.service.getClassName().toLowerCase();
    if (className.indexOf("castremotemirror") >= 0) {
     return true;
    }
   }
   return false;
 }
	
  /**
   * True only when an active network exists and is connected; any exception counts as offline.
   */
  final boolean isNetworkAvailable() {
       
   try {
        ConnectivityManager connectivityManager
              = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if ( activeNetworkInfo != null) {
            if ( activeNetworkInfo.isConnected() )
            	return true;
        }
   } catch (Exception ex) {
   }
   return false;
  }
  
  /**
   * Without a network it only shows a dialog. Otherwise it opens ServerSideMenu once the camera is
   * granted; if not, the permission callback calls this method again after a grant.
   */
  final void startMenu() {
	 if (!isNetworkAvailable() ) {
	 
	  new Builder(appContext).setTitle(R.string.app_name)
	    .setMessage(R.string.connectNetworkFirst)
	    .setIcon(R.drawable.icon)
	    .setPositiveButton(android.R.string.ok, null).setCancelable(false).create().show();
	 } else {
	  if ( qmsn == null )
	   qmsn=DeviceUtil.getDeviceId(appContext);

	  permissionState = 0;
	  if( checkCameraPermission() ) {
		  Intent intent = new Intent();
		  intent.setClass (getBaseContext(), ServerSideMenu.class);
		  intent.putExtra("apk_qmsn", qmsn);
		  intent.putExtra("mode", "menu");
		  startActivity ( intent );
	  }
	 }
  }
  
  /*
   * activity lesson selector
   */ 
 static void startLessonSelector(wusjpmain tellerexMainActivity) {
     // Opens UpdateCList with the device id and current course id; qmsn may still be null if no
     // earlier call set it.
     if ( !tellerexMainActivity.isNetworkAvailable() ) {
      new Builder(appContext).setTitle(R.string.app_name)
        .setMessage(R.string.connectNetworkFirst)
        .setIcon(R.drawable.icon)
        .setPositiveButton(android.R.string.ok, null).setCancelable(false).create().show();
     	} else {
    	 Intent updIntent = new Intent(tellerexMainActivity, UpdateCList.class);
		 updIntent.putExtra("q", qmsn);
		 updIntent.putExtra("getCourse", AppUtils.courseId);
		 tellerexMainActivity.startActivity(updIntent);
     	}
	}
	
	/**
	 * Writes a fixed value to a system setting and clears debugCheckPassed.
	 */
	static void clearDebugFlag(wusjpmain tellerexMainActivity) {
	 android.provider.Settings.System
	 .putString(tellerexMainActivity.getContentResolver(), "tellerex", "-----");
	 debugCheckPassed = false;
	 Toast.makeText(tellerexMainActivity, "OK !", Toast.LENGTH_SHORT)
	   .show();
	}

	/**
	 * Request code 1 is handled in onActivityResult, which records the DRM timestamp on success.
	 */
	private void startWebDialog() {

		Intent intent = new Intent();
		intent.setClass(getBaseContext(), WebDialog.class);
		intent.putExtra("un", userName);
		intent.putExtra("uid", userId);
		intent.putExtra("cid", AppUtils.courseId);
		intent.putExtra("lid", AppUtils.lessonId);
		intent.putExtra("apk_qmsn", qmsn);

		startActivityForResult(intent, 1);
	}

	static int markPageIndex(wusjpmain tellerexMainActivity) {
	 tellerexMainActivity.pageIndex = 1;
	 return 1;
	} 

	/**
	 * Passes each media's display label to the Player drawer in mediaList order; an empty list
	 * gives an empty array. Sets state to "ready".
	 */
	private static void preparePlayer() {

	   String[] ml = new String[mediaList.size()];
	   if (mediaList.size() > 0) {
	    for (int i = 0; i < mediaList.size(); i++) {
	     CourseInfo vwi = (CourseInfo) mediaList.get(i);
	     ml[i] = vwi.getDisplayLabel();
	    }
	   }
	   Player.setDrawerItems(ml);
	   state = "ready";
	 }
	
 /**
  * Sends the user to the WebDialog when not registered, when no timestamp exists for this user,
  * course and lesson, or when it has expired. Otherwise it prepares the player and opens
  * FdActivity, which needs the camera, or Player.
  */
 private void routeByDrmState() {
	 
	   if ( drmRegistered ) {
		 String chset=userId+AppUtils.courseId+AppUtils.lessonId;
		 if ( !drmTimestamps.containsKey(chset) ) startWebDialog();
			else if ( !isDrmValid() ) {
				startWebDialog();
			} else {
				 preparePlayer();

				if ( AppUtils.openCvEnabled ) {
				 /*
				   * go to face detect
				   */
				 permissionState = 1;
				 if( checkCameraPermission() ) {
					 Intent intent = new Intent();		      
					 intent.setClass (getBaseContext(), FdActivity.class);		   
					 startActivity ( intent );
				 }
				  
				} else {			  
				  startActivity(new Intent(this, Player.class));
				} // no opencv
			}		// drm verified
	 } else { 
		 startWebDialog();
	 }
 }
 
 /**
  * Both helpers post dialogs or text to the UI thread, so worker threads can use them.
  */
 public final void showTitledResource(final int titleId, final int messageId) {
	  runOnUiThread(new MessageDialogRunnable(this, titleId, messageId));
 }
 
 public final void showMessage(String prompt) {
	 	runOnUiThread(new AppendTextRunnable(this, prompt));
 }

 /**
  * Posts the trigger report to AppUtils.triggerUrl, which parseServerJson must have set. It
  * returns the reply's "url", or null after showing a message when the reply is missing, malformed
  * or has status "0".
  */
 public final String fetchTriggerUrl(String triggerType) {
	 try {
		 String result = sendZipRequest(AppUtils.triggerUrl, buildTriggerJson(triggerType));
		 if (result != null) {
			 try {
				 JSONObject jsResult = new JSONObject(result);
				 if (jsResult.getString("status").equalsIgnoreCase("0")) {
					 showMessage(jsResult.getString("wsjdana"));
					 return null;
				 }
				 return jsResult.getString("url");
			 } catch (JSONException e) {
				 showMessage(e.getMessage());
				 return null;
			 }
		 }
		 showMessage("sentB: result of calling server is null.");
		 return null;
	 } catch (Exception e) {
		 showMessage("sentB? " + e.getMessage());
		 return null;
	 }
 }

 /**
  * Sums media durations as seconds and formats them as " / mm:ss"; minutes are not capped at 60.
  * "75.5" and "130" give 205.5, truncated to 205, so " / 03:25"; 3725 s gives " / 62:05". A
  * missing or non-numeric duration leaves the old text.
  */
 private static void computeTotalDuration() {
   float sum = 0.0f;
   try {
       CourseInfo wi;
       for (int i = 0; i < mediaList.size(); i++) {
           wi = (CourseInfo) mediaList.get(i);
           sum += Float.valueOf(wi.duration);
       }

       int dt = (int) sum;
       int mm, ss;
       mm = dt / 60;
       ss = dt - mm * 60;
       AppUtils.totalDurationText = String.format(" / %02d:%02d", mm, ss);
   } catch (Exception e) {
	   return;
   }
 }
  
  /**
   * Maps each media's video, script and caption paths to local names through fileInfo, then loads
   * timing and caption events. Returns -1 for a missing mapping, -2 when timing data fails, -3
   * when captions fail, and 0 when all media succeed. Sets questionStep to the media count first.
   */
  private int checkMediaFiles() {
	   String st;
	   Question.questionStep = mediaList.size();
	   CourseInfo vwi;

	        for (int i = 0; i < mediaList.size(); i++) {
	    	 
	    	 vwi = (CourseInfo) mediaList.get(i);
	    	 int y = vwi.videoPath.lastIndexOf("/");
	    	 currentMedia = vwi.videoPath.substring(y + 1);
	    	 boolean r = true;
	    	 
	    	 st = getFileValue(vwi.videoPath);
	    	 String cap = getFileValue(vwi.scriptPath);

	    	 if (st == null || cap == null) {
	    		 showMessage("getRealFileInfo: media Files not found ?");
				 r = false;
			} else {
	    	 	// videoPath keeps the requested name because loadTimingData and loadSubtitleData
	    	 	// build archive entry names from it; the script path is replaced with the local
	    	 	// name they open.
	    	 	vwi.fileName = st;
			 	vwi.scriptPath = cap;
			 	if ( vwi.hasCaption ) {
				 	st = getFileValue(vwi.captionTimesPath);
				 	cap = getFileValue(vwi.captionTextPath);
				 	if ( st != null && cap != null ) {
					 vwi.captionTimesPath = st;
					 vwi.captionTextPath = cap;
				 	} else {
					 showMessage("getRealFileInfo: caption files not found ?");
					 r = false;
			 		}
			 }
			}
	    	 
	    	 if ( !r )  return -1;
	    	 
	    	 if ( !loadTimingData(vwi) ) return -2;

	    	 if ( vwi.hasCaption ) {
				if ( !loadSubtitleData(vwi) )  return -3;
			    	 
				// Caption cues are appended after the timing events and the whole list is
				// re-sorted with ItemComparator, so playback sees one time-ordered list.
				vwi.events.addAll(cueList);
				Collections.sort(vwi.events, new ItemComparator(this));
			}
	    }
	   
	    return 0;
  }
  
/**
 * Valid while the time since the stored timestamp is within the window. With 14400 s, an age of
 * 14400 s is still valid and 14401 s is not. A missing key makes the unboxing throw, which gives
 * false.
 */
public static boolean isDrmValid() {
	   boolean valid = false;
	   try {
		   String dk = userId + AppUtils.courseId + AppUtils.lessonId;
		   long issued = (Long)(drmTimestamps.get(dk));
		   long now = SystemClock.elapsedRealtime();
		   long limit = drmDurationMinutes * 60L + drmDurationDays * 86400L;
		   if ((now - issued) / 1000L > limit) {
			   return false;
		   }
		   valid = true;
	   } catch (Exception e) {
	   }
	   return valid;
  }

/**
 * Reads the timing entry, named after the video with .txt, from the script archive into
 * vwi.events, clearing it first so repeat calls do not duplicate. Each line has space-separated
 * fields: time, an unused field, command, then arguments. Returns false on a missing entry or any
 * malformed line.
 */
private boolean loadTimingData(CourseInfo vwi) {
 String st;
 try {
     String[] md = vwi.videoPath.split("/");
     String tmp = md[md.length-1].replace(".mp4", ".txt");
     ZipFile zipFile = new ZipFile(dataDir + vwi.scriptPath);
     if ( zipFile.isEncrypted() )
         zipFile.setPassword("CAPTION_ZIP_PASSWORD");

     FileHeader fileHeader = zipFile.getFileHeader(tmp);
     if ( fileHeader != null ) {
         ZipInputStream is = zipFile.getInputStream(fileHeader);
         BufferedReader iss = new BufferedReader(new InputStreamReader(is));
         vwi.events.clear();
         while (( st=iss.readLine() ) != null) {
             String[] parts = st.split(" ");
             String cmd = parts[2];
             ItemType cmdType;
             if (cmd.equalsIgnoreCase("mm")) {
                 cmdType = ItemType.mm;
             } else if (cmd.equalsIgnoreCase("mt")) {
                 cmdType = ItemType.mt;
             } else if (cmd.equalsIgnoreCase("pg")) {
                 cmdType = ItemType.pg;
             } else if (cmd.equalsIgnoreCase("md")) {
                 cmdType = ItemType.md;
             } else if (cmd.equalsIgnoreCase("mu")) {
                 cmdType = ItemType.mu;
             } else if (cmd.equalsIgnoreCase("co")) {
                 cmdType = ItemType.co;
             } else if (cmd.equalsIgnoreCase("cl")) {
                 cmdType = ItemType.cl;
             } else if (cmd.equalsIgnoreCase("cd")) {
                 cmdType = ItemType.cd;
             } else if (cmd.equalsIgnoreCase("wi")) {
                 cmdType = ItemType.wi;
             } else if (cmd.equalsIgnoreCase("tx")) {
                 cmdType = ItemType.tx;
             } else if (cmd.equalsIgnoreCase("mg")) {
                 cmdType = ItemType.mg;
             } else {
                 Log.d("acmeplay", "cmdType unknown --> " + cmd);
                 cmdType = ItemType.unknown;
             }
             NoteEvent event = new NoteEvent(this);
             event.type = cmdType;
             // The first field is divided by 10000: "25000000 0 mm 120 45" gives timestamp 2500,
             // value 120 and y 45.
             event.timestamp = Long.parseLong(parts[0]) / 10000L;
             switch (event.type) {
                 case mm:
                 case md:
                 case mu:
                     event.value = Short.parseShort(parts[3]);
                     event.y = Short.parseShort(parts[4]);
                     break;
                 case mt:
                 case pg:
                 case wi:
                 case tx:
                     event.value = Short.parseShort(parts[3]);
                     break;
                 case co:
                     event.value = Integer.parseInt(parts[3]);
                     break;
                 case mg:
                     // mg lines take no argument and always store value 2; unknown commands keep
                     // no value.
                     event.value = 2;
                     break;
                 default:
                     break;
             }
             vwi.events.add(event);
         }
         iss.close();
     } else {
         System.err.println("ssz FileHeader does not exist");
         return false;
     }
 } catch (Exception ex) {
  ex.printStackTrace();
  return false;
 }

 return true;
}

}
