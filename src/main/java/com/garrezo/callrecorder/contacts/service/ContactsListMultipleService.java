/*
 * Runnable with an empty run method, so running it on a thread has no effect.
 */
package com.garrezo.callrecorder.contacts.service;

public class ContactsListMultipleService implements Runnable {

	@Override
	public void run() {
	}
}
