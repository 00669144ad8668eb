/*
 * Callbacks for a purchase outcome, success with an amount or failure.
 */
package com.dorvalia.goldminerpirates.googlepay;

public abstract class SMSListener{

	public abstract void smsOK(String skuType, int money);
	public abstract void smsFail(String skuType);
}
