/*
 * Fetches images over the network through HttpClient3 and decodes them, optionally at half size or
 * with rounded corners. It does this either synchronously through static methods or asynchronously
 * through the shared instance. The async methods return an image at once from a url-keyed cache of
 * soft references, or return null and start a load thread whose handler later calls the callback.
 * The runtime may clear softly referenced images under memory pressure, and the next request then
 * loads them again. Handlers are created on the calling thread, so async calls must come from a
 * thread with a Looper, such as the main thread.
 */
package com.allavel.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ImageLoader {
	
	private static ImageLoader instance = null;
	
    /**
     * Both caches are written by the load threads and read by the async methods.
     */
    HashMap<String, SoftReference<Drawable>> drawableCache = new HashMap<String, SoftReference<Drawable>>();
    HashMap<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();

    protected ImageLoader() {
    }
	
	/**
	 * Returns a new ARGB bitmap with transparent corners of radius border pixels. An opaque
	 * rounded rectangle is drawn first, then SRC_IN keeps source pixels only inside that shape, so
	 * only the alpha of the colour matters. The input bitmap is not changed.
	 */
	public static Bitmap roundCorners(Bitmap bm, int border) {
	    Bitmap output = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(),
	            Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(output);

	    final int color = 0xff424242;
	    final Paint paint = new Paint();
	    final Rect rect = new Rect(0, 0, bm.getWidth(), bm.getHeight());
	    final RectF rectF = new RectF(rect);
	    final float roundPx = border;

	    paint.setAntiAlias(true);
	    canvas.drawARGB(0, 0, 0, 0);
	    paint.setColor(color);
	    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	    canvas.drawBitmap(bm, rect, rect, paint);

	    return output;
	}

    /**
     * Reads the whole response into memory before decoding. With needSample, inSampleSize 2 halves
     * each side, so an 800x600 image decodes to 400x300 at a quarter of the memory. Returns null
     * on I/O failure, on out of memory, on a null stream or on data that cannot be decoded.
     */
    public static Bitmap loadBitmap(String url, boolean needSample) {
        InputStream in;
        Bitmap bitmap = null;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inSampleSize = 2;
        try {
            in = HttpClient3.openStream(url);
            if (in != null) {
            	 BufferedInputStream bufferedInput = new BufferedInputStream(in, 4096);
            	 ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            	 BufferedOutputStream bufferedOutput = new BufferedOutputStream(dataStream, 4096);
            	 copyStream(bufferedInput, bufferedOutput);
            	 bufferedOutput.flush();
            	 byte data[] = dataStream.toByteArray();
            	 if (needSample) {
            		 bitmap  = BitmapFactory.decodeByteArray(data, 0, data.length, o);
            	 } else {
            		 bitmap  = BitmapFactory.decodeByteArray(data, 0, data.length);
            	 }
            }                     
        } catch (IOException e) {
        	System.out.println(url + "===============");
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
        
        return bitmap;
    }
    
    /**
     * Fetches and decodes like loadBitmap; a border of 0 returns the decoded bitmap unchanged, and
     * any other value is the corner radius passed to roundCorners.
     */
    public static Bitmap loadRoundedBitmap(String url, boolean needSample, int border) {
        InputStream in;
        Bitmap bitmap = null;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inSampleSize = 2;
        try {
            in = HttpClient3.openStream(url);
            if (in != null) {
            	 BufferedInputStream bufferedInput = new BufferedInputStream(in, 4096);
            	 ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            	 BufferedOutputStream bufferedOutput = new BufferedOutputStream(dataStream, 4096);	
            	 copyStream(bufferedInput, bufferedOutput);
            	 bufferedOutput.flush();
            	 byte data[] = dataStream.toByteArray();
            	 if (needSample) {
            		 bitmap  = BitmapFactory.decodeByteArray(data, 0, data.length, o);
            	 } else {
            		 bitmap  = BitmapFactory.decodeByteArray(data, 0, data.length);
            	 }
                 if(border == 0) {
                	 return bitmap;
                 }
                 else {
            		 return roundCorners(bitmap, border);
                 }                 
            } else {
            	return null;
            }
        } catch (IOException e) {
        	System.out.println(url + "===============");
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
        
        return bitmap;
    }
    
    /**
     * A failure to open the stream, or running out of memory while decoding, yields null.
     */
    public static Drawable loadDrawable(String url){

    	InputStream in = null;
    	
    	try{
    		in = HttpClient3.openStream(url);
    	}
        catch(Exception e){
            e.printStackTrace();
        }

    	Drawable drawable = null;
    	if(in != null){
    	    try{
    	    	// The second argument is only the source name given to the drawable.
    	    	drawable = Drawable.createFromStream(in, "src");
    	    }
    	    catch(OutOfMemoryError e){
    	    }
    	}
    	return drawable;
   }
    
   public static ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
	   return instance;
   }
    
   /**
    * Copies until end of stream and leaves both streams open; the caller flushes the output.
    */
   private static void copyStream(InputStream bufferedInput,
	    OutputStream bufferedOutput) throws IOException {
	    byte[] buffer = new byte[4096];

	    int len;
	    while ((len = bufferedInput.read(buffer)) != -1) {
	      bufferedOutput.write(buffer, 0, len);
	    }
	  }
   
   /**
    * PNG is lossless, so the quality of 100 has no effect. With autoRecycle the input is recycled
    * once it is compressed, and the caller must not use it afterwards.
    */
   public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean autoRecycle) {
	   ByteArrayOutputStream baos = new ByteArrayOutputStream();
	   bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
	   if (autoRecycle) {
		   bitmap.recycle();
	   }
	   byte[] byteArray = baos.toByteArray();
	   try {
		   baos.close();
	   } catch (Exception e) {
		   e.printStackTrace();
	   }
	   return byteArray;
   }
 
  public interface BitmapCallback {
	  public void onBitmapLoaded(Bitmap bm, String url);
  }
  
  public interface DrawableCallback {
	  public void onDrawableLoaded(Drawable d, String url);
  }
  
  public Bitmap loadBitmapAsync(String url, BitmapCallback callback) {
	  return loadBitmapAsync(url, callback, false);
  }
  
  /**
   * A cache hit returns the bitmap and the callback is not called. A miss or a cleared reference
   * returns null, and the callback gets the result later. Two calls for an uncached url start two
   * loads.
   */
  public Bitmap loadBitmapAsync(String url, BitmapCallback callback, boolean needSample) {
      if(url == null) {
          return null;
      }
      if(bitmapCache.containsKey(url)) {
          SoftReference<Bitmap> softRef = bitmapCache.get(url);
          Bitmap bitmap = softRef.get();
          if(bitmap != null) {
              return bitmap;
          }
      }
      Handler handler = new BitmapHandler(this, callback, url);
      Thread thread = new BitmapLoadThread(this, url, needSample, handler);
      thread.start();
      return null;
  }
  
  /**
   * 获取缓存的圆角图片
   */
  public Bitmap loadRoundedBitmapAsync(String url, BitmapCallback callback, boolean needSample, int border) {
      if(url == null) {
          return null;
      }
      //检查缓存中是否存在
      if(bitmapCache.containsKey(url)) {
          SoftReference<Bitmap> softRef = bitmapCache.get(url);
          Bitmap bitmap = softRef.get();
          if(bitmap != null) {
              return bitmap;
          }
      }
      Handler handler = new SizedBitmapHandler(this, callback, url);
      Thread thread = new SizedBitmapLoadThread(this, url, needSample, border, handler);
      thread.start();
      return null;
  }
 
  /**
   * Follows the same cache-or-load contract as loadBitmapAsync, using the drawable cache.
   */
  public Drawable loadDrawableAsync(String url, DrawableCallback callback) {

      if(drawableCache.containsKey(url)) {

          SoftReference<Drawable> softRef = drawableCache.get(url);

          Drawable drawable = softRef.get();

          if(drawable != null) {
              return drawable;
          }
      }

      Handler handler = new DrawableHandler(this, callback, url);
      Thread thread = new DrawableLoadThread(this, url, handler);
      thread.start();

      return null;
  }
}
