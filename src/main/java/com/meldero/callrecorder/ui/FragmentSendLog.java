/*
 * Opens diagnostic files through CGFileUtil.openFile: the upload and record logs and a backup
 * database under the external storage root, plus a log at a fixed path. Every action shows the
 * same hint when the file cannot be found.
 */
package com.meldero.callrecorder.ui;

import android.os.Environment;

import com.meldero.callrecorder.tools.CGFileUtil;

import java.io.File;
import java.io.FileNotFoundException;

public class FragmentSendLog extends FragmentBase {
    
    /**
     * The backup database sits in a hidden folder under the external storage root.
     */
    private File getBackupDbFile() {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        return new File(root + "/.IListen/.Backup/.cungov2.db");
    }
    
    private File getLogFile(String filename) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        return new File(root + "/\u01a5\u0175\ufffd\ufffd/Log/" + filename);
    }
    
    void sendUploadLog() {
        try {
            CGFileUtil.openFile(getActivity(), getLogFile("upload.log"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            showHint(2131165727);
        }
    }
    
    void sendRecordLog() {
        try {
            CGFileUtil.openFile(getActivity(), getLogFile("record.log"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            showHint(2131165727);
        }
    }
    
    void sendDatabase() {
        try {
            CGFileUtil.openFile(getActivity(), getBackupDbFile());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            showHint(2131165727);
        }
    }
    
    /**
     * Uses a fixed absolute path instead of the Environment root used by the other actions.
     */
    void sendPncLog() {
        try {
            CGFileUtil.openFile(getActivity(), new File("/mnt/sdcard/pnc.log"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            showHint(2131165727);
        }
    }
}
