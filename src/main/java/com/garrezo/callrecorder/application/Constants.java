/*
 * Holds process-wide constants and shared state for the recorder: string keys, broadcast action
 * names, string and Integer codes for recording modes and channels, drawable pairs for tab icons,
 * and a few mutable static fields and collections. Nothing here is persisted, so the mutable
 * statics return to their initial values each time the process starts. They are public with no
 * accessors, so any class can change them. RecorderApplication opens the SHARE_FILENAME
 * preferences file and reads it with USER_NAME, USER_PASSWORD and the HTTP_ keys defined here, so
 * those values must stay stable or stored data will no longer be found.
 */
package com.garrezo.callrecorder.application;

import com.garrezo.callrecorder.ui.R;
import com.garrezo.callrecorder.vo.AutoTestInfo;
import com.garrezo.callrecorder.vo.MessageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 存放常用参数信息
 */
public class Constants {
	public static final String OPERATOR_LEADER_KEY = "is_show_lead_key";

	public static final String OPERATOR_LEADER_FOLD_KEY = "is_show_fold_lead_key";
	
	/**
	 * 免费注册URL
	 */
	public static final String MSG_PUSH_OPERATOR_URL = "msg_operator_url";
	/**
	 * 免费注册 跳转activity route  + http_url
	 */
	public static final String MSG_PUSH_OPERATOR_TYPE = "msg_operator_type";
	/**
	 * 不是从免费注册跳转
	 */
	public static final String MSG_PUSH_NO_ACTIVITY = "msg_no_activity";
	/**
	 * 是从免费注册跳转
	 */
	public static final String MSG_PUSH_ACTIVITY = "msg_activity";
	/**
	 * 是deeplink查询但是问从去注册
	 */
	public static final String MSG_PUSH_SPECIAL_ACTIVITY = "msg_special_activity";
	/**
	 * 是否跳转注册界面
	 */
	public static final String MSG_PUSH_TO_ACTIVITY = "msg_to_activity";
	
	/**
	 * Ends in an underscore, as SHARE_USER_TYPE does, which suits use as a prefix joined to a
	 * suffix rather than as a whole key.
	 */
	public static final String MSG_PUSH = "msg_push_";
	
	public static final String MSG_PUSH_NO_REGISTER = "msg_no_register";
	/**
	 * 记录第一次启动的时间
	 */
	public static final String FIRST_LAUNCH = "first_launch";
	/**
	 * 用户使用的手机型号  
	 */
	public static final String DEVICE_RECORDER_MODEL = "device_recorder_model";
	/**
	 * 用户登录的手机型号  
	 */
	public static final String LOGIN_RECORDER_MODEL = "login_recorder_model";
	/**
	 * 用户登录手机
	 */
	public static final String LOGIN_USER_PHONE = "login_user_phone";
	/**
	 * 记录用户推送到下载的时间
	 */
	public static final String USER_UPLOAD_PUSH_DATE = "user_upload_push_date";
	/**
	 * 记录登录下载的时间
	 */
	public static final String USER_UPLOAD_LOGIN_DATE = "user_upload_login_date";
	/**
	 * 针对push 
	 */
	public static final String CONTACTS_FLAG_CHECK = "contacts_flag_check";
	public static final String CONTACTS_FLAG_MUTIL = "contacts_flag_mutil";

	/*** 特殊登录用户push推送时间 **/
	public static final String USER_SPECIAL_PUSH_DATE = "user_special_push_date";
	/*** 特殊登录5天push推送时间, 可能在未登录情况下 **/
	public static final String USER_SPECIAL_PUSH_END_DATE_ONREGEISTER = "user_special_push_end_date_noregister";
	/*** 特殊登录用户push推送时间 **/
	public static final String USER_SPECIAL_PUSH_END_DATE = "user_special_push_end_date";

	public static final String MOBEL_NOT_IN_LIST = "mobel_not_in_list";

	/**
	 * 保存局部统计的总次数
	 */
	public static final String USER_PUSH_COUNTER = "user_push_counter_tt";
	/**
	 * 设置页类型  
	 */
	public static final int SET_TYPE = 1;
	/**
	 * home类型
	 */
	public static final int HOME_TYPE = 2;
	/**
	 * 文件目录页类型
	 */
	public static final int FOLDER_TYPE = 3;

	/**
	 * Starts null and is never assigned in this class, so any reader must cope with null until
	 * some other code sets it.
	 */
	public static File mPath = null;
	/**
	 * Boxed Integer codes; 1 and 2 lie in the Integer cache, but comparing with equals keeps
	 * results correct however the other operand was boxed.
	 */
	public static final Integer IS_LOCK = 1;
	public static final Integer NO_LOCK = 2;
	
