/*
 * Static helpers for the recorder. They build record paths on external storage; check the card,
 * free space, the network and whether a file exists; format clocks, durations, sizes and record
 * times for display; and build dial, view, market and uninstall intents. The rest are small string
 * and validation utilities. Storage helpers call isSdCardMounted first, which throws instead of
 * returning false, and the check methods report failure through checked exceptions rather than
 * through their return value.
 */
package com.meldero.callrecorder.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.meldero.callrecorder.exception.CGCreatingDirException;
import com.meldero.callrecorder.exception.CGNoEnoughSpaceException;
import com.meldero.callrecorder.exception.CGNoNetworkException;
import com.meldero.callrecorder.exception.CGPlayerNotFoundException;
import com.meldero.callrecorder.exception.SDCardNotFoundException;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.regex.Pattern;

public class CGUtil
{
  /**
   * Result is the ensured directory, then "/", then the prefix, "_" and a timestamp to the second,
   * with no extension. Two calls with the same prefix in the same second therefore return the same
   * path.
   */
  public static String buildFilePath(String paramString1, String paramString2)
    throws CGCreatingDirException, SDCardNotFoundException
  {
    // Creates the directory if needed and throws when the card is absent or mkdirs fails, so no
    // path is built for a directory that does not exist.
    String str1 = ensureSdDir(paramString1);
    String str2 = paramString2 + "_" + DateFormat.format("yyyyMMddkkmmss", System.currentTimeMillis()).toString();
    StringBuffer localStringBuffer = new StringBuffer(str1);
    localStringBuffer.append("/").append(str2);
    return localStringBuffer.toString();
  }

  public static void checkFileExists(String paramString)
  {
    try
    {
      // The Exception carries a user-facing message and goes out through sneakyThrow, so callers
      // get a checked exception without a throws clause.
      if (!new File(paramString).exists())
        throw new Exception("录音文件不存在或已被删除");
    }
    catch (Throwable localThrowable)
    {
      // Catching Throwable also catches any SecurityException from exists(); sneakyThrow rethrows
      // it unchanged.
      throw sneakyThrow(localThrowable);
    }
  }

  /**
   * Throws when there is no active network or it is not connected; if the connectivity service is
   * null, the method returns without throwing.
   */
  public static void checkNetwork(Context paramContext)
    throws CGNoNetworkException
  {
    ConnectivityManager localConnectivityManager = (ConnectivityManager)paramContext.getSystemService("connectivity");
    if (localConnectivityManager != null)
    {
      NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
      if ((localNetworkInfo == null) || (!localNetworkInfo.isConnected()))
        throw new CGNoNetworkException();
    }
  }

  /**
   * Uses available blocks, which exclude reserved ones. Equality counts as too little: needing 100
   * bytes with exactly 100 available throws. The method never returns false.
   */
  public static boolean checkFreeSpace(long paramLong)
    throws CGNoEnoughSpaceException
  {
    StatFs localStatFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
    long l1 = localStatFs.getBlockSize();
    long l = localStatFs.getAvailableBlocks() * l1;
    if (l <= paramLong)
      throw new CGNoEnoughSpaceException();
    return true;
  }

  /**
   * The flag picks CALL, which places the call at once, or DIAL, which only opens the dialer with
   * the number filled in.
   */
  private static void callOrDial(Context paramContext, String paramString, boolean paramBoolean)
  {
    Uri localUri = Uri.parse("tel://" + paramString);
    Intent localIntent = new Intent(paramBoolean ? "android.intent.action.CALL" : "android.intent.action.DIAL");
    localIntent.setFlags(268435456);
    localIntent.setData(localUri);
    try
    {
      paramContext.startActivity(localIntent);
    }
    catch (SecurityException localSecurityException)
    {
      // The recursive retry passes false, so it runs at most once.
      if (paramBoolean)
      {
        // Fall back to the dialer when calling directly is not allowed
        callOrDial(paramContext, paramString, false);
        return;
      }
      // Reached only when DIAL is refused too; the exception message is shown in a toast instead
      // of being rethrown.
      Toast.makeText(paramContext, localSecurityException.getMessage(), 1).show();
    }
  }

