/*
 * Adds nothing to BaseError; it only gives this error its own type.
 */
package com.meldero.callrecorder.http;

import com.garrezo.lib.common.error.BaseError;

public class CGCloudErrorEx extends BaseError {}