	/**
	 * Mutable flags that start false on every process start and are not saved by this class, so
	 * their values are lost when the process ends.
	 */
	public static boolean IS_LOCAL_RECORDING = false;
	public static boolean IS_UP_RECORDING = false;

	public static boolean IS_UPLOADING = false;
	/** 
	 * 是否已采集信息标示
	 */
	public static final String IS_HAS_COLLECT_INFO_FLAG = "is_has_collect_info_flag";

	/**
	 * Four labels in the same order as the four mCheck_ lists are declared below: call local, call
	 * up, scene local, scene up. The array reference is final, but its elements can still be
	 * replaced.
	 */
	public static final String SEND_CODE[] = { "CallLocal", "mCallUp",
			"mSenceLocal", "mSenceUp" };

	/** 
	 * 在通话记录通话本地录音文件目录中是否有数据
	 */
	public static List<Boolean> mCheck_Call_Local = null;

	/**
	 * 在通话记录通话上传文件目录中是否有数据
	 */
	public static List<Boolean> mCheck_Call_Up = null;

	/**
	 * 在场景录音本地录音文件目录中是否有数据
	 */
	public static List<Boolean> mCheck_Sence_Local = null;

	/**
	 * Unlike the three lists above, which start null, this one starts as an empty list, so code
	 * handling all four must null-check the first three but not this one.
	 */
	public static List<Boolean> mCheck_Sence_Up = new ArrayList<Boolean>();

	/**
	 * 性别图标标示
	 */
	public static HashMap<Integer, String> mCheck_Contacts_In = new HashMap<Integer, String>();

	/**
	 * 性别图标本地标示
	 */
	public static HashMap<Integer, String> mCheck_Contacts_Local = new HashMap<Integer, String>();

	/**
	 * 性别图标空标示
	 */
	public static HashMap<Integer, String> mCheck_Contacts_no = new HashMap<Integer, String>();

	/**
	 * 性别图标网络标示
	 */
	public static HashMap<Integer, String> mCheck_Contacts_up = new HashMap<Integer, String>();

	/**
	 * 性别图标测试广播标示
	 */
	public static final String CONTACTS_IS_SHOW_FLAG = "contacts_is_show_f";
	
	public static final String CONTACTS_OPERATE_BROADCAST = "contacts_operate_flagl";
	/** 初始本地标记标示*/
	public static final String CONTACTS_FLAG_LOCAL_INIT = "contacts_flag_local_init";
	/** 初始网络标记标示*/
	public static final String CONTACTS_FLAG_UP_INIT = "contacts_flag_up_init";
	/** 初始无标记标示*/
	public static final String CONTACTS_FLAG_NO_INIT = "contacts_flag_no_init";
	/** 网络标记标示*/
	public static final String CONTACTS_FLAG_UP = "contacts_flag_up";
	/** 网络标记删除标示*/
	public static final String CONTACTS_FLAG_UP_DEL = "contacts_flag_up_del";
	/** 本地标记标示*/
	public static final String CONTACTS_FLAG_LOCAL = "contacts_flag_local";
	/** 本地标记删除标示*/
	public static final String CONTACTS_FLAG_LOCAL_DEL = "contacts_flag_local_del";
	/** 无标记标示*/
	public static final String CONTACTS_FLAG_NO = "contacts_flag_no";
	/** 无标记删除标示*/
	public static final String CONTACTS_FLAG_NO_DEL = "contacts_flag_no_del";
	/** 号码标记标示1 local, 2, up 3, none*/
	public static final String CONTACTS_FLAG_TYPE = "contacts_flag_type";

	/**
	 * API录音音源标示
	 */
	public static final String SET_UP_API_AUDIOSOURCE = "set_up_api_audiosource";
	/**
	 * 小红点消失标示
	 */
	public static final String SET_UP_CLICK = "set_up_value_click";
	/**
	 * 设置录音方式标示
	 */
	public static final String SET_UP = "set_up_value";

	/** 
	 * 用户自动自动录音标示
	 */
	public static final String SET_UP_RECORDING = "set_up_recording";

	public static final String SET_UP_RECORDING_DEFUALT = "set_up_recording_defualt_gol";
	/**
	 * 自动本地录音
	 */
	public static String RECORD_SELECT_AUTO_LOCAL = "1";
	/**
	 * 自动上传录音
	 */
	public static String RECORD_SELECT_AUTO_UP = "2";

