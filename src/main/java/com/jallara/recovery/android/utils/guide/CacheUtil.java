/*
 * Keeps the currently selected guidance and subject across app restarts by storing each as a
 * fastjson string under its own preferences key and parsing it back on read.
 */
package com.jallara.recovery.android.utils.guide;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.objsp.framework.utils.PreferencesUtils;
import com.objsp.framework.utils.StringUtils;
import com.jallara.recovery.android.entity.SearchEntity;
import com.jallara.recovery.android.entity.guide.GuidanceClassVO;

public class CacheUtil {
	
	private static final String CURRENT_GUIDANCE_SP = "CURRENT_GUIDANCE_SP";

	private static final String CURRENT_SUBJECT_SP = "CURRENT_SUBJECT_SP";

	public static GuidanceClassVO getGuidance(Context context) {
		String string = PreferencesUtils.getString(context, CURRENT_GUIDANCE_SP);
		// An empty or absent stored string yields null, so callers must handle the case where
		// nothing has been saved yet.
		return StringUtils.isEmpty(string) ? null : JSON.parseObject(string, GuidanceClassVO.class);
	}

	/**
	 * Overwrites any guidance saved earlier under the same key.
	 */
	public static void saveGuidance(Context context, GuidanceClassVO g) {
		String str = JSON.toJSONString(g);
		PreferencesUtils.putString(context, CURRENT_GUIDANCE_SP, str);
	}
	
	public static SearchEntity getSubject(Context context) {
		String string = PreferencesUtils.getString(context, CURRENT_SUBJECT_SP);
		return StringUtils.isEmpty(string) ? null : JSON.parseObject(string, SearchEntity.class);
	}

	public static void saveSubject(Context context, SearchEntity se) {
		String str = JSON.toJSONString(se);
		PreferencesUtils.putString(context, CURRENT_SUBJECT_SP, str);
	}
}
