package com.jalvedex.amazon;

import android.net.Uri;
import android.util.Log;

import com.amazon.inapp.purchasing.Item;
import com.jalvedex.utils.IOUtils;
import com.jalvedex.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Purchase fields for verification. Only the copy constructor sets encodeUrl, so an instance made
 * with the no-arg constructor returns null from getURL().
 */
public class AmazonIAPData {

	
	//vars and setters/getters for vars	
	private String requestID;
	private int userID;
	private String token;
	private String sku;
	private String appID;
	private String amz_userID;
	private Item.ItemType itemType;
	
	private String encodeUrl;

	public AmazonIAPData() {
	}

	public void setRequestID(String requestID) {
		this.requestID = requestID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setSKU(String sku) {
		this.sku = sku;
	}

	public void setAppid(String appID) {
		this.appID = appID;
	}

	public void setAmz_userID(String amz_userID) {
		this.amz_userID = amz_userID;
	}


	public void setItemType(Item.ItemType itemType) {
		this.itemType = itemType;
	}

	public String getRequestID() {
		return requestID;
	}

	public int getUserID() {
		return userID;
	}

	public String getToken() {
		return token;
	}

	public String getSKU() {
		return sku;
	}

	public String getAppID() {
		return appID;
	}

	public String getAmz_userID() {
		return amz_userID;
	}

	public Item.ItemType getItemType() {
		return itemType;
	}

	/**
	 * Copies every field and builds the verification URL in this form: PPY_AMAZON_VERIFY_HOST +
	 * "secret/amazonIapValidate?data=" + the percent-encoded, encrypted JSON. The path is appended
	 * directly, so the host value must end with '/'. If a JSONException occurs, encodeUrl stays
	 * null.
	 */
	public AmazonIAPData(AmazonIAPData amazonIAPData) {
		this.requestID = amazonIAPData.getRequestID();
		this.userID = amazonIAPData.getUserID();
		this.token = amazonIAPData.getToken();
		this.sku = amazonIAPData.getSKU();
		this.appID = amazonIAPData.getAppID();
		this.amz_userID = amazonIAPData.getAmz_userID();
		this.itemType = amazonIAPData.getItemType();
	
		JSONStringer js = new JSONStringer();
		try {
			js.object();
			js.key("requestid").value(amazonIAPData.requestID);
			js.key("userid").value(amazonIAPData.userID);
			js.key("token").value(amazonIAPData.token);
			js.key("sku").value(amazonIAPData.sku);
			js.key("appid").value(amazonIAPData.appID);
			js.key("amz_userid").value(amazonIAPData.amz_userID);
			js.key("itemType").value(amazonIAPData.itemType);
			js.endObject();
			// Uri.encode keeps characters from the encrypted output from breaking the query
			// string.
			String data = Uri.encode(IOUtils.encrypt(js.toString()));
			LogUtils.w("data = %s", data);
			encodeUrl = new StringBuilder(String.valueOf(AmazonConfig.PPY_AMAZON_VERIFY_HOST)).append("secret/amazonIapValidate?data=").append(data).toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public String getURL() {
		Log.i("amazon-encodeURL", "" + encodeUrl);
		return encodeUrl;
	}

}
