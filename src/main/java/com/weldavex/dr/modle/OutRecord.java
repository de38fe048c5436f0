/*
 * Carries one record of seven String fields (channel, bank, account name and number, money, check
 * time, checked) with plain accessors that store values unchanged, so money and checkTime keep
 * whatever text the caller set.
 */
package com.weldavex.dr.modle;

public class OutRecord {
	private String channel;
	private String bank;
	private String accountName;
	private String accountNo;
	private String money;
	private String checkTime;
	private String checked;

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getAccountNo() {
		return accountNo;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getCheckTime() {
		return checkTime;
	}

	public void setCheckTime(String checkTime) {
		this.checkTime = checkTime;
	}

	public String getChecked() {
		return checked;
	}

	public void setChecked(String checked) {
		this.checked = checked;
	}

	/**
	 * Joins six fields with single spaces and leaves out checked; unset fields print as "null",
	 * e.g. with only bank set to "X" the result is "null X null null null null".
	 */
	@Override
	public String toString() {
		return channel + " " + bank + " " + accountName + " " + accountNo + " " + money + " " + checkTime;
	}
}
