/*
 * Holds app-wide flags plus the projection and column indices for reading phone contacts. The
 * index constants are positions in PHONES_PROJECTION, so the array and the indices must be
 * reordered together.
 */
package com.evranex.agent.util;

import android.provider.ContactsContract;

public class Constant {
	/**
	 * These flags are public and non-final, so any class can flip them and every reader sees the
	 * shared value.
	 */
	public static boolean BOOLISSHOWCHECKBOX = false;
	
	public static boolean CUSTOMER_FLOG = false;
	
	public static boolean SECONDHOUSEPUBLISH_FLOG = false;
	
	//手机联系人查询列
	public static final String[] PHONES_PROJECTION = new String[] {
		ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
		ContactsContract.CommonDataKinds.Phone.NUMBER,
		ContactsContract.CommonDataKinds.Phone.CONTACT_ID };

	//联系人显示名称
	public static final int PHONES_DISPLAY_NAME_INDEX = 0;

	//电话号码
	public static final int PHONES_NUMBER_INDEX = 1;

	//联系人的ID
	public static final int PHONES_CONTACT_ID_INDEX = 2;

	//联系人ID列名
	public static final String PHONE_CONTACT_ID = ContactsContract.Data.CONTACT_ID;
}