  /**
   * The argument is appended to the storage root with no separator, so it must start with "/":
   * "/rec" gives "<root>/rec". An existing directory is returned as it is.
   */
  public static String ensureSdDir(String paramString)
    throws CGCreatingDirException, SDCardNotFoundException
  {
    isSdCardMounted();
    String str = Environment.getExternalStorageDirectory().getPath();
    if (str == null)
      throw new SDCardNotFoundException();
    File localFile = new File(str + paramString);
    if ((!localFile.exists()) && (!localFile.mkdirs()))
      throw new CGCreatingDirException(localFile.getAbsolutePath());
    return localFile.getAbsolutePath();
  }

  /**
   * Zero or negative gives "00:00". Hours appear only when nonzero and are not padded past 9,
   * while minutes and seconds are always two digits. Examples: 3725 gives "01:02:05", 65 gives
   * "01:05" and 30 gives "00:30".
   */
  public static CharSequence formatClock(int paramInt)
  {
    if (paramInt <= 0)
      return "00:00";
    int i = paramInt / 3600;
    int j = paramInt / 60 % 60;
    int k = paramInt % 60;
    StringBuffer localStringBuffer = new StringBuffer();
    if (i > 0)
      localStringBuffer.append(i > 9 ? String.valueOf(i) : "0" + i).append(":");
    if (j > 0)
      localStringBuffer.append(j > 9 ? String.valueOf(j) : "0" + j).append(":");
    else
      localStringBuffer.append("00").append(":");
    // paramInt is positive here, so k is never negative and the seconds are always appended.
    if (k >= 0)
      localStringBuffer.append(k > 9 ? String.valueOf(k) : "0" + k);
    return localStringBuffer.toString();
  }

  /**
   * Appends the hour, minute and second unit suffixes. Once hours are present, seconds show only
   * when the minutes are zero: 3725 gives hours and minutes (1, 2), 3605 gives hours and seconds
   * (1, 5), 7200 gives hours only, and 65 gives minutes and seconds.
   */
  public static CharSequence formatDuration(int paramInt)
  {
    if (paramInt <= 0)
      return "0秒";
    int i = paramInt / 3600;
    int j = paramInt / 60 % 60;
    int k = paramInt % 60;
    StringBuffer localStringBuffer = new StringBuffer();
    if (i > 0)
    {
      localStringBuffer.append(i).append("小时");
      k = 0;
    }
    if (j > 0)
      localStringBuffer.append(j).append("分");
    else
      k = paramInt % 60;
    if (k != 0)
      localStringBuffer.append(k).append("秒");
    return localStringBuffer.toString();
  }

  /**
   * Thresholds apply to the whole KiB count and are strict. 2,097,152 bytes is 2048 KiB, so it
   * gives "2.00M", but 1,048,576 bytes is exactly 1024 KiB and gives "1024.00K". String.format
   * uses the default locale, so the decimal separator can be a comma.
   */
  public static String formatFileSize(long paramLong)
  {
    long l1 = paramLong / 1024L;
    if (l1 / 1024L > 1024L)
      return String.format("%1$.2fG", new Object[] { Float.valueOf(paramLong / 1024.0F / 1024.0F / 1024.0F) });
    if (l1 > 1024L)
      return String.format("%1$.2fM", new Object[] { Float.valueOf(paramLong / 1024.0F / 1024.0F) });
    return String.format("%1$.2fK", new Object[] { Float.valueOf(paramLong / 1024.0F) });
  }

  /**
   * Elements are cast to String, so a non-String element throws ClassCastException. ["a","b"]
   * gives "(a,b)", and a null element is written as "null".
   */
  public static String formatList(Collection paramCollection)
  {
    if (paramCollection.size() == 0)
      return "()";
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append("(");
    Iterator localIterator = paramCollection.iterator();
    while (localIterator.hasNext())
    {
      String str = (String)localIterator.next();
      localStringBuffer.append(str).append(",");
    }
    // Removes the trailing comma; it is safe here because the empty case has already returned.
    localStringBuffer.deleteCharAt(-1 + localStringBuffer.length());
    localStringBuffer.append(")");
    return localStringBuffer.toString();
  }