	/**
	 * RECORD_SELECT_DEFAULT is initialised from this field when the class loads, so it holds "3".
	 * These fields are not final and that copy is taken once, so reassigning RECORD_SELECT_NO
	 * later does not change the default.
	 */
	public static String RECORD_SELECT_NO = "3";

	/**
	 * The four selection codes "1" to "4" are Strings, so they must be compared with equals; an
	 * Integer such as RECORD_TYPE_LOCAL (1) never equals RECORD_SELECT_AUTO_LOCAL ("1").
	 */
	public static String RECORD_SELECT_MANUAL = "4";
	/**
	 * 默认获取标示: 未在本版本的设置中选择前不录音, 通话由主程序的录音引擎录音, 以免每通电话录两次
	 */
	public static String RECORD_SELECT_DEFAULT = RECORD_SELECT_NO;



	/**
	 * 录音渠道定义 1、传统渠道
	 */
	public static String RECORD_PASS_KERNEL = "1";
	/**
	 * Channel codes continue from the kernel code "1" as "2" to "5". RECORD_PASS_DEFAULT below is
	 * copied from RECORD_PASS_API ("3") at class load, in the same way as the selection default.
	 */
	public static String RECORD_PASS_PCM = "2";
	public static String RECORD_PASS_API = "3";
	public static String RECORD_PASS_ALSA = "4";
	public static String RECORD_PASS_SPEAKER = "5";
	/**
	 * 进行系统判断 默认值
	 */
	public static String RECORD_PASS_DEFAULT = RECORD_PASS_API;
	/**
	 * API sub-codes "30" to "36" are the digit of RECORD_PASS_API followed by 0 to 6. Compared as
	 * whole strings they never collide with the single-digit channel codes, but a prefix test on
	 * "3" would match all seven of them as well as "3" itself.
	 */
	public static String RECORD_PASS_API_UP_DOWN = "30";
	public static String RECORD_PASS_API_DOWN = "31";
	public static String RECORD_PASS_API_UP = "32";
	public static String RECORD_PASS_API_MIC = "33";
	public static String RECORD_PASS_API_DEFAULT = "34";
	public static String RECORD_PASS_API_VOICE = "35";
	public static String RECORD_PASS_API_CAMCORDER = "36";


	/**
	 * 上传文件方式 按照文件大小传输
	 */
	public static String UPLOAD_FILE_TYPE_FILE = "1";

	/**
	 * 上传文件方式 按照时间传输
	 */
	public static String UPLOAD_FILE_TYPE_TIME = "2";

	/**
	 * 上传文件方式的标示
	 */
	public static final String SET_UPLOAD_FILE_TYPE = "set_upload_type_value";

	public static String EXTRA_NUMBER = "extra_number";

	public static String RECORD_TYPE = "record_type";
	
	
	public static String ACTION_ON_OUTGOING_CONNECTED = "com.garrezo.action.OUTGOING";
	/**
	 * 执行时间间隔
	 */
	public static int DELAY_RECORD_TIME = 300;

	public static String CONTACTS_UPDATE_NOTIFY = "contacts_update";

	/**
	 * Integer counterparts of the first three selection codes. 1, 2 and 3 share their values with
	 * RECORD_SELECT_AUTO_LOCAL, RECORD_SELECT_AUTO_UP and RECORD_SELECT_NO, but moving between the
	 * two forms needs explicit parsing or formatting.
	 */
	public static Integer RECORD_TYPE_LOCAL = 1;

	public static Integer RECORD_TYPE_UP = 2;

	public static Integer RECORD_TYPE_NO = 3;

	/**
	 * 用户自动登陆
	 */
	public static final String AUTO_LOGIN = "auto_loginin";

	/**
	 * 首页是否显示的flag 
	 */
	public static final String OPERATOR_LEADER = "is_show_lead";
	/**
	 * 用户登录标示
	 */
	public static final String IS_LOGIN = "is_login";

	public static Integer CALL_STATS_TWO = 2;

	public static Integer CALL_STATS_ONE = 1;
	/**跳过延时录音标志位
	 * 
	 */
	public static final  String IS_DELAY_FLAG = "is_delay_or_not";
	/**跳过延时录音标志位
	 * 1 表示双卡手机
	 * 2 表示单卡手机
	 */
	public static final  String IS_DELAY_FLAG_TWO = "is_delay_or_not_TWO";
	/**自定义 长 短延时
	 * 
	 */
	public static final String IS_FLAG = "is_flag";
	/**用户录音方式判断 网络标示
	 * 
	 */
	public static final String IS_RECORDER_TYPE_FLAG = "is_recorder_type_no_login";
	
