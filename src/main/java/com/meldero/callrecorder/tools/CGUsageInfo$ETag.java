/*
 * Period tags: Today selects the current local day, and All makes CGUsageInfo pass -1 as both
 * bounds.
 */
package com.meldero.callrecorder.tools;

public enum CGUsageInfo$ETag
{
  Today, All;
}
