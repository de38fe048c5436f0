package com.weldavex.dr.http.task;

import com.weldavex.Constants;
import com.weldavex.dr.http.BaseHttpTask;

public class UpdateMyServiceTask extends BaseHttpTask {
	/**
	 * The number in each fee key is the month count of its argument. available is sent as a
	 * decimal string, for example 1 as "1".
	 */
	public UpdateMyServiceTask(int available,String oneMonthFee,String ThreeMonthFee,String SixMonthFee,String serviceFee_12,String serviceDetail) {
		 
		mParams.put("APINAME", "UpdateService");
		mParams.put("userid", Constants.getUserBean().getUser_id());
		
		mParams.put("serviceFee_1",oneMonthFee);
		mParams.put("serviceFee_3",ThreeMonthFee);
		mParams.put("serviceFee_6",SixMonthFee);
		mParams.put("serviceFee_12",serviceFee_12);
		mParams.put("serviceDetail",serviceDetail);
		mParams.put("available", available+"");
		// remarks is always sent empty.
		mParams.put("remarks", "");
	}
}
