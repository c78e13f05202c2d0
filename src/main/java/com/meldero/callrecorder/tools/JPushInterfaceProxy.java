package com.meldero.callrecorder.tools;

public class JPushInterfaceProxy
{
  private static JPushInterfaceProxy instance = null;
}
