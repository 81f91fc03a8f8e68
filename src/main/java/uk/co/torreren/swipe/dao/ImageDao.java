package uk.co.torreren.swipe.dao;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import uk.co.torreren.swipe.util.DownloadTimeoutException;
import uk.co.torreren.swipe.util.UiException;

/**
 * Data access entity for Images. This class is for retrieving images over http and storing them locally.
 *
 */
public class ImageDao {
    /**
     * Saved images get this suffix, and cleanupOldData deletes every file in importDir that ends
     * with it. Changing it means files saved under the old suffix are no longer cleaned up.
     */
    public static final String IMAGE_FILE_SUFFIX = ".bmp";

    private File importDir = null;

    /**
     * Defaults are 3 seconds to connect and 15 seconds of read inactivity. setTimeout replaces
     * both with one value.
     */
    private int timeoutConnection = 3000;
    private int timeoutSocket = 15000;
    private Throwable swallowedException = null;

    /**
     * Construct an image data access entity with the provided file system directory as the import directory.
     *
     * @param importDir directory
     */
    public ImageDao(File importDir) {
        this.importDir = importDir;
    }

    /**
     * Set {@link HttpConnectionParams} connection and socket timeouts to given value in milliseconds
     *
     * @param millis timeout in milliseconds
     */
    public void setTimeout(int millis) {
        timeoutConnection = millis;
        timeoutSocket = millis;
    }

    /**
     * Holds the last exception swallowed by loadBitmapFromUrl or handleError. It is never reset,
     * so a non-null value may come from an earlier call.
     */
    public Throwable getSwallowedException() {
        return swallowedException;
    }

    /**
     * Retrieve a {@link Bitmap} located at a specific URL.
     *
     * @param url of image to load
     * @return Bitmap objectified by URL, null if failure
     * @throws DownloadTimeoutException if the connection or socket times out
     */
    public Bitmap loadBitmapFromUrl(String url) throws DownloadTimeoutException {
        // A null result means either an IOException was swallowed or the body could not be
        // decoded. Only timeouts reach the caller as exceptions.
        Bitmap b = null;
        BufferedInputStream buffer = null;
        HttpClient httpClient = null;
        try {
            HttpGet httpGet = new HttpGet(url);
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, this.timeoutConnection);
            HttpConnectionParams.setSoTimeout(httpParameters, this.timeoutSocket);
            // A new client is built for every call, so a timeout changed with setTimeout takes
            // effect on the next download; its connections are shut down once the call is done.
            httpClient = new DefaultHttpClient(httpParameters);
            HttpResponse response = httpClient.execute(httpGet);
            final StatusLine status = response.getStatusLine();
            // Any status of 400 or above is rejected before the body is read, so an error page is
            // never decoded as an image.
            if (status.getStatusCode() >= 400) {
                throw new UiException(
                    new IOException("Error " + status.getStatusCode() + " | " + status.getReasonPhrase() + " | "
                        + url));
            }

            final InputStream stream = response.getEntity().getContent();
            buffer = new BufferedInputStream(stream);

            // by configuring RGB565, we use half the memory of the 8888 mode at the cost of image quality.
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inPreferredConfig = Bitmap.Config.RGB_565;
            b = BitmapFactory.decodeStream(buffer, null, o);
            if (b == null) {
                Log.e("Images", "bitmap is null: " + url);
            }
        } catch (ConnectTimeoutException te) {
            throw new DownloadTimeoutException(url);
        } catch (SocketTimeoutException toe) {
            throw new DownloadTimeoutException(url);
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("Invalid URL:", url);

            // the exception is swallowed: the caller gets a null bitmap and
            // can inspect the cause via getSwallowedException()
            this.swallowedException = e;
        } finally {
            // Closing the buffered wrapper also closes the response content stream beneath it.
            if (buffer != null) {
                try {
                    buffer.close();
                } catch (IOException e2) {
                    handleError(e2);
                }
            }

            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        return b;
    }

    /**
     * A null file throws IllegalArgumentException. A file that cannot be decoded yields null.
     */
    public Bitmap loadBitmapFromFile(File file) {
        if (file == null) {
            throw new IllegalArgumentException("file = " + file);
        }

        Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());

        return bmp;
    }

    /**
     * Writes to importDir as filename plus IMAGE_FILE_SUFFIX, replacing any file of that name, and
     * returns its absolute path. The image is compressed fully into memory before the file is
     * opened.
     */
    public String save(Bitmap bmp, String filename) throws IOException {
        ByteArrayOutputStream bytes = null;
        FileOutputStream fo = null;
        try {
            bytes = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            File f = new File(importDir, filename + IMAGE_FILE_SUFFIX);

            fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            fo.flush();
            return f.getAbsolutePath();
        } finally {
            if (fo != null) {
                fo.close();
            }
            if (bytes != null) {
                bytes.close();
            }
        }
    }

    /**
     * Only files with IMAGE_FILE_SUFFIX directly inside importDir are removed, and failed
     * deletions are ignored.
     */
    public void cleanupOldData() {
        File[] files = importDir.listFiles();
        // listFiles() returns null when the directory does not exist or cannot be read
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().endsWith(IMAGE_FILE_SUFFIX) && file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Overwrites any previously recorded exception, so only the latest failure is kept.
     */
    private void handleError(Throwable t) {
        t.printStackTrace();
        Log.e("ImageService", t.getMessage(), t);
        this.swallowedException = t;
    }

}
