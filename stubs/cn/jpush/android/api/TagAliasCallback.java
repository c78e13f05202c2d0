package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the JPush client SDK's cn.jpush.android.api.TagAliasCallback: the answer to
 * JPushInterface.setAliasAndTags; code 0 means the alias and tags were set.
 */
public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
