/*
 * Extends IRecordSync without adding members.
 */
package com.meldero.callrecorder.module.impl;

import com.meldero.callrecorder.module.IRecordSync;

public interface PncRecordSync extends IRecordSync {
}
