/*
 * Fills the inherited mParams map with the WithdrawApply API name, the current user's id and the
 * caller's payout details; the constructor does nothing else.
 */
package com.weldavex.dr.http.task;

import com.weldavex.Constants;
import com.weldavex.dr.http.BaseHttpTask;

public class WithDrawApplyTask extends BaseHttpTask {

	/**
	 * 提现
	 * 
	 * @param money
	 * @param bank
	 * @param accountNo
	 * @param accountName
	 * @param channel
	 */
	public WithDrawApplyTask(String money, String bank,
			String accountNo, String accountName,String channel) {
		mParams.put("APINAME", "WithdrawApply");
		// Reads the user at construction time from com.weldavex.Constants, not the xutil_task
		// Constants; if getUserBean() returns null, construction throws NullPointerException.
		mParams.put("userid", Constants.getUserBean().getUser_id());
		mParams.put("money", money + "");
		mParams.put("bank", bank);
		mParams.put("accountNo", accountNo);
		mParams.put("accountName", accountName);
		mParams.put("channel", channel);
	}

}
