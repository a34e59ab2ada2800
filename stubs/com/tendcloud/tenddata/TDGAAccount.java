/* Replacement for TalkingData's player account: records the call (see TalkingDataGA). */
package com.tendcloud.tenddata;

public class TDGAAccount {
	public static void setAccount(String accountId) {
		TalkingDataGA.record("setAccount " + accountId);
	}
}
