/*
 * A checked exception with no message or fields of its own.
 */
package com.meldero.callrecorder.exception;

public class CG0KBException extends Exception {
}
