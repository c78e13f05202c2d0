package com.meldero.callrecorder.tools;

import android.content.Context;

import com.garrezo.common.android.util.ManifestMetaReader;

public class SystemToolsProxy extends ManifestMetaReader
{
  public static String getMetaValue(Context context)
  {
    return ManifestMetaReader.getChannel(context);
  }
}
