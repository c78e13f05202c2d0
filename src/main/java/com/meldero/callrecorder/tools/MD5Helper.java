package com.meldero.callrecorder.tools;

public class MD5Helper
{
}
