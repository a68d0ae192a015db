package com.dorvaren.unicom;

import com.unicom.dcLoader.Utils;

public class PayResultListener implements Utils.UnipayPayResultListener{ 
	@Override
	public void PayResult(String Code, int flag, int money, String des) { 
		// Only flag 1 counts as success. Every other flag is reported as 0, and money is not
		// passed on.
		boolean b = flag == 1;
		IAP.callback(b?1:0, Code, des);
	} 
}
