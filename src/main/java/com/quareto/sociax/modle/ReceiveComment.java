/*
 * Wraps a received comment, adding the commenting user's details to the fields the parent class
 * parses. When the JSON has a "user_info" object, the constructor builds a ModelUser from it and
 * also keeps its raw JSON text; otherwise both stay null.
 */
package com.quareto.sociax.modle;

import com.quareto.sociax.t4.model.ModelUser;
import com.quareto.sociax.thinksnsbase.exception.DataInvalidException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收的评论
 */

public class ReceiveComment extends Comment {
	private ModelUser user;
	private String jsonUser;
	private String uname;
	private String name;

	public String getJsonUser() {
		return jsonUser;
	}
	
	public ReceiveComment() {
		super();
	}
	
	public void setJsonUser(String jsonUser) {
		this.jsonUser = jsonUser;
	}

	public ReceiveComment(JSONObject data) throws DataInvalidException {
		super(data);
		
		try {
			// A missing "user_info" is not an error; only a malformed one fails, as
			// DataInvalidException.
			if (data.has("user_info")) {
				setUser(new ModelUser(data.getJSONObject("user_info")));
				setJsonUser(data.getJSONObject("user_info").toString());
			}
		} catch (JSONException e) {
			throw new DataInvalidException();
		}
		
	}
	
	public ModelUser getUser() {
		return user;
	}
	
	public void setUser(ModelUser user) {
		this.user = user;
	}
	public String getUname() {
		// Falls back to name when uname is all digits, including an empty uname; e.g. uname
		// "10023" returns name, uname "lee" returns "lee".
		return isNumeric(uname)?name:uname;
	}
	public static boolean isNumeric(String str){
		// The pattern is compiled on every call, and matches() must cover the whole string.
		Pattern pattern = Pattern.compile("[0-9]*"); 
		 Matcher isNum = pattern.matcher(str);
		if( !isNum.matches() ){
		return false; 
		} 
		return true; 
		}
	
	public void setUname(String uname) {
		this.uname = uname;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
}
