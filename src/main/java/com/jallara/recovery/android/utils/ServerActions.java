/*
 * Builds every server URL in this class by string concatenation when the class loads. PIC, PICC
 * and UP_IMG append media paths to IP, TOTAL appends the patient service prefix to IP, and each
 * endpoint appends its own path to TOTAL. Changing IP therefore retargets every URL built from it.
 * Some endpoints end with a slash, so a further path segment can be appended directly, while
 * others end without one.
 */
package com.jallara.recovery.android.utils;

/**
 * 接口相关Action
 */
public class ServerActions {
	public static final String WIP = "http://192.168.3.100:8080/";
	public static final String WWWIP = "http://192.168.3.99:80/";

	/**
	 * Base of the media URLs and of TOTAL; it ends with a slash, so the paths appended to it start
	 * without one. For example, TOTAL becomes IP followed by care-patient/, and REG_URL then
	 * appends patient/account/reg to that.
	 */
	public static final String IP = "http://www.nursing-app.example:8080/";
	public static final String WORKIP="http://192.168.3.249:8080/";
	public static final String JIP="http://dev.nursing-app.example:80/";

	/**
	 * PIC and PICC differ only in the simg versus img folder; both end with a slash, so an image
	 * name can be appended directly.
	 */
	public static final String PIC = IP + "care-media/image/simg/";
	public static final String PICC = IP + "care-media/image/img/";
	/** 媒体文件服务器 图片 */
	public static final String UP_IMG = IP + "care-media/image";
	/** 总前缀 */
	public static final String TOTAL = IP + "care-patient/";
	/** 注册 */
	public static final String REG_URL = TOTAL + "patient/account/reg";
	/** 重置密码 */
	public static final String RESET_PWD = TOTAL + "patient/account/resetPassword";
	/** 修改--原始密码报文 */
	public static final String UPDATE_PWD = TOTAL + "patient/account/modifyPwd";
	/** 登录 */
	public static final String LOGIN_URL = TOTAL + "patient/account/login1";
	/** 上传头像 */
	public static final String UPLOAD_HEADER = TOTAL
			+ "patient/account/avatar/upload";
	
	/**
	 * Holds the same string as UPLOAD_HEADER, so either name yields the same upload URL.
	 */
	public static final String UP_HEADER = TOTAL
			+ "patient/account/avatar/upload";

	/** 版本号 */
	public static final String VERSION_CODE = TOTAL + "app/version/mostRecent";
	/** 获取注册验证码 */
	public static final String REG_CODE = TOTAL + "patient/account/reg/verifyCode/";
	/** 获取重置密码验证码 */
	public static final String RESET_CODE = TOTAL + "patient/account/resetPassword/verifyCode/";
	/** 反馈 */
	public static final String FEEDBACK_ADD = TOTAL + "feedback/add";

	/** 护士查询 */
	public static final String SERVICE_NURSE = TOTAL + "serviceNurseMapping/queryNurseAccount";
	/** 护士时间 */
	public static final String SERVICE_TIME = TOTAL + "serviceTime/getByAppointment";
	/** 提交订单检查 */
	public static final String ORDER_SUBMIT2 = TOTAL + "nursing/order/submitOrder";
	/** 提交订单 */
	public static final String ORDER_SUBMIT = TOTAL + "nursing/order/applyNew";

	/** 订单分页 */
	public static final String ORDER_LIST = TOTAL + "nursing/order/list";
	/** 订单详情 */
	public static final String ORDER_DETAIL = TOTAL + "nursing/order/detail";

	/** 服务类型关联信息 */
	public static final String ORDER_DETAIL2 = TOTAL + "serviceType/getRelateInfo";
	/** 二次预约信息 */
	public static final String ORDER_BOOK = TOTAL + "serviceNotice/queryValidInfo";
	/** 订单支付 */
	public static final String ORDER_PAY = TOTAL + "nursing/order/ApplayByOrderId";
	/** 提交订单评价 */
	public static final String ORDER_COMM = TOTAL + "nursing/order/comment/submit";
	/** 查看订单评价 */
	public static final String ORDER_LOOK = TOTAL + "nursing/order/comment/detail/by/";

	/** 评价列表 */
	public static final String NURSE_COMMENT_LIST = TOTAL + "nursing/order/comment/list";
	/** 首页轮播图 */
	public static final String INDEX_LUN = TOTAL + "news/listBanner";
	/** 消息 */
	public static final String NOTICE_LIST = TOTAL + "notifyMessage/queryConditionByPage";
	/** 首页新闻 */
	public static final String INDEX_NEWS = TOTAL + "news/listNews";
	/** 首页点击查询医院 */

	public static final String CITY_HSPT = TOTAL + "search/queryHospital";
	/** 首页点击查询护士 */

	public static final String CITY_NURSE = TOTAL + "search/queryNurseAccount";
	/** 首页服务部位 */
	public static final String INDEX_BANNER = TOTAL + "servicePart/queryServicePart";

	/** 区域查询 */
	public static final String CITY_ALL = TOTAL + "city/getAllCity";
	/** 分类查询 */
	public static final String CATEGORY_ALL = TOTAL + "nurseClinicCategory/getNurseClinicCategory";
	/** 公共群查询 */

