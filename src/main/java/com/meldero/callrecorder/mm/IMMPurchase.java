/*
 * Interface with no members, implemented by MMPurchase.
 */
package com.meldero.callrecorder.mm;

public interface IMMPurchase
{

}