  /**
   * Compares year, month and day of month separately, so the yesterday and day-before labels only
   * fire within the same calendar month. A record from the last day of the previous month falls
   * through to the "MM-dd" form.
   */
  public static CharSequence formatRecordTime(long paramLong)
  {
    Date localDate1 = new Date(paramLong);
    Date localDate2 = new Date(System.currentTimeMillis());
    if (localDate1.getYear() == localDate2.getYear())
    {
      if (localDate1.getMonth() == localDate2.getMonth())
      {
        if (localDate1.getDate() == localDate2.getDate())
          return DateFormat.format("kk:mm", paramLong);
        if (1 + localDate1.getDate() == localDate2.getDate())
          return "昨天 " + DateFormat.format("kk:mm", paramLong);
        if (2 + localDate1.getDate() == localDate2.getDate())
          return "前天 " + DateFormat.format("kk:mm", paramLong);
      }
      return DateFormat.format("MM-dd kk:mm", paramLong);
    }
    return DateFormat.format("yy-MM-dd kk:mm", paramLong);
  }

  /**
   * Places the call directly only when checkPermission returns 0; any other answer goes straight
   * to the dialer.
   */
  public static void dialNumber(Context paramContext, String paramString)
  {
    callOrDial(paramContext, paramString,
        paramContext.getPackageManager().checkPermission("android.permission.CALL_PHONE", paramContext.getPackageName()) == 0);
  }

  /**
   * Same URI and flags as the dialer branch of callOrDial, but it returns the intent instead of
   * starting it.
   */
  public static Intent getDialIntent(String paramString)
  {
    Uri localUri = Uri.parse("tel://" + paramString);
    Intent localIntent = new Intent("android.intent.action.DIAL");
    localIntent.setFlags(268435456);
    localIntent.setData(localUri);
    return localIntent;
  }

  public static long getFileSize(String paramString)
  {
    // File.length() returns 0 for a missing file, so this never throws for a bad path.
    return new File(paramString).length();
  }

  /**
   * Takes the first non-blank character and returns it uppercased if it is an ASCII letter, else
   * "#". For example, "  bob" gives "B", and null, blank or a non-Latin first character gives "#".
   */
  public static String getFirstLetter(String paramString)
  {
    if (paramString == null)
      return "#";
    if (paramString.trim().length() == 0)
      return "#";
    char c = paramString.trim().substring(0, 1).charAt(0);
    Pattern localPattern = Pattern.compile("^[A-Za-z]+$");
    if (localPattern.matcher(c + "").matches())
      return (c + "").toUpperCase();
    return "#";
  }

  public static Intent getQqLaunchIntent(Context paramContext)
  {
    PackageManager localPackageManager = paramContext.getPackageManager();
    // Returns null when the fixed package is not installed or has no launcher activity, so callers
    // must check before starting it.
    return localPackageManager.getLaunchIntentForPackage("com.tencent.mobileqq");
  }

