/*
 * Checked exception type that adds no fields or methods of its own.
 */
package com.meldero.callrecorder.http;

public class ExchargePermissionException extends Exception {}
