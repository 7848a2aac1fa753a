/*
 * Builds and sends a multipart/form-data POST over an HttpURLConnection. The constructor opens the
 * connection and its body stream. Callers then add parts with addFormField and addFilePart, which
 * are written in call order. After that, execute writes the closing boundary and checks the
 * status; the caller reads response on success and finally calls disconnect. No part can be added
 * after execute, because execute closes the writer.
 */
package com.tellerex.noterplayer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public final class MultipartUploader {
	  
	/**
	 * Built from the current time in milliseconds, in the form "===<millis>===". Two uploaders
	 * created in the same millisecond therefore get the same boundary.
	 */
	private final String              boundary;
  private HttpURLConnection connection;
	private PrintWriter       writer;
  private String            charset;
  /**
   * Set only by execute, and only on HTTP 200; it stays null until then.
   */
  public InputStream        response;
  private OutputStream      outputStream;

  
  
  public MultipartUploader(final String requestURL, final String charset) throws IOException {
  	this.charset  = charset;
  	this.boundary = "===" + System.currentTimeMillis() + "===";

  	connection    = (HttpURLConnection) new URL(requestURL).openConnection();

  	connection.setConnectTimeout(30000);
  	connection.setReadTimeout(30000);
  	connection.setUseCaches(false);
  	connection.setRequestMethod("POST");
  	connection.setDoOutput(true);
  	connection.setDoInput(true);
  	connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

  	// getOutputStream opens the connection implicitly, so connect failures and timeouts surface as
  	// an IOException from the constructor.
  	outputStream = connection.getOutputStream();
  	// PrintWriter's autoflush fires only on println, printf and format, not on append, which is
  	// why every method below flushes explicitly.
  	writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);  	
  }
  
  public final void execute() throws IOException{
  	
  	// Adds one more CRLF before the closing delimiter, whose trailing "--" marks the end of the
  	// body.
  	writer.append("\r\n").flush();

  	writer.append("--" + boundary + "--").append("\r\n");
  	// Closing the writer also closes the underlying output stream, which completes the request
  	// body.
  	writer.close();  	
  	
  	// Blocks until the server answers or the 30-second read timeout expires.
  	int status     = connection.getResponseCode();  	
  	connection.getResponseMessage();
  	
  	if(status == HttpURLConnection.HTTP_OK) {
  		response = connection.getInputStream();
    } 
  	else{
        // Any status other than 200, other 2xx codes included, throws with only the code as the
        // message, for example "500".
        throw new IOException(String.valueOf(status));
    }    	 	 
  }
  
  public final void addFormField(final String name, final String value) {
  	writer.append("--" + boundary).append("\r\n");
  	writer.append("Content-Disposition: form-data; name=\"" + name + "\"").append("\r\n");
  	writer.append("Content-Type: text/plain; charset=" + charset).append("\r\n");
  	writer.append("\r\n");
  	// The value is written as text in the charset given to the constructor.
  	writer.append(value).append("\r\n");
  	
    writer.flush();
  }  
  
  public final void addFilePart(final String field, final String fileName, final byte[] bytes) throws IOException {

  	final String fi = "--" + boundary;  	
  	
  	writer.append(fi).append("\r\n");
  	writer.append("Content-Disposition: form-data; name=\"" + field + "\"; filename=\"" + fileName + "\"").append("\r\n");
  	// The type is guessed from the file extension, for example "a.png" gives image/png. Unknown
  	// extensions fall back to application/octet-stream.
  	String contentType = URLConnection.guessContentTypeFromName(fileName);
  	writer.append("Content-Type: " + (contentType != null ? contentType : "application/octet-stream")).append("\r\n");
  	writer.append("Content-Transfer-Encoding: binary").append("\r\n");
  	writer.append("\r\n");
  	
  	// The header text must be flushed before the raw bytes. Both share outputStream, and text
  	// still buffered in the writer would otherwise land after the file data.
  	writer.flush();
  	
  	outputStream.write(bytes, 0, bytes.length);
    outputStream.flush();   
    
    writer.append("\r\n");
    
    writer.flush(); 	
  }
  
  public final void disconnect(){
  	connection.disconnect();
  }  
}
