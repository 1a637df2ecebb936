/*
 * Builds the server endpoint URLs as static strings once, when the class is initialized. The base
 * root is read from the system property "gotime.server", falling back to a built-in host, and
 * "app_api/" is appended to form QJZ. Every later field concatenates QJZ with a PHP script name
 * and, for most, an "action" query value that selects the server operation. The scripts are
 * public.php, student.php, company.php and huanxin.php. Because static initializers run in textual
 * order, QJZ must stay declared above every field that reads it.
 */
package com.gallalia.gotime.http;

/*
 * 接口地址设置
 */
public class HttpUrl {
	/**
	 * The property is read only once, during class initialization, so setting "gotime.server"
	 * after HttpUrl has loaded has no effect. The value must end with "/" as the default does;
	 * otherwise "app_api/" is glued directly onto the host text, and every derived URL breaks the
	 * same way. The field is not final, but the derived URLs copy its value at initialization, so
	 * reassigning QJZ later leaves them unchanged.
	 */
	public static String QJZ = System.getProperty("gotime.server", "http://203.0.113.10/") + "app_api/";
	/**
	 * Same root as QJZ but without the "app_api/" suffix, so it points at the server root rather
	 * than the API directory.
	 */
	public static String PhoQJZ = System.getProperty("gotime.server", "http://203.0.113.10/");

	/**
	 * Fixed host that, unlike QJZ and PhoQJZ, is not affected by the "gotime.server" property.
	 */
	public static String MQJZ = "http://devhost.example/youjz/";

	/**
	 * With the default root, this resolves to the root followed by
	 * "app_api/public.php?action=getSmscode". All action URLs below follow the pattern root +
	 * "app_api/" + script + "?action=" + name.
	 */
	public static String QJZSMSCODE = HttpUrl.QJZ + "public.php?action=getSmscode";// 获取验证码

	  public static String REGISTER = HttpUrl.QJZ + "public.php?action=userRegister";//注册
	  /**
	   * Registration and login both go through public.php rather than the student or company
	   * scripts, so one endpoint serves either account type.
	   */
	  public static String LOGIN = HttpUrl.QJZ + "public.php?action=userLogin";//登录

	public static String SELECTMEMBER = HttpUrl.QJZ + "public.php?action=selectMember";// 用户信息

	public static String UPDATEPWD = HttpUrl.QJZ + "public.php?action=updatePwd";// 修改密码
	public static String HOMEPAGE = HttpUrl.QJZ
		+ "student.php?action=select_home_data";// 查询主界面内容

	public static String select_new_income = HttpUrl.QJZ
		+ "student.php?action=select_new_income";// 查询最新收入

	/**
	 * Resolves to exactly the same URL as SELECTMEMBER, because both concatenate QJZ with
	 * "public.php?action=selectMember".
	 */
	public static String QUERYUSER_DATA = HttpUrl.QJZ
		+ "public.php?action=selectMember";// 查询用户信息
    /**
     * Endpoints on huanxin.php, here and in select_user_information and
     * select_userone_information, form a separate group from the student, company and public
     * scripts.
     */
    public static String insert_one_user = HttpUrl.QJZ
            + "huanxin.php?action=insert_one_user";// 添加环信用户
    public static String select_one_user = HttpUrl.QJZ
            + "huanxin.php?action=select_one_user";// 查询环信用户
	public static String POST_PARTTIME = HttpUrl.QJZ
		+ "company.php?action=companyJob_add";// 发布兼职

	public static String GET_WORK_TYPE = HttpUrl.QJZ
		+ "company.php?action=select_job_class";// 获取工作类型

	public static String GET_CITY_TYPE = HttpUrl.QJZ
		+ "company.php?action=select_city_class";// 获取工作地点

	public static String UPLOAD_HEAD = HttpUrl.QJZ
		+ "public.php?action=upload_head_img";// 上传头像

	public static String UPLOAD_IMAGES = HttpUrl.QJZ
		+ "company.php?action=upload_auth_img";// 上传身份认证

	public static String QUERY_REQUESTS = HttpUrl.QJZ
		+ "company.php?action=select_userid_job";// 查询兼职申请

