/*
 * Static helpers for rounding and formatting doubles, turning byte counts into readable sizes,
 * making a dash-free random UUID, and checking whether a string looks like an integer or a decimal
 * number. The methods share no state and do not call one another.
 */
package com.evranex.core.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * App工具类
 */
public class CommonUtil {
	
	/**
	 * 四舍五入，保留r位小数
	 * @param d
	 * @param r
	 * @return
	 */
    public static Double roundDouble(double d, int r){  
        Double f = null;  
        try {  
            double p = Math.pow(10,r);  
            // Rounds half up by adding 0.5 before flooring at the scaled position: d=1.25, r=1
            // gives floor(12.5+0.5)/10 = 1.3, while d=-1.25 gives floor(-12.0)/10 = -1.2.
            f=Math.floor(d * p + 0.5D)/p;
        } catch (Exception e) {
        	e.printStackTrace();
        }  
        return f;  
    }  
	
    /**
     * 乘以10的r次方取整后再除以100
     * @param i
     * @param r
     * @return
     */
	public static double convertDouble(double i, int r) {
		// The divisor is always 100 whatever r is, so i=1.234 gives round(123.4)/100 = 1.23 with
		// r=2, but round(1234)/100 = 12.34 with r=3.
		return   ((double) Math.round(Math.pow(10,r) * i)) / 100; 
	}
   
	/**
	 * 格式化为带千分位、两位小数的字符串
	 * @param f
	 * @return
	 */
	public static String d2StrWith2Dec( double f ){
         DecimalFormat decimalFormat=new DecimalFormat("#,##0.00");
                  return decimalFormat.format(f); 
     }
	
	/**
	 * 格式化为带千分位、decimal位小数的字符串
	 * @param f
	 * @param decimal
	 * @return
	 */
	public static String d2StrWith2Dec( double f, int decimal ){
		// The pattern grows one zero per decimal place, so decimal=3 gives "#,##0.000"; zero or a
		// negative value keeps "#,##0" and prints no fraction digits.
		String credit = "#,##0";
		if(decimal > 0){
			for (int i = 1; i<= decimal; i++) {
				if(i == 1){
					credit+=".";
				}
				credit+="0";
			}
			DecimalFormat decimalFormat=new DecimalFormat(credit);
			return decimalFormat.format(f);
		}
	     DecimalFormat decimalFormat=new DecimalFormat(credit);
        return decimalFormat.format(f);
     }
	
	
	/**
	 * si为true格式是1000的倍数,为false格式是1024的倍数
	 * @param bytes
	 * @param si
	 * @return
	 */
	public static String humanReadableByteCount(long bytes, boolean si) {
	    int unit = si ? 1000 : 1024;
	    if (bytes < unit) return bytes + " B";
	    // The log ratio picks the largest unit not above the value and indexes the prefix string
	    // from one: bytes=1536, si=false gives exp=1, prefix "K", 1536/1024 = "1.5 KB".
	    int exp = (int) (Math.log(bytes) / Math.log(unit));
	    String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1) + "";
	    return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
	}
	
	 /**
     * 产生随机的UUID
     *
     * @return
     */
    public static String genRandomUUID() {
        String s = UUID.randomUUID().toString();
        // The standard UUID text has dashes at indexes 8, 13, 18 and 23; the substrings skip them
        // and leave 32 hex characters.
        return s.substring(0,8)+s.substring(9,13)+s.substring(14,18)+s.substring(19,23)+s.substring(24);
    }
    
    
    
    /**
	 * 判断str是否是整形
	 *
	 * @param str
	 * @return
	 */
	public static boolean isInteger(String str) {
		if (TextUtils.isEmpty(str))
			return false;
		// Allows one optional leading '+' or '-' followed by digits only; length is not limited,
		// so a match may not fit in an int or long.
		Pattern p = Pattern.compile("^[-\\+]?\\d+$");
		return p.matcher(str).matches();
	}

	/**
	 * 判断str是否是浮点数
	 *
	 * @param str
	 * @return
	 */
	public static boolean isDouble(String str) {
		if (TextUtils.isEmpty(str))
			return false;
		// matches() must cover the whole string, so "3" and "-1." pass while ".5" and "+1" fail.
		Pattern p = Pattern.compile("-?\\d+(\\.\\d*)?");
		return p.matcher(str).matches();
	}
	
}
