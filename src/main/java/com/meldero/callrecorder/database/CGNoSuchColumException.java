package com.meldero.callrecorder.database;

public class CGNoSuchColumException extends Exception {
	public CGNoSuchColumException(String colum) {
		super("no such colum" + colum);
	}
}
