/*
 * Static helpers reduce a double array to its minimum, mean or maximum, each in a single pass.
 */
package org.daldenia;

public class Utils {
	
	public static double minimumFromArray(double [] values) {
		// Starting from the first element means an empty array throws
		// ArrayIndexOutOfBoundsException.
		double minimum = values[0];
		for (int k = 1; k < values.length; k++) {
			if (values[k] < minimum) {
				minimum = values[k];
			}
		}
		return minimum;
	}
	public static double averageFromArray(double [] values) {
		double sum = 0;
		for (int k = 0; k < values.length; k++) {
			sum += values[k];
		}
		// An empty array gives 0.0 / 0, which is NaN.
		return sum / values.length;
	}
	public static double maximumFromArray(double [] values) {
		double maximum = values[0];
		for (int k = 1; k < values.length; k++) {
			if (values[k] > maximum) {
				maximum = values[k];
			}
		}
		return maximum;
	}
}
