/*
 * Registers the current account's alias and one user-type tag with the push service.
 * updateAliasAndTags reads the stored account info and maps VIP status 0, 1 and 2 to "free", "try"
 * and "vip"; with no account the tag is "free" and the alias null. It rebuilds the shared tag set
 * and passes both to the push service with a callback that only logs the answer. The class is a
 * lazily created singleton that keeps the Context of the first call.
 */
package com.meldero.callrecorder.tools;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.module.impl.PncAccountInfo;

import java.util.HashSet;
import java.util.Set;

public class UserAliasAndTagSetter extends CGUtil
{
  private static UserAliasAndTagSetter instance;
  public final String tag = UserAliasAndTagSetter.class.getSimpleName();
  private Context context;
  /**
   * The set is kept across calls and cleared before new tags are added, so only the latest tags
   * are sent.
   */
  private Set tags;

  private UserAliasAndTagSetter(Context paramContext)
  {
    this.context = paramContext;
  }

  /**
   * Returns the field itself, not a copy, so a set passed to the push library earlier is emptied
   * and refilled by the next call. Duplicate arguments collapse into one tag.
   */
  private Set addTags(String... paramArrayOfString)
  {
    if (this.tags == null)
      this.tags = new HashSet();
    else
      this.tags.clear();
    int i = paramArrayOfString.length;
    for (int j = 0; j < i; j++)
    {
      String str = paramArrayOfString[j];
      this.tags.add(str);
    }
    return this.tags;
  }

  /**
   * Synchronized so concurrent first calls build a single instance; the Context passed on later
   * calls is ignored.
   */
  public static synchronized UserAliasAndTagSetter getInstance(Context paramContext)
  {
    if (instance == null)
      instance = new UserAliasAndTagSetter(paramContext);
    return instance;
  }

  public void updateAliasAndTags()
  {
    PncAccountInfo localPncAccountInfo = AppDelegate.getInstance().getSharedPreference().getAccountInfo();
    String str1;
    String str2;
    if (localPncAccountInfo == null)
    {
      str1 = "free";
      str2 = null;
    }
    else
    {
      str2 = localPncAccountInfo.getAlias();
      // Any status outside 0 to 2 throws before the push call, so neither alias nor tags are sent.
      switch (localPncAccountInfo.getVipInfo().getStatus())
      {
      case 0:
        str1 = "free";
        break;
      case 1:
        str1 = "try";
        break;
      case 2:
        str1 = "vip";
        break;
      default:
        throw new RuntimeException("Unknown user type");
      }
    }
    // The alias is null when no account is stored.
    JPushInterface.setAliasAndTags(this.context, str2, addTags(new String[] { str1 }), new AliasAndTagCallback(this));
  }

  /** Logs what the push service answered. */
  static class AliasAndTagCallback implements TagAliasCallback
  {
    private final UserAliasAndTagSetter setter;

    AliasAndTagCallback(UserAliasAndTagSetter setter)
    {
      this.setter = setter;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags)
    {
      // Only logs the result code, alias and tags; a nonzero code is not retried.
      Log.d(setter.tag, "alias and tags set: code " + code + ", alias " + alias + ", tags " + tags);
    }
  }
}
