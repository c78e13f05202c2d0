/*
 * Process-wide registry of callbacks keyed by an integer tag that becomes the string "tag-<n>".
 * notifyTagSafe and notifyTagUnsafe call onSafe or onUnsafe on every callback registered under
 * that tag. These calls run on the caller's thread while the lock is held. Registration and
 * removal take the same lock, so they never interleave with a dispatch running on another thread.
 */
package com.meldero.callrecorder.module.impl;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class CGSafeManager {
    /**
     * Holds SafeChangeEntry objects, which do not override equals. Registering the same callback
     * twice therefore adds two entries, and that callback is notified twice.
     */
    private Set callbacks = new HashSet();

    private Object lock = new Object();

    public interface SafeChangeCallback {
        /***
         * callback when there is no unsafe element
         */
        public void onSafe();

        /***
         * callback when unsafe element arrives or exists
         */
        public void onUnsafe();
    }

    /**
     * A callback with the tag it listens to.
     */
    static class SafeChangeEntry {
        private String tag;
        private SafeChangeCallback callback;

        SafeChangeEntry(CGSafeManager manager, String tag, SafeChangeCallback callback) {
            this.tag = tag;
            this.callback = callback;
        }

        String getTag() {
            return tag;
        }

        SafeChangeCallback getCallback() {
            return callback;
        }
    }

    private static CGSafeManager instance;

    /**
     * Lazy singleton; the method is synchronized so two threads cannot create separate instances.
     */
    public static synchronized CGSafeManager getInstance() {
        if (instance == null) {
            instance = new CGSafeManager();
        }
        return instance;
    }

    public void notifyTagUnsafe(int tag) {
        synchronized (lock) {
            dispatchSafeChange("tag-" + tag, 1);
        }
    }

    public void notifyTagSafe(int tag) {
        synchronized (lock) {
            dispatchSafeChange("tag-" + tag, 0);
        }
    }

    // active 0 reports safe, any other value unsafe
    private void dispatchSafeChange(String key, int active) {
        Iterator its = callbacks.iterator();
        SafeChangeEntry item;
        while (its.hasNext()) {
            item = (SafeChangeEntry) its.next();
            if (item.getTag().equals(key)) {
                if (active == 0) {
                    item.getCallback().onSafe();
                } else {
                    item.getCallback().onUnsafe();
                }
            }
        }
    }

    public void addSafeChangeCallback(int tag, SafeChangeCallback callback) {
        synchronized (lock) {
            String key = "tag-" + tag;
            callbacks.add(new SafeChangeEntry(this, key, callback));
        }
    }

    /**
     * Removes only the first entry whose callback is the same object. If the callback was
     * registered under several tags, the rest stay, and HashSet order decides which entry goes.
     */
    public void removeSafeChangeCallback(SafeChangeCallback callback) {
        synchronized (lock) {
            Iterator its = callbacks.iterator();
            SafeChangeEntry item;
            while (its.hasNext()) {
                item = (SafeChangeEntry) its.next();
                if (item.getCallback() == callback) {
                    // The set is changed directly rather than through the iterator. The break
                    // right after stops the iterator from being used again.
                    callbacks.remove(item);
                    break;
                }
            }
        }
    }
}
