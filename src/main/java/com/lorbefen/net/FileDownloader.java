/*
 * HTTP fetch helpers. openFollowingRedirects opens a connection, follows at most one 301, 302 or
 * 303 hop by hand and signals failure with null. download uses it to stream the body into a file.
 * A non-null connection has already sent its request, and download disconnects it when finished.
 */
package com.lorbefen.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {
   private static final String TAG = FileDownloader.class.getSimpleName();

   /**
    * Returns null when the URL cannot be opened, the first response cannot be read, a redirect has
    * no Location header, or the redirected request answers anything but 200. Any other first
    * response, including errors such as 404, comes back unchanged for the caller to handle.
    */
   public static HttpURLConnection openFollowingRedirects(String url) {
      HttpURLConnection conn = null;
      try {
         conn = (HttpURLConnection) new URL(url).openConnection();
      } catch (IOException e) {
         return conn;
      }
      // Redirects are disabled so the Location header can be read here; getResponseCode below
      // sends the request.
      conn.setInstanceFollowRedirects(false);
      boolean hasRedirect;
      try {
         final int responseCode = conn.getResponseCode();
         hasRedirect = (responseCode != HttpURLConnection.HTTP_OK && (responseCode == HttpURLConnection.HTTP_MOVED_TEMP ||
               responseCode == HttpURLConnection.HTTP_MOVED_PERM || 
               responseCode == HttpURLConnection.HTTP_SEE_OTHER));
      } catch (IOException e) {
         conn.disconnect();
         conn = null;
         return conn;
      }
      if (hasRedirect) {
         final String redirectUrl = conn.getHeaderField("Location");
         conn.disconnect();
         conn = null;
         if (redirectUrl == null) {
            return conn;
         }
         try {
            // The second hop keeps the default redirect setting and must answer 200; throwing
            // inside the try sends that case to the same cleanup as a network failure.
            conn = (HttpURLConnection) new URL(redirectUrl).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
               throw new IOException();
            }
         } catch (IOException e) {
            if (conn != null) {
               conn.disconnect();
               conn = null;
            }
            return conn;
         }
      }
      return conn;
   }

   /**
    * Writes to destPath + ".tmp" first and moves it into place only after the whole body is read,
    * so a partial download never replaces an existing file. Returns false on connect, read or
    * rename failure.
    */
   public static boolean download(String url, String destPath) {
      boolean result = false;
      HttpURLConnection conn = openFollowingRedirects(url);
      if (conn == null) {
         System.out.println("E/" + TAG + ": failed to connect: " + url);
      } else {
         InputStream is = null;
         OutputStream os = null;
         final String tmpDestPath = destPath + ".tmp";
         File tmpDestFile = new File(tmpDestPath);
         // Creates the parent directories and removes any temp file left from an earlier run.
         tmpDestFile.getAbsoluteFile().getParentFile().mkdirs();
         if (tmpDestFile.exists()) {
            tmpDestFile.delete();
         }
         try {
            is = conn.getInputStream();
            os = new FileOutputStream(tmpDestPath);
            System.out.println("D/" + TAG + ": downloading...");
            // Copies in 4 KB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[4 * 1024];
            int read;
            while ((read = is.read(buffer)) != -1) {
               os.write(buffer, 0, read);
            }
            // The stream is closed before renaming so all bytes are written; closing it again in
            // the finally block has no further effect.
            os.close();
            File destFile = new File(destPath);
            destFile.getAbsoluteFile().getParentFile().mkdirs();
            // File.renameTo can fail on some platforms when the target exists, so the old file is
            // deleted first; between this delete and the rename no file exists at destPath.
            if (destFile.exists()) {
               destFile.delete();
            }
            // result becomes true only when the rename succeeds; any IOException above leaves it
            // false.
            result = tmpDestFile.renameTo(destFile);
            System.out.println("D/" + TAG + "Finished download: " + destPath);
         } catch (IOException e) {
            e.printStackTrace();
         } finally {
            if (is != null) {
               try {
                  is.close();
               } catch (IOException e) {
               }
            }
            if (os != null) {
               try {
                  os.close();
               } catch (IOException e) {
               }
            }
            // Disconnect runs on success and failure alike.
            conn.disconnect();
         }
      }
      return result;
   }
}
