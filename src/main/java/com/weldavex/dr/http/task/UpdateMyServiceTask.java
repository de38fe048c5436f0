/*
 * Builds UpdateService parameters for the Constants user: four fee strings, a detail text, an
 * available number and an empty remarks entry.
 */
package com.weldavex.dr.http.task;

import com.weldavex.Constants;
import com.weldavex.dr.http.BaseHttpTask;

public class UpdateMyServiceTask extends BaseHttpTask {
	public UpdateMyServiceTask(int available,String oneMonthFee,String threeMonthFee,String sixMonthFee,String twelveMonthFee,String serviceDetail) {
		 
		mParams.put("APINAME", "UpdateService");
		mParams.put("userid", Constants.getUserBean().getUser_id());
		
		// Each fee key ends with its month count; for example, threeMonthFee goes under
		// serviceFee_3.
		mParams.put("serviceFee_1",oneMonthFee);
		mParams.put("serviceFee_3",threeMonthFee);
		mParams.put("serviceFee_6",sixMonthFee);
		mParams.put("serviceFee_12",twelveMonthFee);
		mParams.put("serviceDetail",serviceDetail);
		// available is turned into a decimal string, so 1 becomes "1".
		mParams.put("available", available+"");
		mParams.put("remarks", "");
	}
}
