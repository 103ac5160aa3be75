/*
 * Builds 8-digit title ids from a random number and the clock.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils;

import java.util.Random;

public class Utils {

    private static Random random=new Random();

    /**
     * A random value from 0 to 998 is padded to three digits, then the clock's last five
     * millisecond digits are appended; for example, 7 and ...12345 give "00712345".
     */
    public static String generateTitleId() {
        String randomStr=String.valueOf(random.nextInt(999));
        int sub=3-randomStr.length();
        if (sub>0){
            for (int i = 0; i < sub; i++) {
                randomStr="0"+randomStr;
            }
        }
        String timeStr=String.valueOf(System.currentTimeMillis());
        timeStr=timeStr.substring(timeStr.length()-5);
        return randomStr+timeStr;
    }


}
