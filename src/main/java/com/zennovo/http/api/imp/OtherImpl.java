/*
 * Fetches the update list: posts a null body to Const.UPDATE_URL plus update_list.jsonp, passes
 * the reply through StringUtil.dislodgeJson, logs it, and parses it with Gson into a Version list.
 */
package com.zennovo.http.api.imp;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennovo.http.api.IOther;
import com.zennovo.http.utils.HttpClientUtil;
import com.zennovo.model.Version;
import com.zennovo.util.Const;
import com.zennovo.util.StringUtil;

import java.lang.reflect.Type;
import java.util.List;

public class OtherImpl implements IOther {

	@Override
	public List<Version> VersionUp() {
		Gson gson = new Gson();
		String str = HttpClientUtil.sendHttpPost(
				Const.UPDATE_URL + "update_list.jsonp", null);
		str = StringUtil.dislodgeJson(str);
		if (str != null && str.length() > 0) {
			Log.e("json", str);
		} else {
			Log.e("json", "空空空空空空空空空空空空空空空空空空空空空空空空空空空空空空空空空空");
		}
		Type type = new TypeToken<List<Version>>() {
		}.getType();
		// A null reply string makes Gson return null here, not an empty list, so callers must
		// null-check the result.
		return gson.fromJson(str, type);
	}

}
