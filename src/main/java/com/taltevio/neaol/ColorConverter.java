/*
 * Formats an int color as a #AARRGGBB hex string. convertColora forces full opacity and gives
 * lowercase digits, while convertColor keeps the low 24 RGB bits in uppercase and derives alpha
 * from a 0 to 1 fraction.
 */
package com.taltevio.neaol;

public class ColorConverter {
    public static String convertColora(int color) {
        // 提取 RGB 值
        String hexString = Integer.toHexString(color | 0xff000000);
        // Setting the top byte makes toHexString return 8 digits, so dropping the first two leaves
        // exactly six.
        hexString = hexString.substring(2);// 丢弃alpha通道
        while(hexString.length()<6){
        	hexString = "0"+hexString;
        }
        hexString = "#"+"FF"+hexString;
        return hexString;
    }
	public static String convertColor(int color,double alphaD) {
        // 提取 RGB 值
		color &=0x00ffffff;
        String hexString = Integer.toHexString(color);
        while(hexString.length()<6){
        	hexString = "0"+hexString;
        }
        hexString = hexString.toUpperCase();
        // 计算透明度（Alpha 通道）
        int alpha = (int) (alphaD * 255);// 将 0~1 转换成 00 到 FF
        String alphaString = Integer.toHexString(alpha);
        alphaString = alphaString.toUpperCase();
        if(alphaString.length()<2){
        	alphaString = "0"+alphaString;
        }
		return "#"+alphaString+hexString;
	}
   
}