	public static String SELECTCOMPANYJOBSTUDENT = HttpUrl.QJZ
		+ "student.php?action=select_job_student";// 兼职列表

	public static String SEARCHJOBSTUDENT = HttpUrl.QJZ
		+ "student.php?action=search_job_student";// 搜索列表

	public static String FIND_JOB_STUDENT = HttpUrl.QJZ
		+ "student.php?action=find_job_student";// 兼职列表详情

	public static String ADDFAVJOB = HttpUrl.QJZ
		+ "student.php?action=add_fav_job";// 加入收藏

	public static String SELECTFAVJOB = HttpUrl.QJZ
		+ "student.php?action=select_fav_job";// 兼职收藏

	public static String DELFAVJOB = HttpUrl.QJZ
		+ "student.php?action=del_fav_job";// 删除收藏

	public static String PERFECTYOURRESUME = HttpUrl.QJZ
		+ "student.php?action=add_resume";// 完善简历

	public static String ACCOUNTMESSAGE = HttpUrl.QJZ
		+ "student.php?action=find_member_resume_student";// 账户获取信息

	public static String ADD_USERID_JOB = HttpUrl.QJZ
		+ "student.php?action=add_userid_job";// 投递兼职

	public static String SELECT_JOB_STUDENT = HttpUrl.QJZ
		+ "student.php?action=select_job_student_3day";// 排行榜，最热兼职的排序

	public static String SELECT_HOT_JOB_STUDENT = HttpUrl.QJZ
		+ "student.php?action=select_hot_job_student";// 最热

	/**
	 * Unlike the action endpoints, this and VIP_COMPANY name static HTML pages inside the API
	 * directory and carry no query string.
	 */
	public static String POST_AGREEMENT = HttpUrl.QJZ + "agreement.html";// 协议

	public static String VIP_COMPANY = HttpUrl.QJZ + "vip_company.html";// vip协议

	public static String GET_VERSION = HttpUrl.QJZ
		+ "public.php?action=version_upgrade";// 获取版本号

	public static String GET_STATUS = HttpUrl.QJZ
		+ "company.php?action=select_userid_job_status";// 获取报名学生状态
	public static String UPDATE_IS_BROWSE_STATUS = HttpUrl.QJZ
		+ "company.php?action=update_is_browse_status";// 将未读学生设置为已读
	public static String UPDATE_EMPLOYMENT_STATUS = HttpUrl.QJZ
		+ "company.php?action=update_employment_status";// 确认录用
	public static String SELECT_USERID_JOB_STUDENT = HttpUrl.QJZ
		+ "student.php?action=select_userid_job_student";// 获取申请状态
	public static String SELECT_COMPANY_JOB = HttpUrl.QJZ
		+ "company.php?action=select_company_job";// 发布的兼职（企业）
	public static String SELECT_CANCEL_APPLY_BODY = HttpUrl.QJZ
		+ "company.php?action=select_cancel_apply_body";// 取消申请中(企业)
	public static String SELECT_USERID_JOB_APPLY = HttpUrl.QJZ
		+ "company.php?action=select_userid_job_apply";// 查询申请(企业)
	public static String SELECT_USERID_JOB_EMPLOYMENT = HttpUrl.QJZ
		+ "company.php?action=select_userid_job_employment";// 工作中(企业)
	public static String DELETE_PARTTIME = HttpUrl.QJZ
		+ "company.php?action=del_company_job";// 删除兼职(企业)
	public static String UPDATE_PARTTIME = HttpUrl.QJZ
		+ "company.php?action=update_company_job";// 更新职位(企业)
	public static String SELECT_USERID_JOB_TRUE = HttpUrl.QJZ
		+ "company.php?action=select_userid_job_true";// 取消申请
	public static String SELECT_USERID_JOB_TRUE_DETAILS = HttpUrl.QJZ
		+ "company.php?action=select_userid_job_true_details";// 取消申请中的详情
	public static String SELECT_JOB_LIST_JOBCLASS = HttpUrl.QJZ
		+ "student.php?action=select_job_list_jobclass";// 查询岗位的类型（学生）
	public static String SELECT_CITY_CLASS_STUDENT = HttpUrl.QJZ
		+ "student.php?action=select_city_class_student";// 查询城市分类（学生）

