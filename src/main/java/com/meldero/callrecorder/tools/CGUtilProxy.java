/*
 * Adds input validators to CGUtil: 11-digit numbers starting with 13, 15, 17 or 18, email syntax
 * through the platform's EMAIL_ADDRESS pattern, and codes of exactly six digits.
 */
package com.meldero.callrecorder.tools;

import java.util.regex.Pattern;

public class CGUtilProxy extends CGUtil
{
  public static final boolean isMobileNumber(String paramString)
  {
    // The ^ and $ anchors make find() act as a full match.
    return Pattern.compile("^(1(3|5|7|8)\\d{9})$").matcher(paramString).find();
  }

  public static final boolean isValidEmail(String paramString)
  {
    return android.util.Patterns.EMAIL_ADDRESS.matcher(paramString).matches();
  }

  public static final boolean isSixDigitCode(String paramString)
  {
    return Pattern.compile("^\\d{6}$").matcher(paramString).find();
  }
}
