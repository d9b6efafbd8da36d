/*
 * Computes the straight-line distance between two points and a point's angle in degrees from
 * atan2.
 */
package com.sellenex.util;

public class MathUtil {
	
	public static double distance(double x1, double y1, double x2, double y2) {
		return Math.sqrt((Math.abs(x1 - x2) * Math.abs(x1 - x2)+ (Math.abs(y1 - y2) * Math.abs(y1 - y2))));
	}

	/**
	 * 把坐标为（a,b）的点转换成度数
	 */
	public static double pointTotoDegrees(double a, double b) {
		// Here a is passed as y, so (1, 0) gives 90 degrees.
		double degrees = Math.toDegrees(Math.atan2(a, b));
		return degrees;
	}

}
