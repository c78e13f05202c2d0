/*
 * Interface with no members, so it declares no methods to implement.
 */
package com.meldero.callrecorder.module;

public interface IRecordSync
{

}
