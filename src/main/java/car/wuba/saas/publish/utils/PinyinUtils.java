/*
 * Turns text into toneless lowercase pinyin, and patches a fixed set of spellings. getPinYin
 * converts each character isChinese accepts and copies the rest, and filterPolyphonicCharacters
 * swaps whole-string matches for alternate spellings.
 */
package car.wuba.saas.publish.utils;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * pinyin utils
 */
public class PinyinUtils {
    public static String getPinYin(String source) {
        char[] mchar = source.toCharArray();
        String[] data = new String[mchar.length];
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        String output = "";
        try {
            // Each accepted character adds its first pinyin reading, so a character with several
            // readings always uses the first; one with no reading adds nothing.
            for (char c : mchar) {
                if (isChinese(c)) {
                    data = PinyinHelper.toHanyuPinyinStringArray(c, format);
                    if (data != null && data.length > 0)
                        output += data[0];
                } else
                    output += Character.toString(c);
            }
        } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
            badHanyuPinyinOutputFormatCombination.printStackTrace();
        }
        return output;
    }

    /**
     * Solute polyphonic characters
     */
    public static String filterPolyphonicCharacters(String cityPinyin) {
        if (TextUtils.equals(cityPinyin, "zuoge")) {
            cityPinyin = "ouge";
        } else if (TextUtils.equals(cityPinyin, "zhongqing")) {
            cityPinyin = "chongqing";
        } else if (TextUtils.equals(cityPinyin, "zhangan")) {
            cityPinyin = "changan";
        } else if (TextUtils.equals(cityPinyin, "zhangcheng")) {
            cityPinyin = "changcheng";
        } else if (TextUtils.equals(cityPinyin, "zhangfeng")) {
            cityPinyin = "changfeng";
        } else if (TextUtils.equals(cityPinyin, "zhangankeche")) {
            cityPinyin = "changankeche";
        } else if (TextUtils.equals(cityPinyin, "zhangankuayue")) {
            cityPinyin = "changankuayue";
        } else if (TextUtils.equals(cityPinyin, "zhanganzhongqi")) {
            cityPinyin = "changanzhongqi";
        } else if (TextUtils.equals(cityPinyin, "zhangzheng")) {
            cityPinyin = "changzheng";
        }
        return cityPinyin;
    }

    /**
     * Check whether it is a Chinese character
     */
    public static boolean isChinese(char c) {
        // Since a char is at most 65535, every char from 19968 upward passes.
        if (c >= 19968 && c <= 171941) {
            return true;
        } else {
            return false;
        }
    }
}
