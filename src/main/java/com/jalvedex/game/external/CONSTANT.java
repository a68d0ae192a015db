/*
 * Carrier and payment codes compared against PhoneInfo.getMobileOperator results.
 */
package com.jalvedex.game.external;

public class CONSTANT {
	public static final int CHINAMOBILE = 1;
	public static final int CHINAUNICOM = 2;
	public static final int CHINATELECOM = 3;
	public static final int ALIPAY = 4;
}
