/*
 * Keeps app-wide static references to activities so they can be finished together. exitClient
 * finishes every non-null entry in activityList, then asks ActivityManager to restart the package,
 * then ends the process with System.exit(0).
 */
package com.jallara.recovery;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import elraRen.UIutils.tabHost.view.UITabTemplateActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityReference {
	
	/**
	 * Shared by all callers. Nothing in this class adds or removes entries, so an activity stays
	 * in the list after it is finished.
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();
	public static MainActivity  mainActivity;
	public static UITabTemplateActivity tabActivity;
	
	
	public static void finishActivityList(){
		for (Activity activity : activityList) {
			activity.finish();
		}
	}
	
	public void finishExceptTabActivity(){
		for (Activity activity : activityList) {
			if (activity !=null && !(activity instanceof UITabTemplateActivity)) {
				activity.finish();
			}
		}
	}
	
	/**
	 * 退出 APP Activity
	 * @param ctx
	 */
	public static void exitClient(Context ctx) {
		
		for(int i=0; i<activityList.size(); i++){
			if(null != activityList.get(i)){
				activityList.get(i).finish();
			}
		}
		
		ActivityManager activityMgr= (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		activityMgr.restartPackage(ctx.getPackageName());
		System.exit(0);
	}
}