	/**第一次启动是否需要登录请求
	 * 
	 */
	public static final String IS_CHECK = "is_check";
	/**IMSI标识
	 * 
	 */
	public static final String IMSI = "imsi";
	
	
	public static final String AUTO_TEST_SWITCHERS = "auto_test_switchers";
	
	public static final String AUTO_TEST_SWITCHERS_VALUE = "auto_test_switchers_value";
	
	public static final String INSERT_OR_NOT = "insert_or_not_switchers";
	
	public static final String BROADCAST_USER_TYPE_RECEIVER = "com.meldero.push.action";
	
	public static final String BROADCAST_USER_TYPE_RECEIVER_All_SPEC = "_@#$_user_type_receiver";
	/**
	 * 判断是否是特殊录音器
	 */
	public static final String IS_sepcCallRecorder_FLAG = "is_sepcCallRecorder_or_not";
	
	/** 文件保存广播标示，用于监听是否有新的文件保存成功 **/
	public static final java.lang.String LISTENER_FILE_SAVE_BROADCAST = "listener_file_save_flagl";
	
	public static final String LISTENER_OPERATE_BROADCAST = "listener_operate_flagl";
	/**  文件存储位置名字，和大小 key值确定 **/
	public static final String LISTENER_OPERATE_FILENAME = "listener_operate_filename";
	
	public static final String LISTENER_OPERATE_FILENAME_KEY = "listener_operate_filename_key";
	/**  上传文件个数 ***/
	public static final String LISTENER_OPERATE_FILENAME_UP = "listener_operate_filename_up";
	
	public static final String LISTENER_OPERATE_FILENAME_KEY_UP = "listener_operate_filename_key_up";
	
	/** 第一启动开启push服务需要个性化的提示 ***/
	public static final String FIRST_PUSH_OPEN = "first_open_push";
	
	/** 文件广播操作标示 ***/
	public static final String FOLD_OPERATE_BROADCAST = "fold_operate_flagl";
	/** 用户名 **/
	public static final String USER_NAME = "username";
	/** 密码 **/
	public static final String USER_PASSWORD = "pswd";
	/** 正在录音判断标示**/
	public static final String IS_SENCE_RECORDING = "is_sence_recording";
	
	public static final String FIRST_RECORD = "first_record";
	
	/**
	 * Two-element drawable pairs with the normal image at index 0 and the highlighted image at
	 * index 1. The arrays are final, but their elements can be overwritten.
	 */
	public static final int[] mTask_icon_red = new int[]{R.drawable.e_db_normal, R.drawable.e_db_press_red};
	public static final int[] mTask_icon_home = new int[]{R.drawable.home_tab_link, R.drawable.home_tab_hover};

	
	/**
	 * Preference keys for the login session. RecorderApplication.getHttpResult reads each of them
	 * as a String with an empty default, except HTTP_TIMEDIFF, which it reads with getLong. A
	 * value stored under that key as any other type therefore makes that read throw
	 * ClassCastException.
	 */
	public static final String HTTP_SECCESSID = "seccessid";
	
	public static final String HTTP_ENKEY = "enkey";
	
	public static final String HTTP_PWDMD5 = "pwdmd5";
	
	public static final String HTTP_UID = "uid";
	
	public static final String HTTP_TIME_STAMP = "timestamp";
	
	public static final String HTTP_TIMEDIFF = "timeDiff";
	
	public static final String HTTP_IP = "ip";
	
	public static final String UPLOAD_DATA_TYPE = "updatatype";
	
	
	
	public static final String LEAD = "lead";
	
	/**
	 * Also ends in an underscore, like MSG_PUSH, so it fits use as a prefix.
	 */
	public static final String  SHARE_USER_TYPE = "user_type_";

	/**
	 * Plain HashMaps keyed by Integer with no locking here. They start empty on every process
	 * start, and concurrent writers would need their own synchronisation.
	 */
	public static  HashMap<Integer,AutoTestInfo> autoTestHashMap = new HashMap<Integer,AutoTestInfo>();
	
	public static  HashMap<Integer,MessageInfo> messageHashMap = new HashMap<Integer,MessageInfo>();
	
	
	/**
	 * Name of the private preferences file that RecorderApplication opens for both getHttpArg and
	 * getHttpResult. Renaming it makes previously saved credentials and session values
	 * unreachable.
	 */
	public static final String SHARE_FILENAME = "callrecorder";
}
