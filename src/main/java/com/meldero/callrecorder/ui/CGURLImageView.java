/*
 * Shows an image given by URL, reading it from a cache folder on external storage when a file for
 * that URL's last path segment is already there and otherwise downloading it on a worker thread.
 * loadImage first tries loadLocalImage. On a miss it starts an ImageDownloadTask, which opens a
 * GET connection, writes the body into the folder through a temporary file, decodes the saved file
 * and posts the bitmap to ImageHandler, which sets it on the view. The listener, the folder path
 * and the handler are shared by both paths. The listener gets 1 for a cache hit and 2 for a
 * finished download, and it must be set before loadImage.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CGURLImageView extends ImageView {
	
	final String tag = CGURLImageView.class.getSimpleName();
	/**
	 * Cache folder on external storage. Each name from getFileName is appended to it for both
	 * reading and writing, so all reads and writes for a URL use the same path.
	 */
	private final String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath()
	        + "/\u01a5\u0175\ufffd\ufffd/Downloads/";  
	/**
	 * Told where a shown image came from. loadLocalImage throws if this is null when a cached
	 * image decodes.
	 */
	OnImageSettedListener imageSetListener;
	
	public CGURLImageView(Context context, AttributeSet attrs) {
	    super(context, attrs);
    }

	/**
	 * Copies the stream into the cache in 1 KB chunks. The data goes to a '.tmp' sibling that is
	 * renamed at the end, so loadLocalImage never finds a half-written file under the final name.
	 * A failed rename is reported as an IOException and leaves the temporary file in place.
	 */
	final void saveToFile(InputStream is, String fileName) throws IOException {
		File downLoadDir = new File(downloadDir);
		// mkdirs also creates any missing parent folders.
		if(!downLoadDir.exists()) {
			downLoadDir.mkdirs();
		}
		File imgFile = new File(downloadDir+fileName);
		// An existing cached file is kept: the stream is not read and nothing is overwritten.
		if(imgFile.exists()) {
			return;
		}
		File tmpFile = new File(downloadDir+fileName+".tmp");
		FileOutputStream fos = new FileOutputStream(tmpFile);
		int len = 0;
		byte[] buffer = new byte[1024];
		while((len=is.read(buffer))!=-1) {
			fos.write(buffer, 0, len);
		}
		fos.close();
		if(!tmpFile.renameTo(imgFile)) {
			throw new IOException("rename failed: " + tmpFile);
		}
	}
	
	/** 
	 * Reads the image from the local file. 
	 */
	private boolean loadLocalImage(String fileName) {
		FileInputStream fis = null;
		// Returns true only when the file exists and decodes. A missing file is swallowed and an
		// undecodable one falls through, so both give false and loadImage downloads instead.
		try {
	        fis = new FileInputStream(downloadDir+fileName);
	        Bitmap b = BitmapFactory.decodeStream(fis);
	        if(b!=null) {
	        	setImageBitmap(b);
	        	if(imageSetListener!=null) {
	        		// 1: the image was set from the local file
	        		imageSetListener.onImageSet(1);
	        		
	        	}else {
	        		// This throws after the bitmap is already set, so callers must set the
	        		// listener before calling loadImage.
	        		throw new RuntimeException("Call setOnImageSettedListener first!");
	        	}
	        	Log.d(tag, "loadImageFromLocal");
	            return true;
	        }
        } catch (FileNotFoundException e) {
        } finally {
        	// The stream is closed on every path, including the throw above.
        	if(fis!=null) {
        		try {
        	        fis.close();
        			
        		} catch (IOException e) {
        			e.printStackTrace();
        		}
        	}
        }
		return false;
	}
	
	/**
	 * Download image and set it to this view.
	 */
	private void downloadImage(String urlString) {
		// The network and file work run on this new thread, not on the caller's thread.
		ImageDownloadTask idt = new ImageDownloadTask(this, urlString);
		idt.start();
	}
	
	/**
	 * Created during field initialisation, so it is bound to the looper of the thread that
	 * constructs the view. Bitmaps from the download thread are posted here.
	 */
	private Handler handler = new ImageHandler(this);

	/**
	 * Try to read downloaded file and send it to Handler.
	 */
	final boolean sendBitmapFromFile(String fileName) {
		// Decodes on the calling thread, which is the download thread, and hands the bitmap over
		// as a message with what 0. It returns false when nothing decodes, and then no listener is
		// called.
		InputStream is = null;
        try {
	        is = new FileInputStream(downloadDir+fileName);
        } catch (FileNotFoundException e1) {
	        e1.printStackTrace();
        }
        Bitmap b = BitmapFactory.decodeStream(is);
        if(b!=null) {
        	Message msg = handler.obtainMessage(0);
        	msg.obj = b;
        	handler.sendMessage(msg);
        	return true;
        }
        return false;
	}
	
	/**
	 * Opens a GET connection to the given URL and returns its stream.
	 */
	final InputStream openConnection(String urlString) throws IOException {
		URL url = new URL(urlString);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		// Only the connect phase is limited, to 5000 ms. HttpURLConnection's getInputStream throws
		// IOException for an error status, and ImageDownloadTask logs it.
		connection.setConnectTimeout(5000);
		connection.setRequestMethod("GET");
		connection.connect();
			InputStream is = connection.getInputStream();
		if(is!=null) {
			return is;
		}else {
			return null;
		}
	}
	
	final String getFileName(String urlStr) {
    	return urlStr.substring(urlStr.lastIndexOf('/'));
    }
	
	public static interface OnImageSettedListener {
		/**
		 * source is 1 when the image came from the cache file and 2 when it came from a download.
		 */
		void onImageSet(int source);
	} 
	
	public void setOnImageSettedListener(OnImageSettedListener listener) {
		imageSetListener = listener;
	}

	public void loadImage(String urlStr) {
		// A cache hit sets the image and calls the listener before this returns. A miss returns at
		// once, and the image arrives later through the handler.
		if(!loadLocalImage(getFileName(urlStr))) {
			downloadImage(urlStr);
		}
	}

	/**
	 * Downloads the image into the cache folder, then hands the decoded file to the handler.
	 */
	static class ImageDownloadTask extends Thread {
		private final CGURLImageView view;
		private final String urlString;

		ImageDownloadTask(CGURLImageView view, String urlString) {
			this.view = view;
			this.urlString = urlString;
		}

		@Override
		public void run() {
			String fileName = view.getFileName(urlString);
			// The steps run in order because sendBitmapFromFile can only decode a file that is
			// already saved. Any IOException from connecting or saving is only logged, so the view
			// keeps its old image and the listener is not called.
			try {
				InputStream is = view.openConnection(urlString);
				try {
					view.saveToFile(is, fileName);
				} finally {
					// Closed whether or not saving succeeded.
					is.close();
				}
				view.sendBitmapFromFile(fileName);
			} catch (IOException e) {
				Log.w(view.tag, "download failed: " + urlString, e);
			}
		}
	}

	/**
	 * Sets the downloaded bitmap on the thread that created the view.
	 */
	static class ImageHandler extends Handler {
		private final CGURLImageView view;

		ImageHandler(CGURLImageView view) {
			this.view = view;
		}

		@Override
		public void handleMessage(Message msg) {
			// Runs on the handler's looper, so the bitmap is set on the thread that created the
			// view.
			view.setImageBitmap((Bitmap) msg.obj);
			if (view.imageSetListener != null) {
				// 2: the image was set from a download
				view.imageSetListener.onImageSet(2);
			}
		}
	}
}
