package com.meldero.callrecorder.tools;

import android.content.Context;

import com.garrezo.common.base.tools.ManifestMetaReader;

public class SystemToolsProxy extends ManifestMetaReader
{
  public static String getMetaValue(Context context)
  {
    return ManifestMetaReader.readMetaValue(context);
  }
}
