/*
 * Reports recording usage for a period tag and free space on external storage. A tag becomes a
 * pair of bounds: Today gives local midnight and the next midnight, and any other tag gives -1 for
 * both. countRecords and getUsedSpace pass those bounds to the database helper, and getUsedSpace
 * sums the sizes of the returned record files. Seconds are derived from bytes at a fixed byte
 * rate. getFreeSpace returns 0 when no card is mounted.
 */
package com.meldero.callrecorder.tools;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.meldero.callrecorder.database.CGDatabaseHelper;
import com.meldero.callrecorder.exception.SDCardNotFoundException;

import java.util.Date;

public class CGUsageInfo
{
  private Context context;

  public CGUsageInfo(Context paramContext)
  {
    this.context = paramContext;
  }

  /**
   * Builds local midnight from the deprecated Date fields (year counted from 1900, zero-based
   * month); every other tag, null included, gives -1.
   */
  private long getDayStart(CGUsageInfo$ETag paramETag)
  {
    long l = -1L;
    if (paramETag == CGUsageInfo$ETag.Today)
    {
      Date localDate = new Date(System.currentTimeMillis());
      l = new Date(localDate.getYear(), localDate.getMonth(), localDate.getDate(), 0, 0, 0).getTime();
    }
    return l;
  }

  /**
   * A -1 start stays -1; otherwise the day of month is raised by one at 00:00, and the lenient
   * Date constructor rolls over, so the 31st of January becomes the 1st of February.
   */
  private long getNextDayStart(long paramLong)
  {
    long l = -1L;
    if (paramLong != -1L)
    {
      Date localDate = new Date(paramLong);
      l = new Date(localDate.getYear(), localDate.getMonth(), 1 + localDate.getDate(), 0, 0, 0).getTime();
    }
    return l;
  }

  public int countRecords(CGUsageInfo$ETag paramETag)
  {
    CGDatabaseHelper localCGDatabaseHelper = CGDatabaseHelper.getInstance(this.context);
    long l1 = getDayStart(paramETag);
    long l2 = getNextDayStart(l1);
    // Returns the int that updateRecordFlag gives for the window; with All both bounds are -1.
    return localCGDatabaseHelper.updateRecordFlag(l1, l2, false);
  }

  /** Recordings are AMR-NB at 12.2 kbit/s: 32 bytes a 20 ms frame. */
  private static final int BYTES_PER_SECOND = 1600;

  /** Seconds recorded, from the size of the record files. */
  public int getTotalSeconds(CGUsageInfo$ETag paramETag)
  {
    // Integer division truncates: 4,000 bytes / 1600 gives 2 seconds.
    return (int) (getUsedSpace(paramETag) / BYTES_PER_SECOND);
  }

  /** Seconds that still fit in the storage card's free space. */
  public int getAvailableSeconds()
  {
    return (int) (getFreeSpace() / BYTES_PER_SECOND);
  }

  public long getFreeSpace()
  {
    long l2;
    try
    {
      // The boolean result is ignored; the call matters only because it throws
      // SDCardNotFoundException when the storage state is not "mounted".
      CGUtil.isSdCardMounted();
      StatFs localStatFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
      long l1 = localStatFs.getBlockSize();
      // l1 is a long, so the product is computed in long and does not overflow int. getFreeBlocks
      // counts blocks reserved for the system too, unlike the getAvailableBlocks used by
      // CGUtil.checkFreeSpace.
      l2 = localStatFs.getFreeBlocks() * l1;
    }
    catch (SDCardNotFoundException localSDCardNotFoundException)
    {
      localSDCardNotFoundException.printStackTrace();
      // A missing card counts as zero free bytes, so getAvailableSeconds then returns 0.
      l2 = 0L;
    }
    return l2;
  }

  public long getUsedSpace(CGUsageInfo$ETag paramETag)
  {
    CGDatabaseHelper localCGDatabaseHelper = CGDatabaseHelper.getInstance(this.context);
    long l = getDayStart(paramETag);
    // getRecordsInRange must yield String paths, because totalFileSize casts each element; files
    // that no longer exist add 0 bytes.
    return CGUtil.totalFileSize(localCGDatabaseHelper.getRecordsInRange(l, getNextDayStart(l)));
  }
}
