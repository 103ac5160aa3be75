/*
 * Pairs a target platform with a Bundle of share parameters, assembled through Builder. getParams
 * hands out the live Bundle, so a change by one caller is seen by every later reader.
 */
package com.tuya.share.core.model;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

public final class ShareInfo {
  SharePlatform platform;
  Bundle params;

  private ShareInfo(SharePlatform platform, Bundle params) {
    this.platform = platform;
    this.params = params;
  }

  public SharePlatform getPlatform() {
    return platform;
  }

  public Bundle getParams() {
    return params;
  }

  public static final class Builder {
    private final SharePlatform platform;
    private final Bundle params;

    public Builder(SharePlatform platform) {
      this.platform = platform;
      this.params = new Bundle();
    }

    /**
     * Null or empty keys and values are skipped silently, so optional strings can be passed
     * unchecked.
     */
    public Builder addParam(String key, String value) {
      if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
        this.params.putString(key, value);
      }
      return this;
    }

    /**
     * An int is stored whenever the key is non-empty, including the value 0.
     */
    public Builder addParam(String key, int value) {
      if (!TextUtils.isEmpty(key)) {
        this.params.putInt(key, value);
      }
      return this;
    }

    public Builder addParam(String key, ArrayList<String> values) {
      if (!TextUtils.isEmpty(key) && (values != null) && !values.isEmpty()) {
        this.params.putStringArrayList(key, values);
      }
      return this;
    }

    /**
     * The Builder's own Bundle is passed, not copied: calling create twice gives two ShareInfo
     * objects on one Bundle, and later addParam calls change both.
     */
    public ShareInfo create() {
      return new ShareInfo(platform, params);
    }
  }
}
