/*
 * Splits a key=value&key=value string into a HashMap in one pass, and converts dip to pixels.
 */
package com.mellario.pay;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 把 paramSign=&paramName=111&cpParam=null 等形式的参数字符串转换成键值对
 * 
 */
public class ParamConverter {

    private static Logger LOG = Logger.create("[SkyPayConverter]");

    /**
     * 将 key=value&key=value 形式的参数字符串变成参数键值对，
     * 值为"null"时存为空串，重名参数的值用逗号拼接
     * 
     * @param paramStr
     *            参数字符串
     * 
     * @return 参数键值对，参数字符串为空时返回null
     */
    public static Map<String, String> parseParams(String paramStr) {
        if (null == paramStr || paramStr.length() == 0) {
            return null;
        }

        Map<String, String> paramMap = new HashMap<String, String>();
        int index = 0;
        int separatorIndex;
        // Each pass cuts the text up to the next & or the end; a trailing & adds one empty
        // segment, which is skipped for lacking '='.
        do {
            separatorIndex = paramStr.indexOf("&", index);
            if (-1 == separatorIndex) {
                separatorIndex = paramStr.length();
            }
            String aParam = paramStr.substring(index, separatorIndex);
            index = separatorIndex + 1;
            int equIndex = aParam.indexOf("=");
            if (-1 != equIndex) {
                // Only the first '=' splits, so a=b=c stores b=c; the name is trimmed, the value
                // is not.
                String paramName = aParam.substring(0, equIndex).trim();
                String paramValue = aParam.substring(equIndex + 1);
                // 有可能出现重名参数，将他们拼起来
                String value = paramMap.get(paramName);
                if (value == null) {
                    // The null-to-empty rule applies only to a first occurrence: a=null&a=x gives
                    // ,x and a=1&a=null gives 1,null.
                    paramMap.put(paramName, "null".equals(paramValue) ? ""
                            : paramValue);
                } else {
                    paramMap.put(paramName, value + "," + paramValue);
                }
            }
        } while (separatorIndex < paramStr.length());

        return paramMap;
    }

    public static int dipToPx(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;

        // Adding 0.5 before truncating rounds to nearest for positive input: 3 dip at density 1.5
        // is 4.5, giving 5.
        return (int) (dip * scale + 0.5f);
    }
}