	public static String SELECT_PROVINCE_CITY_CLASS_STUDENT = HttpUrl.QJZ
		+ "student.php?action=select_province_city_student";// 查询省市分类（学生）
	/**
	 * The student and company account-balance queries share a comment but hit different scripts
	 * (student.php vs company.php), so the caller must choose by account type.
	 */
	public static String SELECT_ACCOUNT_STUDNET = HttpUrl.QJZ
		+ "student.php?action=select_account_student";// 获取用户金额
	public static String select_account_company = HttpUrl.QJZ
		+ "company.php?action=select_account_company";// 获取用户金额
	public static String SELECT_ASSETS_RECORD_STUDENT = HttpUrl.QJZ
		+ "student.php?action=select_assets_record_student";// 获取资产记录
	public static String CHECK_TRADING_PWD_STUDENT = HttpUrl.QJZ
		+ "student.php?action=check_trading_pwd_student";// 校验交易密码
	/**
	 * Its action value is "update_work_ture_status", spelled as written; UPDATE_WORK_TRUE_STATUS
	 * below builds the identical URL under a different field name and comment.
	 */
	public static String UPDATE_WORK_TURE_STATUS = HttpUrl.QJZ
		+ "student.php?action=update_work_ture_status";// 开始上岗
	public static String DEL_USERID_JOB_APPLY = HttpUrl.QJZ
		+ "company.php?action=del_userid_job_apply";// 删除申请（企业）

	public static String SELECT_COM_AUTH_INFO = HttpUrl.QJZ
		+ "company.php?action=select_com_auth_info";// 获取认证信息（公司）
	public static String SELECT_ZIJIN_TUOGUAN = HttpUrl.QJZ
		+ "company.php?action=select_zijin_tuoguan";// 获取资金托管信息（公司）
				
	public static String UPDATE_WAGES_STATUS = HttpUrl.QJZ
	
		+ "company.php?action=update_wages_status";// 发放工资（企业）
	public static String UPDATE_STOP_JOB = HttpUrl.QJZ
		+ "company.php?action=update_stop_job_status";// 结束兼职（企业）
	public static String UPDATE_APPLY_REFUND_STATUS = HttpUrl.QJZ
		+ "company.php?action=update_apply_refund_status";// 申请退款（企业）
	public static String SELECT_USERID_JOB_ONE = HttpUrl.QJZ
		+ "company.php?action=select_userid_job_one";// 查询单个兼职统计
	/**
	 * Differs from QJZSMSCODE, which calls public.php with action getSmscode; this one calls
	 * student.php with action get_sms_code_only.
	 */
	public static String GET_SMS_CODE_ONLY = HttpUrl.QJZ
		+ "student.php?action=get_sms_code_only";// 获取验证码

	/**
	 * Identical string to UPDATE_WORK_TURE_STATUS, since both append
	 * "student.php?action=update_work_ture_status" to QJZ.
	 */
	public static String UPDATE_WORK_TRUE_STATUS = HttpUrl.QJZ
		+ "student.php?action=update_work_ture_status";// 发送结束申请
	public static String UPDATE_WORK_DONE_STATUS = HttpUrl.QJZ
		+ "student.php?action=update_work_done_status";// 结束工作
	public static String SELECT_JOB_DETAILS = HttpUrl.QJZ
		+ "student.php?action=select_job_details";// 兼职具体信息
	public static String COM_JIANJIE = HttpUrl.QJZ
		+ "student.php?action=com_jianjie";// 公司简介
	public static String SEARCH_RESUME_COMPANY = HttpUrl.QJZ
		+ "company.php?action=search_resume_company";// 搜索简历
	public static String ADD_CHONG_ZHI = HttpUrl.QJZ
		+ "public.php?action=add_chongzhi_record";// 添加充值记录
	/**
	 * Alipay and bank-card withdrawals are separate public.php actions; the two share the
	 * add_tixian_record_ prefix and differ only in the suffix.
	 */
	public static String ADD_ALIPAY_RECORD_STUDENT = HttpUrl.QJZ + "public.php?action=add_tixian_record_alipay";// 支付宝提现
	public static String ADD_WITHDRAW_MONEY_DATA = HttpUrl.QJZ + "public.php?action=add_tixian_record_bank";// 银行卡提现

