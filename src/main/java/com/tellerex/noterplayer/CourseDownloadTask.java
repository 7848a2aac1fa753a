/*
 * Downloads a batch of courses in the background and shows progress in a dialog owned by the
 * UpdateCList. For each course it first hashes any stored file; a matching MD5 skips the download,
 * and otherwise the file is fetched over HTTP and written and hashed in one pass. Verified courses
 * with a token are queued for the commit worker, and the batch stops at the first failure, cancel
 * or failed commit. State is shared through the owner's fields cancelled, userBreak, commitOk,
 * downloadDialog and totalBytes, and onPostExecute turns the result string and error code into the
 * dialog's final message.
 */
package com.tellerex.noterplayer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.security.MessageDigest;

final class CourseDownloadTask extends AsyncTask {
    /**
     * Detail text shown after the error code in the final message; set by whichever step failed.
     */
    private String errorText;
    /**
     * Code of the course that stopped the batch, 0 when none; onPostExecute prints it as 0x0
     * followed by its magnitude.
     */
    private int errorCode;

    /**
     * Running count of bytes both hashed from stored files and downloaded, so the bar measures
     * checked and fetched bytes together against totalBytes.
     */
    private long bytesDownloaded;
    final UpdateCList owner;

    public CourseDownloadTask (UpdateCList list, Context context) {
        super();
        this.bytesDownloaded = 0L;
        this.errorText = null;
        this.errorCode = 0;
        this.owner = list;
        // The dialog is built and shown here in the constructor, so the task is created on the UI
        // thread before it is executed.
        this.owner.downloadDialog = new ProgressDialog(context);
        this.owner.cancelled = false;
        this.owner.downloadDialog.setProgressDrawable(this.owner.getDrawable(R.drawable.progressbar_states));
        this.owner.downloadDialog.getWindow().setBackgroundDrawableResource(R.color.pink2);
        // The positive button is the Stop control; its listener sets the flags that the background
        // loops poll.
        this.owner.downloadDialog.setButton(DialogInterface.BUTTON_POSITIVE, this.owner.getString(R.string.cancel_stop), new CancelDownloadListener(this, list));
        this.owner.cancelled = false;
        this.owner.downloadDialog.setCancelable(false);

        float sizeMb;
        // With no known total size a spinner is shown; otherwise a 0 to 100 bar with the size in
        // MB, so 52428800 bytes shows as 50.0 MB.
        if (UpdateCList.totalBytes == 0L) {
            this.owner.downloadDialog.setMessage(this.owner.getString(R.string.downloadcourse) + this.owner.lineSeparator + this.owner.getString(R.string.downloadcoursehelp));
            this.owner.downloadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        } else {
            sizeMb = (float)UpdateCList.totalBytes / 1048576.0F;
            this.owner.downloadDialog.setMax(100);
            // Kept on the owner so onProgressUpdate can append the byte counts beneath this text.
            this.owner.downloadMessage = this.owner.getString(R.string.downloadcourse) + String.format(" %.1f MB", sizeMb) + this.owner.lineSeparator + this.owner.getString(R.string.downloadcoursehelp);
            this.owner.downloadDialog.setMessage(this.owner.downloadMessage);
            this.owner.downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        }

        this.owner.downloadDialog.setTitle(R.string.title);
        this.owner.downloadDialog.setIcon(R.drawable.tellerex);
        this.owner.downloadDialog.show();
    }

