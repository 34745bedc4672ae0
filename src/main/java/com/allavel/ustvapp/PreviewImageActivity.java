/*
 * Displays a zoomable image whose address comes from the "original_pic" intent extra. onCreate
 * shows a spinner, starts ImageLoadTask on a new thread and wires the zoom-in and zoom-out
 * controls. loadBitmap downloads a URL fully into memory before decoding it, and onDestroy
 * recycles any bitmap that was stored.
 */
package com.allavel.ustvapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ZoomControls;

import com.allavel.common.AppLog;
import com.allavel.common.HttpClient3;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PreviewImageActivity extends Activity {

	Handler handler = new ImageHandler(this);
	Bitmap bitmap;
	String imageUrl;
	ImageZoomView zoomView;
	ZoomState zoomModel;
	ZoomPanTouchListener imageFetcher;
	ProgressBar progressBar;
	
	/**
	 * Buffers the whole response in memory, then decodes it. Returns null on IOException, and also
	 * when BitmapFactory cannot decode the bytes. The finally block closes the stream on every
	 * path, including the successful return.
	 */
	public static Bitmap loadBitmap(String url) {
		InputStream in = null;
		try {
			in = HttpClient3.openStream(url);
	        ByteArrayOutputStream out = new ByteArrayOutputStream();
	        OutputStream outputStream = new BufferedOutputStream(out, 4096);
	        copyStream(in, outputStream); 
	        // Needed because BufferedOutputStream can hold up to 4096 bytes not yet written to
	        // out; calling toByteArray before the flush could drop the tail of the image.
	        outputStream.flush();
	        byte[] bytes = out.toByteArray();
	        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch(IOException e) {
			 e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	  /**
	   * Sets both offsets to 0.5 and the zoom to 1, then notifies observers once, after all three
	   * values are in place.
	   */
	  final void resetZoom() {
		    zoomModel.setOffsetX(.5f);
		    zoomModel.setOffsetY(.5f);
		    zoomModel.setZoom(1f);
		    zoomModel.notifyObservers();
		  }

	  /**
	   * Writes only count bytes per pass, because a read may fill only part of the buffer: a
	   * 5000-byte stream might read 4096 and then 904, then return -1 and end the loop.
	   */
	  private static void copyStream(InputStream input, OutputStream output)
				throws IOException {
			byte[] bytes = new byte[4096];
			int count = 0;
			while ((count = input.read(bytes)) != -1) {
				output.write(bytes, 0, count);
			}
		}
        
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image);
		// The launching intent must carry extras, because getExtras returns null when there are
		// none.
		imageUrl =getIntent().getExtras().getString("original_pic");
		AppLog.logVerbose("=================", imageUrl+"----------");
		zoomView = (ImageZoomView) this.findViewById(R.id.zoomView);
		progressBar = (ProgressBar) this.findViewById(R.id.progress_large);
		progressBar.setVisibility(View.VISIBLE);
		new Thread(new ImageLoadTask(this)).start();
		
		ZoomControls zoomCtrl = (ZoomControls) this.findViewById(R.id.zoomCtrl);
		zoomCtrl.setOnZoomInClickListener(
			new ZoomInListener(this));
		zoomCtrl.setOnZoomOutClickListener(
			new PreviewZoomOutListener(this));
	}
	
	 @Override
	protected void onDestroy() {
		 super.onDestroy();
			// The null check covers destruction before any bitmap was stored, such as a load that
			// failed or had not finished.
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
}
