package com.meldero.data.access;

/**
 * Pushed messages in tbl_msg.
 */
public interface MessageDataSource extends EntityDataSource {
}
