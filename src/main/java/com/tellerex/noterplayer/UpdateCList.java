/*
 * Lists a user's courses fetched from a server, lets the user check some, and then downloads or
 * deletes their files. buildUpdateJson builds each request as JSON, zipText encodes and zips it in
 * memory, postToServer sends it as a multipart form, and readZipText unpacks and decodes the
 * zipped reply. runPlan drives every round trip: plan "D" refills courses, the adapter's backing
 * list, while other plans send the checked positions, fill planECourses, and then either start a
 * commit worker with a download confirmation or post a delete task. The UI thread and background
 * work share the handler, taskQueue and the courses list, and the fetch of checked courses goes
 * through chooseStorage.
 */
package com.tellerex.noterplayer;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.os.StatFs;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.io.ZipInputStream;
import net.lingala.zip4j.model.FileHeader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCList extends Activity {
	/**
	 * Device identifier sent as apk_qmsn. onCreate takes it from the "q" extra, and
	 * buildUpdateJson asks DeviceUtil for it only while it is still null.
	 */
	private String qmsn = null;
	String requestedCourse = null;
	/**
	 * FileEntry objects returned by a non-"D" plan; each entry's children hold its Course files.
	 */
	ArrayList planECourses = new ArrayList();
	/**
	 * Backing list handed to CourseListAdapter in onCreate; the adapter's checked positions are
	 * indexes into it, so runPlan clears and refills this same list instead of replacing it.
	 */
	ArrayList<FileEntry> courses = new ArrayList<FileEntry>();
	Handler handler;
	/**
	 * Shared with the commit worker: onCreate builds it, runPlan resets it before starting a
	 * worker, and stopCommitThread puts an EXIT item on it.
	 */
	SyncBuffer taskQueue;
	
	/**
	 * -1 means no volume chosen; chooseStorage fills storagePaths and storageLabels as parallel
	 * arrays, one slot per volume.
	 */
	int selectedStorage = -1;
	String[] storagePaths = null;
	String[] storageLabels = null;
	
	TextView messageView;
	
	ProgressDialog loadingDialog;
	ProgressDialog downloadDialog;
	ProgressDialog deleteDialog;
	CourseListAdapter adapter;
	private ListView courseListView;
	CheckBox selectAllBox = null;
	Context context;
	Thread commitThread = null;
	private PowerManager.WakeLock wakeLock;
	
	/**
	 * Set by the redownload menu item; it lets runPlan start a download even when the space check
	 * failed or storage was missing.
	 */
	boolean redownloadRequested = false;
	
	private CodecUtil codec = new CodecUtil();
	
	/**
	 * The response is first copied whole into a temp file in the app's files directory, because
	 * ZipFile opens a File, not a stream. Entry "2wsj.txt" is then read line by line and decoded
	 * with CodecUtil. A copy failure, a zip error or a missing entry gives null, and the finally
	 * block deletes the temp file on every path that gets past the copy.
	 */
	private String readZipText(InputStream _response)
			throws CloneNotSupportedException {
		BufferedInputStream in1 = new BufferedInputStream(_response);
		
		File cacheDir = context.getFilesDir();
		File tempFile2 = null;
		FileOutputStream fout2 = null;
		try {
			tempFile2 = File.createTempFile("cltmp",null,cacheDir);
			fout2 = new FileOutputStream(tempFile2);
			byte[] buf2 = new byte[1024];
			int len2;
			// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
			while ((len2 = in1.read(buf2)) != -1) {
				fout2.write(buf2, 0, len2);
			}
			in1.close();
			fout2.close();
		} catch (IOException e1) {
			e1.printStackTrace();
			try {
				in1.close();
				if (fout2 != null) fout2.close();
			} catch (IOException ignored) {
			}
			if (tempFile2 != null) tempFile2.delete();
			return null;
		}
		
		ZipFile zipFile2;
		try {
		zipFile2 = new ZipFile(tempFile2);
		// The password is set only when the archive reports that it is encrypted.
		if(zipFile2.isEncrypted()){
			zipFile2.setPassword("ZIP_PASSWORD");
		}
		zipFile2.isValidZipFile();
		FileHeader fileHeader = zipFile2.getFileHeader("2wsj.txt");
	
		StringBuilder json = new StringBuilder();
		if(fileHeader != null){
			ZipInputStream stream = zipFile2.getInputStream(fileHeader);
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(stream));
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				// Lines are joined with no separator, so line breaks in the entry never reach the
				// decoder.
				json.append(line);
			}
			bufferedReader.close();
			stream.close();
			tempFile2.delete();
			
			String jsonPlain = CodecUtil.decode(json.toString());
			return jsonPlain;
		}else{
			// A response archive without "2wsj.txt" yields null, which runPlan reports as a
			// null server result.
			return null;
		}
		} catch (ZipException e2) {
			e2.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			tempFile2.delete();
		}
		
		return null;
	}
	
	/**
	 * zipText packs the request; if the request is null or packing fails, null comes back before
	 * any connection is opened. The form carries the encoded daily key as field "op" and the zip
	 * as file part "kelly" named "2srv.zip". An IOException is shown as a toast and gives null,
	 * which runPlan treats as an empty server reply.
	 */
	private String postToServer(String url, String post)
			throws CloneNotSupportedException {
		byte[] c = zipText(post);
		if (c == null){
			return null;
		}
		MultipartUploader updater = null;
		try {
			updater = new MultipartUploader(url, "UTF-8");
			updater.addFormField("op", CodecUtil.encode(AppConfig2.fetchDailyKey()));

			updater.addFilePart("kelly", "2srv.zip", c);
			updater.execute();
			String json = readZipText(updater.response);
			updater.response.close();
			updater.disconnect();
			return json;
		} catch (IOException ex) {
			showError("Error: " + ex.getMessage().toString());
			return null;
		}
	}
	
	// Plan "D" reloads the course list; other plans fetch the files of the checked courses
	// and then either start the download ("E") or delete them.
	void runPlan(String plan, String flag) {
		try {
			String result = postToServer("https://apps.courses.example/apk_tabpg_api/apk6_login", buildUpdateJson(plan, flag));
			if (result != null) {
				if (plan.equalsIgnoreCase("D")) {
					// courses is cleared before parsing, so if the parse fails the list stays
					// empty and neither result dialog is posted.
					courses.clear();
					boolean parsed = parseCourseListD(result, courses);
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
					if (parsed) {
						if (courses.isEmpty()) {
							runOnUiThread(new ShowNoCoursesDialogRunnable(this));
							return;
						}
						runOnUiThread(new ReloadDoneRunnable(this));
					}
					// A failed parse has already shown its own toast, so nothing more is posted
					// here.
					return;
				}
				planECourses.clear();
				boolean parsed = parseCourseListE(result, planECourses);
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				if (parsed) {
					if (planECourses.isEmpty()) {
						runOnUiThread(new NoCoursesRunnable(this));
						return;
					}
					if (plan.equalsIgnoreCase("E")) {
						// The static total is reset so that it holds only the sum for this
						// request's courses.
						totalBytes = 0L;
						ArrayList fileList = new ArrayList();
						for (int i = 0; i < planECourses.size(); i++) {
							FileEntry fileEntry = (FileEntry) planECourses.get(i);
							totalBytes += fileEntry.sizeBytes;
							for (int j = 0; j < fileEntry.children.size(); j++) {
								fileList.add(fileEntry.children.get(j));
							}
						}
						// Bytes to MB: for example, 524288000 bytes / 1048576 = 500.0 MB.
						float requiredMb = totalBytes / 1048576F;
						boolean mounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
						boolean enough = true;
						if (mounted) {
							String path = DeviceUtil.getStoragePath();
							StatFs stat = new StatFs(path);
							long blockSize = stat.getBlockSize();
							// Free MB is available blocks times block size; 100000 blocks of 4096
							// bytes give 409600000 / 1048576 ≈ 390.6 MB, so a 500 MB request fails
							// the check.
							float availableMb = (float) (long) stat.getAvailableBlocks() * blockSize / 1048576F;
							if (requiredMb > availableMb) {
								// The text is Chinese when AppUtils.language is "zh" and English
								// otherwise; both give the required and available MB to one
								// decimal.
								postMessage(AppUtils.language.equalsIgnoreCase("zh")
										? String.format("\u5132\u5b58\u7a7a\u9593\u4e0d\u8db3\uff0c\u9700\u8981%.1f MB \u4f46\u53ea\u6709 %.1f MB!(\u79fb\u9664\u8ab2\u6a94\u53ef\u9a30\u51fa\u5132\u5b58\u7a7a\u9593)",
												requiredMb, availableMb)
										: String.format("Insufficient storage,need %.1f MB but only %.1f MB!(Remove old courses)",
												requiredMb, availableMb));
								enough = false;
							}
						} else {
							messageView.setText(getString(R.string.sdnotfound));
							enough = false;
						}
						// redownloadRequested overrides both the low-space result and the
						// missing-storage result.
						if (enough || redownloadRequested) {
							postMessage("Downloading...");
							// The Course files of every returned course, flattened into one array
							// for the listener that starts the download.
							Course[] files = (Course[]) fileList.toArray(new Course[0]);
							try {
								if (false) {
									throw (InterruptedException) null;
								}
								// The queue is reset before the new commit worker starts reading
								// it.
								taskQueue.reset();
							} catch (InterruptedException e) {
							}
							// The worker thread is started before the user answers the
							// confirmation dialog, and cancelled is cleared only after the start.
							commitThread = new Thread(new CommitWorkerThread(this));
							commitThread.start();
							cancelled = false;
							new AlertDialog.Builder(context).setTitle(R.string.app_name).setMessage(R.string.user_hint)
									.setIcon(R.drawable.icon)
									.setPositiveButton(R.string.start_download, new CourseDialogListener(this, files))
									.setNegativeButton(android.R.string.cancel, null).setCancelable(false).create()
									.show();
						}
						return;
					}
					// Plans other than "D" and "E" take the delete path: the same file list is
					// flattened with no space check, and DeleteCourseFilesRunnable runs one second
					// later behind a spinner.
					ArrayList fileList = new ArrayList();
					for (int i = 0; i < planECourses.size(); i++) {
						FileEntry fileEntry = (FileEntry) planECourses.get(i);
						for (int j = 0; j < fileEntry.children.size(); j++) {
							fileList.add(fileEntry.children.get(j));
						}
					}
					try {
						deleteDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
						deleteDialog.setTitle(R.string.title);
						deleteDialog.setMessage(getResources().getString(R.string.deletingfile));
						deleteDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						deleteDialog.show();
						// postDelayed returns false when the runnable cannot be queued, so the
						// spinner is dismissed rather than left on screen.
						if (!handler.postDelayed(new DeleteCourseFilesRunnable(this, fileList), 1000L)) {
							deleteDialog.dismiss();
						}
						return;
					} catch (Exception e) {
						deleteDialog.dismiss();
						return;
					}
				}
				return;
			}
			// Reached only when postToServer returned null.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			showError("getUpdateInfo: result of calling server is null.");
		} catch (Exception e) {
			// Any exception during the round trip or parsing dismisses the spinner and shows its
			// message as a toast.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			showError("getUpdateInfo:" + e.getMessage());
		}
	}

	/**
	 * The text is encoded with CodecUtil, and its UTF-8 bytes become the single entry "2srv.txt"
	 * of an in-memory zip. Null input gives null, and so does an encoding or IO failure.
	 */
	private static byte[] zipText(String json) {
		if (json == null)
			return null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			Log.d("UpdateCList","before kmencode");
			String jsonSent = CodecUtil.encode(json);
			Log.d("UpdateCList","after kmencode");
			byte[] content = jsonSent.getBytes("UTF-8");
			ZipOutputStream zos = new ZipOutputStream(baos);
			ZipEntry en = new ZipEntry("2srv.txt");
			// The entry's size is recorded before its data is written.
			en.setSize(content.length);
			zos.putNextEntry(en);
			zos.write(content);
			zos.closeEntry();
			zos.close();
			byte[] pack = baos.toByteArray();
			baos.close();
			return pack;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} 
	}

	/**
	 * Plan "F" goes out as download_plan "E", yet runPlan still takes its delete path for "F"
	 * locally. For every plan but "D", each checked adapter position is looked up in courses and
	 * sent as {courseid, flag}. For example, plan "F" with positions [0,2] sends "E" and two
	 * course_info objects for courses 0 and 2. A JSONException gives null, and postToServer then
	 * returns null.
	 */
	private String buildUpdateJson(String plan, String flag) {
		JSONObject request = new JSONObject();
		try {
			if (qmsn == null)
				qmsn = DeviceUtil.getDeviceId(context);
			request.put("apk_qmsn", qmsn);
			request.put("client_timestamp", "WSJ");
			
			if (plan.equalsIgnoreCase("F")) {
				request.put("download_plan", "E");
			} else {
				request.put("download_plan", plan);
			}

			if (!plan.equalsIgnoreCase("D")) {
				JSONObject planE = new JSONObject();
				JSONArray planECourse = new JSONArray();
				ArrayList checked = adapter.getCheckedPositions();
				for(int j =0;j<checked.size();j++) {
					int i = (Integer)checked.get(j);
					FileEntry fileEntry = courses.get(i);
					
					JSONObject course_info = new JSONObject();
					course_info.put("courseid", fileEntry.id);
					course_info.put("flag", flag);
					planECourse.put(course_info);
				}
				planE.put("course_info", planECourse);
				request.put("plan_E_in", planE);
			}
			return request.toString();
		} catch (JSONException ex) {
			showError("createJson4Update Error: " + ex.getMessage().toString());
			return null;
		}

	}
	
	/**
	 * A status val of "0" means the server refused the request; its msgtext is shown and the
	 * result is false. userid and apk_qmsn are read only so that a missing key throws and fails
	 * the parse. Each kept course becomes a FileEntry with progress 0 and picture name "PlanE",
	 * whose children are built from the h, r, c and l fields of each file.
	 */
	private boolean parseCourseListE(String jsonText, ArrayList myClist) {
		try {
			JSONObject json = new JSONObject(jsonText);
			JSONObject status = json.getJSONObject("status");
			if (status.getString("val").equalsIgnoreCase("0")) {
				showError(status.getString("msgtext"));
				return false;
			}
			json.getString("userid");
			json.getString("apk_qmsn");
			wusjpmain.downloadUrl = json.getString("download_url");
			
			JSONArray filelist = json.getJSONArray("filelist");
			myClist.clear();
			for (int j = 0; j < filelist.length(); j++) {
				JSONObject file = filelist.getJSONObject(j);
				JSONObject course_info = file.getJSONObject("course_info");
				String cid = course_info.getString("courseid");
				String cname = course_info.getString("coursename");
				// total_bytes arrives as a string; a non-numeric value throws, and the whole parse
				// reports false.
				long totalbytes = Long.valueOf(course_info.getString("total_bytes"));
				
				// Courses whose total_bytes is zero or less are dropped. A list where every course
				// is complete therefore parses as empty, and runPlan reports that there is
				// no update.
				if (totalbytes > 0) {
					JSONArray courseFiles = file.getJSONArray("course_file");
					
					FileEntry fileEntry = new FileEntry(cid, cname, totalbytes, 0F, "PlanE");
					for (int i = 0; i < courseFiles.length(); i++) {
						JSONObject fileInfo = courseFiles.getJSONObject(i);
						String md5 = fileInfo.getString("h");
						String folder = fileInfo.getString("r");
						String token = fileInfo.getString("c");
						String name = fileInfo.getString("l");
						Course courseFile = new Course(fileEntry, cid, md5, folder, token, name);
						
						fileEntry.children.add(courseFile);
					}
					myClist.add(fileEntry);
				}
			}
			return true;			
		} catch (Exception ex) {
			showError("parseLoginE: " + ex.getMessage());
		}
		return false;
	}
	
	/**
	 * Same status check as parseCourseListE, but this method also stores userid, and it keeps
	 * every course with its percentage and pic_name and no child files. An exception partway
	 * through leaves myClist with the courses added so far, and the result is false.
	 */
	private boolean parseCourseListD(String jsonText, ArrayList myClist) {
		try {
			JSONObject json = new JSONObject(jsonText);
			JSONObject status = json.getJSONObject("status");
			if (status.getString("val").equalsIgnoreCase("0")) {
				showError("(parseLoginD)" + status.getString("msgtext"));
				return false;
			}
			wusjpmain.userId = json.getString("userid");
			json.getString("apk_qmsn");
			wusjpmain.downloadUrl = json.getString("download_url");			
			
			JSONArray filelist = json.getJSONArray("filelist");
			myClist.clear();
			for (int j = 0; j < filelist.length(); j++) {
				JSONObject file = filelist.getJSONObject(j);
				JSONObject course_info = file.getJSONObject("course_info");
				String cid = course_info.getString("courseid");
				String cname = course_info.getString("coursename");
				long totalbytes = Long.valueOf(course_info.getString("total_bytes"));
				float percentage = Float.valueOf(course_info.getString("percentage"));
				String picName = course_info.getString("pic_name");
				
				FileEntry fileEntry = new FileEntry(cid, cname, totalbytes, percentage, picName);
				myClist.add(fileEntry);
				
			}
			return true;			
		} catch (Exception ex) {
			showError("parseLogin2: " + ex.getMessage());
		}
		return false;
	}
	
	/**
	 * Shows the spinner, then posts SetFilterNoneRunnable to run one second later. If that post
	 * fails, it sleeps a second on the calling thread and tries SetFilterNoneAltRunnable. If that
	 * post fails too, the spinner is dismissed. Otherwise the spinner stays until loadingDialog is
	 * dismissed, as runPlan does when a reply arrives.
	 */
	final void waitForCourses() {
		loadingDialog = new ProgressDialog(this,
				ProgressDialog.THEME_HOLO_LIGHT);
		loadingDialog.setTitle(R.string.title);
		loadingDialog.setMessage(getResources()
				.getString(R.string.get_course_list));
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.show();
		
		if (!handler.postDelayed(new SetFilterNoneRunnable(this), 1000)) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			if (!handler.postDelayed(new SetFilterNoneAltRunnable(this), 1000)) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}
		}
	}
	
	/**
	 * The toast goes through the UI thread, so any thread may call this.
	 */
	final void showError(final String error) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(context, error, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	
	/**
	 * Redraws the list and moves focus to the select-all box. The status text is reset to "0
	 * Selected" whatever is still checked.
	 */
	final void refreshCourses() {
		runOnUiThread(new Runnable(){
			public void run(){
				adapter.notifyDataSetChanged();
				selectAllBox.requestFocus();
				postMessage("" + 0 + " Selected");
			}
		});
	}

	/**
	 * When DeviceUtil reports that the data is not ready, every directory from
	 * getExternalFilesDirs is offered. Emulated volumes are labelled internal and others SD card;
	 * a volume that throws gets a null path and is skipped in the space check. When the data is
	 * ready and something is checked, a spinner shows and ReportErrorRunnable gets the flag one
	 * second later. When nothing is checked, a toast asks the user to select first.
	 */
	final void chooseStorage(final String flag){
		boolean found = DeviceUtil.isDataReady(context);
		if(found == false){
			{
				storagePaths = null;
				storageLabels = null;
				selectedStorage = -1;
				
				File[] storageVolume = getExternalFilesDirs(null);
				storagePaths = new String[storageVolume.length];
				storageLabels = new String[storageVolume.length];
				for(int i=0;i<storageVolume.length;i++){
					try {
						storagePaths[i] = storageVolume[i].getAbsolutePath();
						if (Environment.isExternalStorageEmulated(storageVolume[i])) {
							storageLabels[i] = "Internal Storage";
						}else{
							storageLabels[i] = "SD Card";
						}
					} catch (Exception e) {
						storagePaths[i] = null;
						storageLabels[i] = "Unknown?";
					}
				}		
			}
			
			if(storagePaths == null)
				return;
			
			ArrayList checkedPositions = adapter.getCheckedPositions();
			long totalSize = 0L;
			for(int i=0;i<checkedPositions.size();i++){
				int targetPosition = (Integer)checkedPositions.get(i);
				totalSize = totalSize +  courses.get(targetPosition).sizeBytes;
			}
			// Integer division truncates before the 3 MB margin is added: 1572864000 bytes gives
			// 1500 + 3 = 1503 MB.
			long minSize = totalSize/1024/1024+3;
			
			for(int i=0;i<storagePaths.length;i++){
				if(storagePaths[i]== null){
					continue;
				}
				StatFs stat = new StatFs(storagePaths[i]);
				// Free space in whole MB, truncated.
				long freespace = (long)stat.getAvailableBlocks()*(long)stat.getBlockSize()/1024/1024;
				
				// The comparison is strict, so free space equal to minSize is labelled
				// insufficient.
				if(freespace > minSize ){
					storageLabels[i] += "\tSpace "+freespace+"M Enough.";
				}else{
					storageLabels[i] += "\tSpace "+freespace+"M insufficient!";
				}
				
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.icon);
			builder.setTitle("Choose storage("+minSize+"M required)");
			// -1 starts the dialog with no volume selected.
			builder.setSingleChoiceItems(storageLabels, -1, new StorageChoiceListener(this));
			builder.setPositiveButton("OK",	new StorageConfirmListener(this, flag));
			builder.setNegativeButton("Cancel",new FinishActivityClickListener(this));
			AlertDialog dl = builder.create();
			dl.show();
		}else{
			if(adapter.hasChecked()){
				loadingDialog = new ProgressDialog(this,
						ProgressDialog.THEME_HOLO_LIGHT);
				loadingDialog.setTitle(R.string.title);
				loadingDialog.setMessage(getResources().getString(
						R.string.get_update_info));
				loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				loadingDialog.show();
				if (!handler.postDelayed(new ReportErrorRunnable(this, flag),
						1000)) {
					if (loadingDialog != null)
						loadingDialog.dismiss();
				}
			}else{
				refreshCourses();
				Toast.makeText(context, R.string.selectfirst, Toast.LENGTH_LONG).show();
			}
			
		}
	}
	
	// The chosen volume gets the course data folders, so chooseStorage now finds them and goes on
	// to fetch the checked courses' files.
	final void continueWithPath(String flag) {
		DeviceUtil.ensureImagesDir();
		new File(DeviceUtil.getStorageRoot() + File.separator + "tellerex_data" + File.separator + "maincos").mkdirs();
		chooseStorage(flag);
	}
	
	// Runs before every reload: a failed commit of an earlier download must not stop the next one.
	static void prepareReload(UpdateCList list) {
		list.commitOk = true;
	}
	
	/**
	 * Walks the static checkedStates map, whose keys are indexes into courses. Remaining size is
	 * size × (100 − progress) / 100 in GiB. For example, one 2147483648-byte course at 25% gives
	 * "1 Selected (1.50/2.00G)".
	 */
	final void updateSelectionCount(){
		int count = 0;
		Iterator it = CourseListAdapter.checkedStates.entrySet().iterator();
		long totalSize = 0;
		float total = 0;
		while(it.hasNext()){
			Map.Entry pairs = (Map.Entry) it.next();
			boolean checkedItem = (Boolean)(pairs.getValue());
			if(checkedItem){
				count++;
				int courseIndex = (Integer)(pairs.getKey());
				totalSize += courses.get(courseIndex).sizeBytes;
				total += (courses.get(courseIndex).sizeBytes/1073741824F)*(100-courses.get(courseIndex).progress)/100D;
			}
		}
		
		String sizeInfo = String.format("(%.2f/%.2fG)", total, totalSize/1073741824F);
		postMessage(String.valueOf(count) + " Selected " + sizeInfo);
	}
	
	/**
	 * Routes the text through the UI thread, so worker threads may call it.
	 */
	final void postMessage(String msg){
		runOnUiThread(new SetStatusTextRunnable(this, msg));
	}
	
	final void stopCommitThread(){
		try {
			// EXIT is queued only while the commit thread is alive, so pausing with no commit
			// thread running does nothing here.
			if (commitThread != null && commitThread.isAlive()) {
				taskQueue.put(new CommitItem(this, "EXIT", "exit"));
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The adapter is notified before the count is recomputed from checkedStates.
	 */
	void selectAllCourses() {
		adapter.checkAll();
		adapter.notifyDataSetChanged();
		updateSelectionCount();
	}
	
	/**
	 * Unticks the select-all box as well, so it matches the cleared selection.
	 */
	void deselectAllCourses() {
		adapter.uncheckAll();
		adapter.notifyDataSetChanged();
		updateSelectionCount();
		selectAllBox.setChecked(false);
	}
	
	/**
	 * With something checked, it shows the delete-preparation spinner and posts
	 * SetFilterAllRunnable a second later, falling back to SetFilterAllAltRunnable if that post
	 * fails. With nothing checked, it only refreshes the list.
	 */
	void runConfirmed() {
		if (adapter.hasChecked()) {
			loadingDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
			loadingDialog.setTitle(R.string.title);
			loadingDialog.setMessage(getResources().getString(R.string.preparedeletefile));
			loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loadingDialog.show();
			if (!handler.postDelayed(new SetFilterAllRunnable(this), 1000L)) {
				handler.postDelayed(new SetFilterAllAltRunnable(this), 1000L);
			}
			return;
		}
		refreshCourses();
	}
	
	/**
	 * Returns true only for an active, connected network; any exception counts as offline.
	 */
	public final boolean isNetworkAvailable() {
		try {
			ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				return true;
			}
		} catch (Exception except2) {
		}
		return false;
	}
	/**
	 * Set by onPause; runPlan clears it just after starting a commit worker.
	 */
	boolean cancelled;
	String lineSeparator = System.getProperty("line.separator");
	String selectedPath = null;
	boolean wasPaused = false;
	/**
	 * When set, onPause shows the user_break toast; handleUserBreak clears it.
	 */
	boolean userBreak = false;

	/**
	 * A non-null saved state means the system recreated this activity. Instead of rebuilding, it
	 * schedules wusjpmain with a "crash" extra through an alarm 100 ms ahead, sleeps 500 ms, and
	 * exits the process with status 3. Otherwise it builds the UI in code, acquires a wake lock
	 * and starts loading the course list.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		if (savedInstanceState != null) {
			Intent intent = new Intent(context, wusjpmain.class);		
			try {
				intent.putExtra("crash", true);
				// These flags clear the old task so the restarted activity opens in a fresh one.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				PendingIntent restartIntent = PendingIntent.getActivity(context, 0, intent ,PendingIntent.FLAG_ONE_SHOT);
				AlarmManager localAlarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				localAlarm.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent); 
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			System.exit(3);
			return;
		}
		// The handler applies to every thread that has none of its own, the commit worker
		// included.
		Thread.setDefaultUncaughtExceptionHandler( new UpdateListCrashHandler(this));
		
		CommitItem ci  = new CommitItem(this, "EXIT", "exit");
		// The queue is built around an EXIT item, the same kind of item stopCommitThread queues
		// to end the worker.
		taskQueue = new SyncBuffer(ci);
		
		Bundle bundle = getIntent().getExtras();
		qmsn = bundle.getString("q");
		requestedCourse = bundle.getString("getCourse");
		
		LinearLayout rootView = new LinearLayout(this);
		rootView.setOrientation(LinearLayout.VERTICAL);
		LinearLayout btnLayout = new LinearLayout(this);
		LayoutInflater.from(this).inflate(R.layout.buttons,
				btnLayout);
		
		selectAllBox = (CheckBox) btnLayout.findViewById(R.id.selectCB);
		selectAllBox.setOnCheckedChangeListener(new UserHintCheckedListener(this));
		
		Button btn1 = (Button) btnLayout.findViewById(R.id.downloadBtn);
		Button btn2lineMode = (Button)btnLayout.findViewById(R.id.reloadBtn);
		btn2lineMode.setOnClickListener(new ReloadClickListener(this));

		btn1.setOnClickListener(new UpdateClickListener(this));

		messageView = (TextView)btnLayout.findViewById(R.id.msgTxt);
		
		rootView.addView(btnLayout);
		
		courseListView = new ListView(this);
		courseListView.setItemsCanFocus(false);
		courseListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT);
		courseListView.setLayoutParams(params);
		rootView.addView(courseListView);		
		adapter = new CourseListAdapter(this, courses);
        
		courseListView.setAdapter(adapter);
		courseListView.setOnItemClickListener(new ItemCheckToggleListener(this));
		// Created on the UI thread before waitForCourses posts its delayed runnables to it.
		handler = new Handler();
		
        setContentView(rootView);		

		DeviceUtil.setAppContext(context);
		
		DeviceUtil.ensureImagesDir();
		postMessage(""+0 + " Selected");
		
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE); 
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,  
		        "UpdateCListWakelockTag");
		
		// A partial wake lock keeps the CPU running with the screen off; onDestroy releases it.
		wakeLock.acquire();
		
		waitForCourses();
		runOnUiThread(new ShowDownloadHelpDialogRunnable(this));
	}		


	private final int REMOVE_MENU_ID = Menu.FIRST;
	private final int REDOWNLOAD_MENU_ID = Menu.FIRST + 1;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		menu.add(Menu.NONE, REMOVE_MENU_ID, Menu.FIRST, R.string.uninstallcos)
				.setIcon(R.drawable.ic_uninstall);
		// The "check all" entry carries REDOWNLOAD_MENU_ID.
		menu.add(Menu.NONE, REDOWNLOAD_MENU_ID, Menu.FIRST + 1, R.string.checkall).setIcon(R.drawable.ic_list_selector);
		
		return true;
	}
	
		
	private int redownloadClicks = 0;
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		AlertDialog.Builder alert;
		switch (item.getItemId()) {
		case REDOWNLOAD_MENU_ID:
			// Only taps where the count mod 3 is 2 act: the 2nd, 5th, 8th and so on. For example,
			// tap 4 gives 4 % 3 = 1 and does nothing.
			redownloadClicks++;
			if(redownloadClicks%3==2){
				redownloadRequested=true;
				Toast.makeText(context, "!!Redownload selected courses!!", Toast.LENGTH_LONG).show();
				// Sets redownloadRequested first, so runPlan skips the space refusal once
				// chooseStorage leads there.
				chooseStorage("all");
			}
			
			return true;
		
		case REMOVE_MENU_ID:
			// "Yes" goes to ConfirmDialogClickListener and "NO" to DismissDialogClickListener.
			alert = new AlertDialog.Builder(this,ProgressDialog.THEME_HOLO_LIGHT);			
			alert.setTitle(R.string.app_name)
					.setMessage(R.string.uninstallcosDes).setIcon(R.drawable.icon)
					.setNegativeButton("NO", new DismissDialogClickListener(this))
					.setPositiveButton("Yes", new ConfirmDialogClickListener(this));
			alert.show();
			return true;
			default:
				return true;
		}
	}
	

	protected void onPause(){
		super.onPause();
		Log.d("life","Pause!");
		if(userBreak){
			Toast.makeText(context, R.string.user_break, Toast.LENGTH_LONG).show();	
		}
		// cancelled and wasPaused are set before the commit worker is asked to exit.
		cancelled = true;
		wasPaused = true;
		stopCommitThread();
	}
	
	// The download ended on the user's break; the break is handled, so the flag is cleared.
	final void handleUserBreak() {
		userBreak = false;
	}
	
	protected void onResume(){
		super.onResume();
		Log.d("life","Resume!");
	}
	
	protected void onDestroy(){
		super.onDestroy();
		// The download dialog is dismissed so it does not outlive the activity's window.
		if(downloadDialog!=null){
			downloadDialog.dismiss();
			downloadDialog = null;
		}
		
		wakeLock.release();
		
		Log.d("life","DESTORY!");
	}
	
	/**
	 * onCreate tests only whether the bundle is non-null, so any saved state sends the next
	 * creation down the restart path.
	 */
	public void onSaveInstanceState(Bundle saveState) {
		saveState.putString("DEADED", "destroyed");
		super.onSaveInstanceState(saveState);
	}
	/**
	 * Static, so the last request's total survives across instances.
	 */
	public static long totalBytes = 0L;
	public static long pendingBytes = 0L;
	/**
	 * prepareReload sets this back to true before each reload.
	 */
	public boolean commitOk = true;
	boolean downloading = false;
	String downloadMessage;
	static String workerLabel = "CommitWorker";
}