	public static final String GROUP_ALL = TOTAL + "imManager/queryPublicGroup";
	/** 上门表格 */
	public static final String SERVICE_INDEX = TOTAL + "serviceNurseMapping/searchAll";
	/** 按月查询星期 */
	public static final String MONTH_WEEK = TOTAL + "serviceNurseTime/queryWorkDate";
	/** 按条件查询护士工作时间 */
	public static final String NURSE_DAY_CHOOSE = TOTAL + "serviceNurseTime/queryByCondition";
	/** 指导分页 */
	public static final String GUIDE_SEARCH = TOTAL + "guidance/class/list/get/";
	/** 护士详情 */
	public static final String NURSE_DETAIL = TOTAL + "nursing/nurse/detail/";
	/** 护士评论详情 */
	public static final String NURSE_COMMENT = TOTAL + "nursing/order/comment/detail/";
	/** 指导详情 */
	public static final String GUIDE_ITEM = TOTAL + "guidance/class/link/detail/get/";
	/** 提交咨询留言 */
	public static final String NURSE_MSG_ADD = TOTAL + "advisoryMessage/add";
	/** 咨询留言列表 */
	public static final String NURSE_MSG_LIST = TOTAL + "advisoryMessage/queryByNurseId";
	/** 指导下载 */
	public static final String GUIDE_DOWN = TOTAL + "guidance/class/detail/download/";
	/**
	 * Of the contact endpoints, ADD and UPDATE end without a slash, while LIST, DELETE and DEFAULT
	 * end with one, so those three take an appended path segment such as ADDRESS_DELETE plus an
	 * id.
	 */
	public static final String ADDRESS_ADD = TOTAL + "patient/contact/add";
	/**
	 * Ends with a slash, so appending a segment gives a complete path without adding a separator.
	 */
	public static final String ADDRESS_LIST = TOTAL + "patient/contact/list/";
	public static final String ADDRESS_UPDATE = TOTAL + "patient/contact/update";
	public static final String ADDRESS_DELETE = TOTAL + "patient/contact/delete/";
	/**
	 * Resolves to TOTAL plus patient/contact/set/default/, that is, IP followed by
	 * care-patient/patient/contact/set/default/, with the target segment appended by the caller.
	 */
	public static final String ADDRESS_DEFAULT = TOTAL + "patient/contact/set/default/";
    /**
     * 优惠券列表
     */
	public static final String COUPON_LIST = TOTAL + "coupon/queryCoupon";




    /**
     * 计算实际支付金额
     */
    public static final String ORDER_COUPON= TOTAL + "coupon/getActualPaid";

	/**
	 * 查询护理门诊
	 */
	public static final String HSPT_WOUND = TOTAL + "search/queryNurseClinic";

	/**
	 * 患者相关护士列表
	 */
	public static final String NOTIFY_NURSE_LIST = TOTAL + "pcr/queryNurseByPatientId";


	/**
	 *查询关注护士
	 */
	public static final String MYNURSE_LIST = TOTAL + "search/queryNurseByFans";
	/**
	 *是否已关注护士
	 */
	public static final String NURSE_ISFOLLOW = TOTAL + "nurseFans/isFans";
	/**
	 *关注护士
	 */
	public static final String NURSE_FOLLOW = TOTAL + "nurseFans/addFans";
	/**
	 * 取消关注
	 */
	public static final String NURSE_CANCLE_FOLLOW = TOTAL + "nurseFans/deleteFans";

	/**
     * 问卷调查列表
     */
	public static final String QUESTION_LIST =TOTAL+"questionnaire/myQuestionnaireList";
	/**
	 *档案更新
	 */
	public static final String ARCHIVES_UPDATE =TOTAL+"pcr/update";
	/**
	 *更新问卷
	 */
	public static final String RECORD_UPDATE =TOTAL+"fi/updateAndSaveUpdateRecord";

	/**
	 * 问卷调查添加记录
	 */
	public static final String RECORD_ADD =TOTAL+"followupInfo/add";
	/**
	 * 申请添加档案
	 */
	public static final String ARCHIVES_ADD =TOTAL+"patientContactRecord/add";
	/**
	 * 上传档案
	 */
	public static final String ARCHIVES_UP =TOTAL+"pcrn/add";
	/**
	 * 档案查看
	 */
	public static final String ARCHIVES_LIST =TOTAL+"pcr/queryByPatientId";
	/**
	 * 档案详情查看
	 */
	public static final String ARCHIVES_DETAIL =TOTAL+"pcr/queryByDetail";
	/**
	 * 档案查询
	 */
	public static final String ARCHIVES_QUERY =TOTAL+"pcr/queryPatientFileDetail";
    /**
     * 获取通知信息数量
     */
	public static final String NOTICE_COUNT=TOTAL+"notifyMessage/queryUnreadCount";
	/**
	 * 修改通知信息状态
	 */
	public static final String NOTICE_STATE=TOTAL+"notifyMessage/modifyMessageHaveReadSate";

	/**
	 * 医生推送信息到病人
	 */
	public static final String NOTIFY_ADD=TOTAL+"notifyMessage/add";

}
