/*
 * Static helpers for density-based scaling and lowercase hex encoding. The display density is read
 * from the first activity passed in and cached for later calls.
 */
package com.adwhirl.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class AdUtil {
  public static String configUrlFormat = "http://config.example/adwhirlconfig/%s_%d.xml";
  
  /**
   * -1 marks that the density has not yet been read.
   */
  private static double density = -1;

  /**
   * A factor of zero or less leaves the value unchanged, e.g. scale(10, 1.5) is 15 but scale(10,
   * 0) is 10.
   */
  public static double scale(double toBeScaled, double scaleBy) {
    if (scaleBy > 0)
      return toBeScaled * scaleBy;
    else
      return toBeScaled;
  }

  public static int scaleToInt(int toBeScaled, double scaleBy) {
    // The cast truncates toward zero, so scaleToInt(5, 1.5) gives 7.
    return (int) AdUtil.scale(toBeScaled, scaleBy);
  }

  public static double getDensity(Activity activity) {
    if (density == -1) {
      DisplayMetrics metrics = new DisplayMetrics();
      activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
      density = metrics.density;
    }
    return density;
  }

  /**
   * @param digest
   *          The byte array to convert
   * @return A string containing the bytes in lowercase hex, two digits per byte
   */
  public static String toHexString(byte[] digest) {
    StringBuffer buf = new StringBuffer();
    for (byte part : digest) {
      // Runs twice per byte, high nibble first, then low nibble; e.g. 0x3f gives '3' then 'f'.
      // Masking with 0xF keeps negative bytes in the range 0-15.
      for (int i = 1, d = (part >>> 4) & 0XF;; d = part & 0XF, ++i) {
        if (d >= 0 && d <= 9)
          buf.append((char) (d + '0'));
        else
          buf.append((char) (d - 0XA + 'a'));
        if (i == 2)
          break;
      }
    }
    return buf.toString();
  }
  
}
