/*
 * Formats counts, byte sizes and strings for display, tests strings for blankness, and fills an
 * emoticon text view from HTML with optional link detection. withIndexSuffix relies on isBlank;
 * the other methods stand alone.
 */
package com.qq.tpai.util;

import android.text.Html;
import android.text.util.Linkify;
import android.view.View;

import com.qq.tpai.AppConfig;
import com.qq.tpai.R;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.extensions.widget.EmoniconTextView;

import java.util.regex.Pattern;

@SuppressWarnings("UnusedDeclaration")
public class StringUtils {
    /**
     * Negative counts become 0 and counts below 1000 are shown as they are. Larger counts are
     * divided by 1000 or 10000 and cut, not rounded, to one decimal: 1999 gives "1.999" and then
     * "1.9k", and 12345 gives "1.2345" and then "1.2w".
     */
    public static String formatCount(int count) {
        if (count < 0) {
            count = 0;
        }
        String result;
        if (count < 1000) {
            result = String.valueOf(count);
        } else if (count < 10000) {
            result = String.valueOf(count / (float) 1000);
            result = result.substring(0, result.indexOf(".") + 2) + "k";
        } else {
            result = String.valueOf(count / (float) 10000);
            result = result.substring(0, result.indexOf(".") + 2) + "w";
        }
        return result;
    }

    /**
     * Uses 1024-based units with integer division, so 1536 gives "1KB" and 1048575 gives "1023KB";
     * a negative size matches no branch and returns "".
     */
    public static String formatFileSize(long l) {
        String str = l + "";
        long l2 = 0;
        String size = "";
        if (l >= 0 && l < 1024) {
            size = str + "B";
        } else if (l >= 1024 && l < 1048576) {
            l2 = l / 1024;
            size = Long.toString(l2) + "KB";
        } else if (l >= 1048576 && l < 1073741824) {
            l2 = l / 1048576;
            size = Long.toString(l2) + "MB";
        } else if (l >= 1073741824) {
            l2 = l / 1073741824;
            size = Long.toString(l2) + "GB";
        }
        return size;
    }

    /**
     * Removes entities such as "&amp;", then tags, then every remaining '(', ')', '/', '<' and
     * '>', so "a (b)" becomes "a b".
     */
    public static String stripHtml(String str) {
        return !(str == null || str.length() == 0) ? str.replaceAll("\\&[a-zA-Z]{1,10};", "").replaceAll("<[^>]*>", "").replaceAll("[(/>)<]", "")
                : "";
    }

    /**
     * Cuts the string to maxLength characters and appends "...", so ("abcdef", 3) gives "abc...".
     * A maxLength below 1, or one not shorter than the string, leaves it unchanged.
     */
    public static String truncate(String str, int maxLength) {
        String result = str;
        if (str == null || str.length() == 0) {
            result = "";
        } else {
            if (maxLength >= 1 && maxLength < str.length()) {
                result = str.substring(0, maxLength) + "...";
            }
        }
        return result;
    }

    /**
     * Pads single hex digits with a zero, so each byte yields exactly two lowercase digits: {0x0A,
     * 0xFF} gives "0aff".
     */
    public static String toHex(byte[] input) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < input.length; i++) {
            if (Integer.toHexString(0xFF & input[i]).length() == 1) {
                result.append("0").append(Integer.toHexString(0xFF & input[i]));
            } else {
                result.append(Integer.toHexString(0xFF & input[i]));
            }
        }
        return result.toString();
    }

    public static void setHtmlText(EmoniconTextView textView, String text, boolean linkify) {
        if (text == null || text.length() == 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setEmoniconText(Html.fromHtml(text));
            if (linkify) {
                // The resource string is the scheme Linkify uses when it builds each matched http
                // or https link.
                Linkify.addLinks(textView,
                                 Pattern.compile("(?i)(https?:\\/\\/([_\\-a-zA-Z0-9]+\\.)*[a-zA-Z0-9]+\\-?[A-Za-z0-9]?\\.[A-Za-z]{2,}(\\/[0-9A-Za-z\\_\\!#\\$%&\\(\\)\\*\\+,\\-\\.\\/\\:;=\\?~]*\\/?)*\\/?)"),
                                 TpaiApplication.self().getString(R.string.scheme_start));
            }
        }
    }

    /**
     * Blank input returns null, and only URLs containing the API host are changed. The index goes
     * before the last dot when the URL has no underscore or contains "_s", so ".../a.jpg" with 2
     * gives ".../a_2.jpg" and ".../a_s.jpg" gives ".../a_s_2.jpg".
     */
    public static String withIndexSuffix(String imgUrl, int index) {
        String result = imgUrl;
        if (StringUtils.isBlank(result)) {
            result = null;
        } else if (result.contains(AppConfig.getApiHost())) {
            if (!result.contains("_") || result.contains("_s")) {
                int dollarPos = result.lastIndexOf(".");
                result = new StringBuilder().append(result.substring(0, dollarPos)).append("_").append(index).append(result.substring(dollarPos))
                                            .toString();
            }
        }
        return result;
    }

    /**
     * trim drops every character up to U+0020, so this method and isBlank can disagree on other
     * whitespace characters.
     */
    public static boolean isNullOrEmpty(final String str) {
        return str == null || str.trim().length() == 0;
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static boolean isBlank(String str) {
        boolean result = true;
        if (str == null) {
            result = true;
        } else {
            int length;
            if ((length = str.length()) == 0) {
                result = true;
            } else {
                for (int i = 0; i < length; i++) {
                    if (!Character.isWhitespace(str.charAt(i))) {
                        result = false;
                        break;
                    }
                }
            }
        }
        return result;
    }
}
