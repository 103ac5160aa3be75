/*
 * Validates and extracts alphanumeric invitation codes that may be wrapped in '#' marks, as they
 * appear in copied share text. One check accepts a bare or wrapped code, one pulls the first
 * '#'-delimited code out of longer text, and one strips the marks without validating. The first
 * two share the same alphanumeric pattern check.
 */
package com.tuya.smart.family.share;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InviteCodeFormatHelper {

  private static final String CODE_PREFIX_SUFFIX = "#";

  /**
   * verify string format is correct or not
   *
   * @param code string waiting for check
   * @return result
   */
  public static boolean formatCorrect(String code) {
    if (TextUtils.isEmpty(code)) {
      return false;
    }

    if (code.contains(CODE_PREFIX_SUFFIX)) {
      // For example, "#AB12#" becomes " AB12 " and trims to "AB12", which passes. "AB#12" becomes
      // "AB 12", which fails because the inner space is not a letter or digit.
      code = code.replaceAll(CODE_PREFIX_SUFFIX, " ").trim();
    }

    return InviteCodeContentFormatCorrect(code);
  }

  private static boolean InviteCodeContentFormatCorrect(String code) {
    // The whole string must be one or more ASCII letters or digits.
    String regex = "^[0-9A-Za-z]+$";
    Pattern pattern = Pattern.compile(regex);
    Matcher matcher = pattern.matcher(code);

    return matcher.matches();
  }

  /**
   * 获取邀请码
   *
   * @param content 复制的内容
   * @return 邀请码
   */
  public static String getInvitationCode(String content) {
    if (TextUtils.isEmpty(content)) {
      return null;
    }
    if(content.contains(CODE_PREFIX_SUFFIX)) {
      int codeStartIndex = content.indexOf(CODE_PREFIX_SUFFIX);
      String followContent = content.substring(codeStartIndex + 1);
      if (followContent.contains(CODE_PREFIX_SUFFIX)) {
        int codeEndIndex = followContent.indexOf(CODE_PREFIX_SUFFIX);
        // Only the text between the first '#' and the next one is taken, so "join #AB12# now"
        // gives "AB12". A "##" pair gives index 0 and is rejected, and a missing closing mark or
        // non-alphanumeric content falls through to null.
        if (codeEndIndex > 0) {
          String shareCodeContent = followContent.substring(0, codeEndIndex);
          if (InviteCodeContentFormatCorrect(shareCodeContent)) {
            return shareCodeContent;
          }
        }
      }
    }
    return null;
  }


  /**
   * 获取格式化后的邀请码
   *
   * @param code 需要格式化的邀请码
   * @return 格式化的邀请码
   */
  public static String getFormattedInvitationCode(String code) {
    if (TextUtils.isEmpty(code)) {
      return null;
    }
    // Only a leading '#' is stripped, and the content is not validated. "#AB12#x" gives "AB12",
    // while "#AB12" or "AB12" is returned unchanged.
    if(code.startsWith(CODE_PREFIX_SUFFIX)) {
      String followContent = code.substring(1);
      int codeEndIndex = followContent.indexOf(CODE_PREFIX_SUFFIX);
      if (codeEndIndex > 0) {
        String shareCodeContent = followContent.substring(0, codeEndIndex);
        return shareCodeContent;
      }
    }
    return code;
  }
}