    // Copies the stream to the target file and checks its MD5; 1 = ok, 0 = failed or cancelled, negative = exception
    private int saveAndVerify (InputStream input, String targetPath, String expectedMd5, String commitName, String commitToken) {
        FileOutputStream output = null;
        try {
            Log.d("noterplayer", "UnFolder ");
            output = new FileOutputStream(targetPath);
            byte[] buffer = new byte[10240];
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Bytes since the last publish; progress is published once this passes 614400 bytes,
            // which is 600 KB.
            int sinceProgress = 0;

            while(true) {
                // The cancel flag is checked before each read; once set, control falls through to
                // closing the streams and returning 0.
                if (!this.owner.cancelled) {
                    int read = input.read(buffer);
                    if (read > 0) {
                        digest.update(buffer, 0, read);
                        output.write(buffer, 0, read);
                        this.bytesDownloaded += read;
                        sinceProgress += read;
                        if (sinceProgress > 614400) {
                            this.publishProgress(new Long[]{this.bytesDownloaded, UpdateCList.totalBytes});
                            sinceProgress = 0;
                        }
                    }

                    // A read of 0 bytes loops again; only -1, end of stream, leaves the loop.
                    if (read != -1) {
                        continue;
                    }
                }

                // The output is closed before the hash is compared so the file is complete on
                // disk.
                output.close();
                input.close();
                Thread.sleep(5L);
                if (this.owner.cancelled) {
                    return 0;
                }

                byte[] hash = digest.digest();
                StringBuilder hex = new StringBuilder();
                byte[] hashBytes = hash;
                int length = hash.length;

                String digits;
                for(int index = 0; index < length; ++index) {
                    // Each byte is masked to 0 to 255 and left-padded to two hex digits, so 0x0A
                    // becomes "0a" and the MD5 string is 32 characters long.
                    for(digits = Integer.toHexString(hashBytes[index] & 255); digits.length() < 2; digits = "0" + digits) {
                        ;
                    }

                    hex.append(digits);
                }

                digits = hex.toString();
                if (this.owner.cancelled) {
                    return 0;
                }

                // The comparison ignores case, so an upper-case expected hash also matches.
                if (digits.equalsIgnoreCase(expectedMd5)) {
                    // Only a verified file with a non-empty token is queued for the commit worker.
                    if (!commitToken.equalsIgnoreCase("")) {
                        CommitItem commitItem = new CommitItem(this.owner, commitName, commitToken);
                        Log.d("noterplayer", "put1 " + commitItem.toString());
                        this.owner.taskQueue.put(commitItem);
                        Log.d("noterplayer", "put2 " + commitItem.toString());
                    }

                    Log.d("noterplayer", "crc ok");
                    return 1;
                }

                Log.d("noterplayer", "crc fail");
                this.errorText = "crc fail";
                return 0;
            }
        } catch (SocketException e) {
            this.owner.postMessage("Network ERROR!! " + e.getMessage());
            this.errorText = e.getClass().getSimpleName() + "::" + e.getMessage();
            return -1;
        } catch (IOException e) {
            this.owner.postMessage("Storage ERROR!! " + e.getMessage());
            this.errorText = e.getClass().getSimpleName() + "::" + e.getMessage();
            return -2;
        } catch (Exception e) {
            this.owner.postMessage("Exception ERROR!! " + e.getMessage());
            this.errorText = e.getClass().getSimpleName() + "::" + e.getMessage();
            return -3;
        } finally {
            try {
                if (output != null) output.close();
                input.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Returns 0 on success, -3 for a non-200 response, -5 for an IOException on the connection, -4
     * for a bad path or another exception, and -2, -7, -8 or -9 when saveAndVerify returns 0, -1,
     * -2 or -3.
     */
    private int downloadCourse (String baseUrl, Course course) {
        try {
            String dataFolder = DeviceUtil.getStorageRoot() + File.separator + "tellerex_data";
            String filePath = dataFolder + File.separator + "maincos" + File.separator + course.getFileName() + ".tellerex";
            File folder = new File(dataFolder + File.separator + "maincos" + File.separator + course.folder);
            File courseBase = new File(dataFolder + File.separator + "maincos");
            // Both the folder and the file are resolved canonically and must lie under maincos, so
            // a course whose folder or file name contains ../ and leads outside is rejected with
            // -4.
            if (!isInsideFolder(courseBase, folder) || !isInsideFolder(courseBase, new File(filePath))) {
                this.errorText = "invalid course path";
                return -4;
            }
            if (!folder.exists()) {
                // If mkdirs fails, opening the output file in saveAndVerify throws and comes back
                // as -2, which maps to -8.
                folder.mkdirs();
            }

            String fileUrl = baseUrl + course.getFileName() + ".tellerex";

            try {
                URL url = new URL(fileUrl);
                HttpURLConnection connection = (HttpURLConnection)url.openConnection();
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(60000);
                connection.connect();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    this.errorText = "?3?";
                    connection.disconnect();
                    return -3;
                }

                InputStream input = connection.getInputStream();
                int code = this.saveAndVerify(input, filePath, course.md5, course.id, course.token);
                connection.disconnect();
                if (code == 0) {
                    Log.d("noterplayer", "unfolder fail!");
                    return -2;
                }

                if (code == -1) {
                    Log.d("noterplayer", "unfolder exception1!");
                    return -7;
                }

                if (code == -2) {
                    Log.d("noterplayer", "unfolder exception2!");
                    return -8;
                }

                if (code == -3) {
                    Log.d("noterplayer", "unfolder exception3!");
                    return -9;
                }

                Log.d("noterplayer", "unfolder OK");
            } catch (IOException e) {
                this.errorText = e.getMessage();
                return -5;
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.errorText = e.getClass().getSimpleName();
            this.owner.postMessage(e.getMessage());
            return -4;
        }

        // Reached only when saveAndVerify returned 1.
        return 0;
    }

    /**
     * Returns the text for the dialog, or null after an unexpected exception, and stops the commit
     * worker on both exits.
     */
    private String downloadAll (Course ... courses) {
        String result;
        try {
            result = this.owner.getString(R.string.downloadcourse) + " Done!";
            this.errorCode = 0;

            Course course;
            for(int index = 0; index < courses.length; ++index) {
                course = courses[index];
                boolean verified = this.isLocalFileValid(course);
                String message;
                // A check ended by Stop is no failed check: the stored file is not downloaded over.
                if (verified || this.owner.cancelled) {
                    // A valid stored file is not downloaded again, but its token is still queued
                    // for commit.
                    if (!this.owner.cancelled) {
                        if (!course.token.equalsIgnoreCase("")) {
                            CommitItem commitItem = new CommitItem(this.owner, course.id, course.token);
                            this.owner.taskQueue.put(commitItem);
                        }
                        continue;
                    }

                    this.errorCode = 0;
                    message = this.owner.getString(R.string.downloadcourse) + " Break...";
                } else {
                    Log.d("noterplayer", "getfile3 " + wusjpmain.downloadUrl);
                    int code = this.downloadCourse(wusjpmain.downloadUrl, course);
                    // Any nonzero code, or commitOk being false, sets cancelled, which both ends
                    // this loop and makes onPostExecute report an error.
                    if (code != 0 || !this.owner.commitOk) {
                        this.owner.cancelled = true;
                    }

                    if (!this.owner.cancelled) {
                        continue;
                    }

                    // errorCode keeps the course's code for onPostExecute; -7, -8 and -9 get the
                    // network, disk and general error texts, and other codes get the plain Break
                    // text.
                    this.errorCode = code;
                    if (this.errorCode == -7) {
                        message = this.owner.getString(R.string.network_error) + " Break...";
                    } else if (this.errorCode == -8) {
                        message = this.owner.getString(R.string.disk_error) + " Break...";
                    } else if (this.errorCode == -9) {
                        message = this.owner.getString(R.string.general_error) + " Break...";
                    } else {
                        message = this.owner.getString(R.string.downloadcourse) + " Break...";
                    }
                }

                // Only a cancel or a failure reaches here: the result is replaced and the loop
                // ends, so later courses are not processed.
                result = message;
                break;
            }

            this.owner.stopCommitThread();
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.stopCommitThread();
            return null;
        }

        return result;
    }

    // Checks whether the already stored course file matches its MD5
    private boolean isLocalFileValid (Course course) {
        // Returns true only for a stored file inside maincos whose MD5 matches the course; a
        // missing file, a cancel or an exception all give false.
        String dataFolder = DeviceUtil.getStorageRoot() + File.separator + "tellerex_data";
        String filePath = dataFolder + File.separator + "maincos" + File.separator + course.getFileName() + ".tellerex";
        FileInputStream input = null;

        try {
            File file = new File(filePath);
            // A path outside maincos gives false, so the caller moves on to downloadCourse, which
            // rejects the same path with -4.
            if (!isInsideFolder(new File(dataFolder + File.separator + "maincos"), file)) {
                return false;
            }
            if (!file.exists()) {
                return false;
            }

            input = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // counted holds this file's bytes alone so that a mismatch can remove them from the
            // shared progress total.
            long counted = 0L;
            int sinceProgress = 0;
            byte[] buffer = new byte[32768];

            while(true) {
                if (this.owner.cancelled) {
                    break;
                }

                int read = input.read(buffer);
                if (read > 0) {
                    digest.update(buffer, 0, read);
                    counted += read;
                    this.bytesDownloaded += read;
                    sinceProgress += read;
                    // Hashing publishes progress once more than 1048576 bytes, 1 MB, have been
                    // read since the last update.
                    if (sinceProgress > 1048576) {
                        this.publishProgress(new Long[]{this.bytesDownloaded, UpdateCList.totalBytes});
                        sinceProgress = 0;
                    }
                }

                if (read == -1) {
                    break;
                }
            }

            Thread.sleep(5L);
            input.close();
            // A cancel during hashing gives false; the caller checks cancelled first and stops
            // instead of downloading.
            if (this.owner.cancelled) {
                return false;
            }

            byte[] hash = digest.digest();
            StringBuilder hex = new StringBuilder();
            byte[] hashBytes = hash;
            int length = hash.length;

            for(int index = 0; index < length; ++index) {
                String digits;
                for(digits = Integer.toHexString(hashBytes[index] & 255); digits.length() < 2; digits = "0" + digits) {
                    ;
                }

                hex.append(digits);
            }

            String md5 = hex.toString();
            if (this.owner.cancelled) {
                return false;
            }

            if (md5.equalsIgnoreCase(course.md5)) {
                return true;
            }

            // On a mismatch the hashed bytes are taken back out and the progress republished, so
            // the download that follows counts this file once; a 10 MB stale file moves the bar
            // back by 10 MB before being fetched again.
            this.bytesDownloaded -= counted;
            this.publishProgress(new Long[]{this.bytesDownloaded, UpdateCList.totalBytes});
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (input != null) input.close();
            } catch (IOException e) {
            }
        }

        // Reached only after an MD5 mismatch.
        return false;
    }

    /**
     * Canonical paths resolve .. and symbolic links; adding a trailing separator to the base stops
     * a sibling such as maincos2 from passing as inside maincos. The IOException is left to the
     * callers' catch blocks, which treat it as failure.
     */
    private static boolean isInsideFolder (File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }

    /**
     * The task is executed with Course arguments; the result is the downloadAll text or null.
     */
    @Override protected Object doInBackground(Object[] params) {
        return this.downloadAll((Course[])params);
    }

    @Override protected void onCancelled() {
        super.onCancelled();
    }

    @Override protected void onPostExecute(Object resultObject) {
        String result = (String)resultObject;
        this.owner.downloading = false;
        this.owner.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        String withCode;
        String message;
        if (this.owner.cancelled) {
            // Failure rather than a user stop: the message shows the result, then the code, so -8
            // gives (0x08), then errorText.
            if (!this.owner.userBreak) {
                withCode = result + "(0x0" + String.valueOf(-this.errorCode) + ") " + this.errorText;
                message = withCode + "\n" + this.owner.getString(R.string.download_error);
            } else {
                this.owner.handleUserBreak();
                message = this.owner.getString(R.string.user_break);
            }
        } else {
            message = result;
        }

        if (this.owner.downloadDialog != null) {
            this.owner.downloadDialog.setMessage(message);
            if (!this.owner.cancelled) {
                // On success the bar is filled to its maximum regardless of the last published
                // progress.
                this.owner.downloadDialog.setProgress(this.owner.downloadDialog.getMax());
            }

            // With an unknown total size the dialog is dismissed; with a known size it stays open
            // to show the final message.
            if (UpdateCList.totalBytes == 0L) {
                this.owner.downloadDialog.dismiss();
                return;
            }

            if (!this.owner.cancelled) {
                // A successful run with a known size also clears wusjpmain.drmRegistered.
                wusjpmain.drmRegistered = false;
                return;
            }
        }

    }

    @Override protected void onPreExecute() {
        // The screen stays on for the whole download; onPostExecute clears the flag.
        this.owner.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.owner.postMessage("Download begin...");
        // The counter is reset so progress starts at zero for each run of the task.
        this.bytesDownloaded = 0L;
        this.owner.downloading = true;
    }

    @Override protected void onProgressUpdate(Object[] values) {
        Long[] progress = (Long[])values;
        float fraction;
        // Updates only when the total is known; 31457280 of 62914560 bytes shows 30.0 / 60.0 MB
        // and progress 50.
        if (progress[1] > 0L) {
            float doneMb = (float)progress[0].longValue() / 1048576.0F;
            float totalMb = (float)progress[1].longValue() / 1048576.0F;
            fraction = (float)progress[0] / (float)progress[1].longValue();
            String message = this.owner.downloadMessage + this.owner.lineSeparator + this.owner.getString(R.string.downbsA) + String.format(" %.1f / %.1f MB", doneMb, totalMb);
            this.owner.downloadDialog.setMessage(message);
            this.owner.downloadDialog.setProgress((int)(100.0F * fraction));
        }

    }
}