	public static String SELECT_BANK_LIST = HttpUrl.QJZ+ "public.php?action=select_bank_list";// 获取银行卡列表
	/**
	 * Despite the _COM suffix, this calls the public.php action select_ad_list_student, while
	 * SELECT_AD_LIST_COMPAY uses company.php and SELECT_AD_LIST_STUDENT uses student.php.
	 */
	public static String SELECT_AD_LIST_COM = HttpUrl.QJZ + "public.php?action=select_ad_list_student";// 学生端获取广告
	public static String SELECT_AD_LIST_COMPAY = HttpUrl.QJZ + "company.php?action=select_ad_list_company";// 企业端获取广告
	public static String UPDATE_COMPANY_JIANJIE = HttpUrl.QJZ+ "company.php?action=update_company_jianjie";// 更新企业简介
	public static String SELECT_COMPANY_JIANJIE = HttpUrl.QJZ+ "company.php?action=select_company_jianjie";// 获取企业简介
	public static String SELECT_TUBIAO_DATA_ONE = HttpUrl.QJZ+ "company.php?action=select_tubiao_data_one";// 获取第一个图表数据
	public static String SELECT_TUBIAO_DATA_TWO = HttpUrl.QJZ+ "company.php?action=select_tubiao_data_two";// 获取第二个图表数据
	/**
	 * The action value is spelled "select_tubiao_date_three", unlike the "data" in the two
	 * preceding chart URLs, and the string must keep that spelling to reach the same action.
	 */
	public static String SELECT_TUBIAO_DATE_THREE = HttpUrl.QJZ+ "company.php?action=select_tubiao_date_three";// 获取第三个图表数据
	public static String UPDATE_CANCEL_APPLY_STUDENT = HttpUrl.QJZ+ "student.php?action=update_cancel_apply_student";// 取消兼职申请（学生端）
	/**
	 * Produces the same URL as SEARCHJOBSTUDENT, since both append
	 * "student.php?action=search_job_student" to QJZ.
	 */
	public static String SEARCH_JOB_STUDENT = HttpUrl.QJZ+ "student.php?action=search_job_student";//  筛选兼职（学生端）
	public static String SELECT_AD_LIST_STUDENT = HttpUrl.QJZ+ "student.php?action=select_ad_list_student";//  学生端获取广告图片
	public static String SELECT_LIKE_JOB_STUDENT = HttpUrl.QJZ+ "student.php?action=select_like_job_student";//  学生端获取推荐
	public static String SELECT_VIP_CLASS = HttpUrl.QJZ+ "public.php?action=select_vip_class";//  查询会员类别
    public static String MESSAGEADD =  HttpUrl.QJZ + "public.php?action=messageAdd"; // 添加消息
	public static String UPDATE_TRADING_PWD_STUDENT =  HttpUrl.QJZ + "student.php?action=update_trading_pwd_student"; // 修改支付密码
    public static String insert_pingjia =  HttpUrl.QJZ + "student.php?action=insert_pingjia"; // 评价
    public static String select_nearby_job =  HttpUrl.QJZ + "student.php?action=select_nearby_job"; // 查询附近的兼职显示
    public static String select_jop_class =  HttpUrl.QJZ + "student.php?action=select_jop_class"; // 查询工作类型
    public static String upload_identification_img =  HttpUrl.QJZ + "student.php?action=upload_identification_img"; // 上传身份认证图片
    public static String select_identification_img =  HttpUrl.QJZ + "student.php?action=select_identification_img"; // 查询身份认证图片
    /**
     * The two friend-information lookups share a comment but call different huanxin.php actions:
     * select_user_information and select_userone_information.
     */
    public static String select_user_information =  HttpUrl.QJZ + "huanxin.php?action=select_user_information"; // 获取要加好友的信息
    public static String select_userone_information =  HttpUrl.QJZ + "huanxin.php?action=select_userone_information"; // 获取要加好友的信息
    /**
     * Like every field here it is public, static and non-final, so any code can reassign it at
     * runtime without affecting the other URLs.
     */
    public static String select_job_list_city =  HttpUrl.QJZ + "student.php?action=select_job_list_city"; // 按城市查询兼职列表

}
