/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.meldero.callrecorder.tools;

public class CGRecordingErrorParser$CGErrorAction
{
}