  public static int getVersionCode(Context paramContext)
  {
    try
    {
      // Falls back to 0 when the package lookup fails.
      int i = paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), 0).versionCode;
      return i;
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      localNameNotFoundException.printStackTrace();
    }
    return 0;
  }

  public static String getVersionName(Context paramContext)
  {
    String str1;
    try
    {
      str1 = paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), 0).versionName;
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      localNameNotFoundException.printStackTrace();
      // This fallback string is what isDebugBuild then searches.
      str1 = "UnKnown";
    }
    return str1;
  }

  public static Intent getViewIntent(String paramString)
  {
    Uri localUri = Uri.parse(paramString);
    Intent localIntent = new Intent("android.intent.action.VIEW");
    localIntent.setData(localUri);
    return localIntent;
  }

  public static boolean isDebugBuild(Context paramContext)
  {
    // A case-sensitive substring test on versionName; the fallback name contains no "Debug", so it
    // gives false.
    return getVersionName(paramContext).indexOf("Debug") != -1;
  }

  public static boolean isDigits(String paramString)
  {
    // The pattern allows zero digits, so the empty string counts as digits; null throws
    // NullPointerException.
    return Pattern.compile("[0-9]*").matcher(paramString).matches();
  }

  public static boolean isSdCardMounted()
    throws SDCardNotFoundException
  {
    if (!Environment.getExternalStorageState().equals("mounted"))
      throw new SDCardNotFoundException();
    return true;
  }

  public static boolean isValidNumber(String paramString)
  {
    // Rejects null, empty and any number containing * or #, so service codes are treated as
    // invalid.
    return (!TextUtils.isEmpty(paramString)) && (!paramString.contains("*")) && (!paramString.contains("#"));
  }

  public static boolean isXiaomi(Context paramContext)
  {
    // Compares the device brand with a fixed value, ignoring case.
    return Build.BRAND.equalsIgnoreCase("xiaomi");
  }

  /**
   * The arguments are the separator, prefix, suffix and items. join(",", "[", "]", [1,2]) gives
   * "[1,2]", and an empty collection gives just prefix plus suffix, "[]".
   */
  public static String join(String paramString1, String paramString2, String paramString3, Collection paramCollection)
  {
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append(paramString2);
    if (!paramCollection.isEmpty())
    {
      Iterator localIterator = paramCollection.iterator();
      while (localIterator.hasNext())
      {
        Object localObject = localIterator.next();
        localStringBuffer.append(localObject.toString()).append(paramString1);
      }
      // Strips the last separator by its length, which also works for separators longer than one
      // character.
      localStringBuffer.delete(localStringBuffer.length() - paramString1.length(), localStringBuffer.length());
    }
    localStringBuffer.append(paramString3);
    return localStringBuffer.toString();
  }

  public static long parseTimestamp(String paramString)
  {
    try
    {
      // The pattern uses SimpleDateFormat's default locale and time zone; "kk" is the 1-24 hour
      // field.
      long l = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss").parse(paramString).getTime();
      return l;
    }
    catch (ParseException localParseException)
    {
    }
    // On a parse failure it returns the local midnight given by Date(70, 0, 1), which equals 0
    // only in a UTC time zone.
    return new Date(70, 0, 1, 0, 0, 0).getTime();
  }

  public static void playAudio(String paramString, Context paramContext)
    throws CGPlayerNotFoundException
  {
    Intent localIntent = new Intent("android.intent.action.VIEW");
    localIntent.addFlags(268435456);
    // The MIME type is the bare "audio" with no subtype, so only activities that accept that exact
    // type resolve.
    localIntent.setDataAndType(Uri.fromFile(new File(paramString)), "audio");
    // Checking resolveActivity first turns a missing player into CGPlayerNotFoundException instead
    // of an ActivityNotFoundException from startActivity.
    if (paramContext.getPackageManager().resolveActivity(localIntent, 0) == null)
      throw new CGPlayerNotFoundException();
    paramContext.startActivity(localIntent);
  }

  public static boolean renameFile(String paramString1, String paramString2)
  {
    // Reports failure only through the boolean from renameTo; nothing is thrown.
    return new File(paramString1).renameTo(new File(paramString2));
  }

  public static String toJsonObject(String paramString, Collection paramCollection)
  {
    // Joins the values with quote-comma-quote inside [" and "]: key "ids" with ["a","b"] gives
    // {"ids":["a","b"]}, and an empty collection gives [""].
    String str = join("\",\"", "[\"", "\"]", paramCollection);
    StringBuffer localStringBuffer = new StringBuffer("{");
    localStringBuffer.append("\"").append(paramString).append("\":");
    localStringBuffer.append(str).append("}");
    return localStringBuffer.toString();
  }

  public static long totalFileSize(Collection paramCollection)
  {
    // Sums with getFileSize, so each element must be a String path and missing files add 0.
    long l = 0L;
    Iterator localIterator = paramCollection.iterator();
    while (localIterator.hasNext())
    {
      String str = (String)localIterator.next();
      l += getFileSize(str);
    }
    return l;
  }

  public static void uninstallApp(Context paramContext, String paramString)
  {
    Uri localUri = Uri.parse("package:" + paramString);
    // Opens the system uninstall screen for the package; the removal itself happens only if the
    // user confirms it.
    paramContext.startActivity(new Intent("android.intent.action.DELETE", localUri));
  }

  public static void openAppMarket(Context context, String packageName, String title) {

	  
	    Uri uri = Uri.parse("market://details?id=" + packageName);
	    Intent openAppMarketIntent = new Intent(Intent.ACTION_VIEW, uri);
	    openAppMarketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    // The chooser lets the user pick which store app handles the market URI, titled with the
	    // given text.
	    context.startActivity(Intent.createChooser(openAppMarketIntent, title));
	  }

  // Rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable paramThrowable)
    throws T
  {
    // The cast to T is unchecked and erased at runtime, so the original throwable propagates as it
    // is; the RuntimeException return type lets callers write "throw sneakyThrow(...)".
    throw (T)paramThrowable;
  }

}
