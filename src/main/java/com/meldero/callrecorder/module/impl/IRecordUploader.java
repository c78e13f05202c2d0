/*
 * Declares an empty interface, so implementers take on no methods from it.
 */
package com.meldero.callrecorder.module.impl;

public interface IRecordUploader {
}
