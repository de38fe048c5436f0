/*
 * Holds app-wide string and integer codes and stores the signed-in user records in private
 * SharedPreferences. saveUserBean and savePatientUserBean turn a UserInfo or UserBean into bytes
 * with Java object serialization, Base64-encode them, and store the text under "person" or
 * "patient" in the "base64" file. getUserBean and getPatientUserBean reverse those steps. The
 * patient id is kept separately as a plain string in the "userid" file. Every method reaches
 * preferences through DrApplication.getmInstance(), so the application object must exist before
 * any of them is called.
 */
package com.weldavex;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Base64;

import com.weldavex.dr.app.DrApplication;
import com.weldavex.dr.modle.UserInfo;
import com.weldavex.dr.modle.patient.UserBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Constants {
    public static final String APPKEY = "YOUR_APP_KEY";

	public static final String FOOD_TYPE = "food";
	public static final String MERDIAN_TYPE = "meridian";
	public static final String SPORTS_TYPE ="recipe";
	public static final String NOTICE_TYPE="motto";
	public static final String NETERROR = "网络已断开，请检查网络设置";
	
	/**
	 * The integer codes below are all distinct, so one int can tell any of them apart. A new code
	 * needs a number that is not already used here.
	 */
	public static final int DATA_ERROR=9;
	
	public static final int HTTP_PARSE_ERROR=11;
	public static final int HTTP_OK=12;
	public static final int HTTP_ERROR_NET = 13;
	public static final int HTTP_NO_DATA=99;
	
	public static final int VIDEO=20;
	public static final int HEALTH_MOVE=22;
	public static final int HEALTH_COMMENT=26;
	
	public static final int HEALTH_NOTICE=29;
	public static final int HEALTH_MERIDIANLIST=30;
	
	public static final int APINAME_MERIDIAN=31;
	public static final int APINAME_MERIDIANINFO=32;
	public static final int	SURVEY=36;
	public static final int	DEL=37;
	public static final int Doctor_List=38;
	public static final int Doctor_Detail=39;
	public static final int Doctor_Article=40;
	public static final int MYDOCTOR= 41;
	public static final int SENDMESSAGE=42;
	public static final int ADDCOMMENT=43;
	public static final int MYFRIENDS = 44;
	public static final int ADDFRIENDS =45;
	public static final int AUTORECIPE = 46;
	public static final int HASPAYED = 47;
	public static final int FOODLIST = 48;
	public static final int FOODDERAIL = 49;
	public static final int PAY = 50;
	public static final int PAYSUCCESS = 51;
	public static final int UPDATE = 52;
	public static final int FRIENDDETAIL = 53;
	public static final int DELETE = 54;
	
	/**
	 * Serializes the user and overwrites the "person" entry. UserInfo must be Serializable. If it
	 * is not, writeObject throws an IOException, which is printed, and nothing is stored. commit()
	 * writes to disk before returning, and its boolean result is ignored.
	 */
	public static void saveUserBean(UserInfo mUserInfo){
		SharedPreferences mSharedPreferences = DrApplication.getmInstance().getSharedPreferences("base64", Activity.MODE_PRIVATE);
		ByteArrayOutputStream baos;
		try {
			baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream( baos);
			oos.writeObject(mUserInfo);
			String personBase64 = new String(Base64.encode(baos.toByteArray(),
					Base64.DEFAULT));
			
			SharedPreferences.Editor editor = mSharedPreferences.edit();
			editor.putString("person", personBase64);
			editor.commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Follows the same steps as saveUserBean but uses the "patient" key in the same file, so the
	 * two records never overwrite each other.
	 */
	public static void savePatientUserBean(UserBean mUserInfo){
		SharedPreferences mSharedPreferences = DrApplication.getmInstance().getSharedPreferences("base64", Activity.MODE_PRIVATE);
		ByteArrayOutputStream baos;
		try {
			baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream( baos);
			oos.writeObject(mUserInfo);
			String personBase64 = new String(Base64.encode(baos.toByteArray(),
					Base64.DEFAULT));
			
			SharedPreferences.Editor editor = mSharedPreferences.edit();
			editor.putString("patient", personBase64);
			editor.commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores the id as given in the separate "userid" file, using a synchronous commit.
	 */
	public static void savePatientId(String id){
		SharedPreferences sp = DrApplication.getmInstance().getSharedPreferences("userid", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("userid", id);
		editor.commit();
	}
	
	/**
	 * Returns "0" when no id has been saved, so callers always get a string and never null from
	 * this method.
	 */
	public static String getPatientId(){
		SharedPreferences mSharedPreferences = DrApplication.getmInstance().getSharedPreferences("userid", Activity.MODE_PRIVATE);
		return mSharedPreferences.getString("userid", "0");
	}
	
	/**
	 * Reads back what savePatientUserBean stored. Any failure while decoding, reading the stream
	 * or casting to UserBean is caught and printed, and the method then returns null, so callers
	 * must handle null.
	 */
	public static UserBean getPatientUserBean(){
		UserBean mUserInfo = null;
		try {
			SharedPreferences mSharedPreferences = DrApplication.getmInstance().getSharedPreferences("base64", Activity.MODE_PRIVATE);
			byte[] base64 = Base64.decode(mSharedPreferences.getString("patient", ""), Base64.DEFAULT);
			ByteArrayInputStream bais = new ByteArrayInputStream(base64);
			ObjectInputStream ois = new ObjectInputStream(bais);
			mUserInfo = (UserBean) ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mUserInfo;
	}
	
	/**
	 * Works like getPatientUserBean but reads the "person" entry. It returns null on any failure,
	 * which MainActivity checks before filling its header.
	 */
	public static UserInfo getUserBean(){
		UserInfo mUserInfo = null;
		try {
			SharedPreferences mSharedPreferences = DrApplication.getmInstance().getSharedPreferences("base64", Activity.MODE_PRIVATE);
			byte[] base64 = Base64.decode(mSharedPreferences.getString("person", ""), Base64.DEFAULT);
			ByteArrayInputStream bais = new ByteArrayInputStream(base64);
			ObjectInputStream ois = new ObjectInputStream(bais);
			mUserInfo = (UserInfo) ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mUserInfo;
	}
	
}
