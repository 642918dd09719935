/*
 * Holds app-wide values as static fields: request and result codes, order status labels, network
 * error messages, storage paths, database settings and notification ids. Most are final constants,
 * but USER_NAME, CURREN_FRAG and ALIPAY_NAME are mutable statics, so a change made anywhere is
 * seen by every reader in the process.
 */
package com.jallara.recovery.android.utils;

/**
 * 常量定义
 * 
 */
public class Constants {

	/**
	 * Not final, so the value can be replaced at runtime and the new value is shared process-wide.
	 */
	public static String USER_NAME = "默认名";
	public static int CURREN_FRAG = 0;

	// 包名
	public static final String XML_NAME = "com.jallara.recovery";

	// 支付
	public static final int RQF_PAY = 19;
	// 支付回调
	public static final int FROM_PAY_SUCCESS = 8;
	// 控制升级
	public static final int TODOC = 261;

	public static final int FROM_OrderConfirm_Meet = 100;
	public static final int FROM_OrderConfirm_PaySucess = 101;

	// 预约状态
	/* 申请中 */
	public static final String INITIATED = "待付款";
	/* 初始化 */
	public static final String NOTSTART = "NOTSTART";

	/**
	 * NOTSTART, START, CLOSED and EXPIRED hold their English names, while the other status values
	 * hold Chinese display text, so a string compared against them must use the matching form.
	 */
	public static final String START = "START";
	/* 申请成功 */
	public static final String PAID = "进行中";
	/* 申请失败 */
	public static final String CANCELED = "预约失败";
	/* 完成 */
	public static final String CLOSED = "CLOSED";
    /*已预约*/
	public static final String PAIDD = "已预约";
	/* 已评价 */
	public static final String COMPLETED = "已评价";
	/*待评价*/
	public static final String FULFILLED = "待评价";
	/* 待确认 */
	public static final String APPLYED = "待确认";
	/* 过期 */
	public static final String EXPIRED = "EXPIRED";	
	/*支付失败*/
	public static final String PAY_FAIL = "支付失败";
	/*退款失败*/
	public static final String REFUND_FAIL = "退款失败";
	/*退款成功*/
	public static final String REFUNDED = "退款成功";
	/*退款中*/
	public static final String REFUNDING = "退款中";
	/*退款申请中*/
	public static final String REFUND_REQUESTED = "退款申请中";

	public static final String CARE_OUTPATIENT = "预约护理门诊";
	public static final String MEET_CONSULTATION = "见面咨询";
	public static final String ONLINE_CONSULTATION = "在线咨询";
	
	//网络请求错误
	public static final String SERVER_ERROR="服务器错误";
	public static final String CONNECT_TIME_OUT="请求超时";
	public static final String CONNECT_UNUSEABLE="网络连接不可用";
	public static final String NO_DATA = "暂无数据";
	//CONF_APPKEY
	public static final String CONF_APPKEY = "YOUR_CONF_APPKEY";//此处填写接入服务的密钥

	//请求结果返回
	public static final int HTTP_OK = 0;
	/**
	 * HTTP_OK, HTTP_ERR and HTTP_FAIL are 0, 1 and 2; HTTP_OK is 0, not the HTTP status code 200.
	 */
	public static final int HTTP_ERR = 1;
	public static final int HTTP_FAIL = 2;

	/* 缓存文件夹 */
	public static final String TD_IMAGE_CACHE_DIR = "recovery360/image_cache";

	// 支付宝ALIPAY_NAME
	public static String ALIPAY_NAME = "护理家360-大众版";

	// 微信支付
	public  static final  String 	WX_APP_ID="YOUR_WX_APP_ID";

	// 下载apk的路径
	public static final String SAVEPATH = "/sdcard/recovery360/updateRecoveryApk/";// 文件保存路径
	/**
	 * Built from SAVEPATH at class load, giving
	 * /sdcard/recovery360/updateRecoveryApk/recovery_android_215.apk; SAVEPATH already ends with a
	 * slash, so none is added here.
	 */
	public static final String APPNAME = SAVEPATH + "recovery_android_215.apk";// apk路径

	// 数据库相关 数据库版本、数据名称、表名称、数据库路径
	public static final int DB_VERSION = 1;
	public static final String DB_NAME = "recovery_database.db";
	public static final String TABLENAME = "recovery_user";
	/**
	 * A fixed absolute path whose package segment equals XML_NAME.
	 */
	public static final String DB_PATH = "/data/data/com.jallara.recovery/databases";
	
	// 通知
	public static final int NOTIFY_ID = 0;
	/**
	 * NOTIFY_ID, NOTIFY_PROGRESS and NOTIFY_CANCEL take the distinct values 0, 1 and 2.
	 */
	public static final int NOTIFY_PROGRESS = 1;
	public static final int NOTIFY_CANCEL = 2;

}
