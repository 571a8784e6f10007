/*
 * Declares the string keys, identifiers, numeric codes, storage paths and Gson type tokens that
 * the rest of the program refers to, all as static members of one final class. It also holds
 * public static fields that act as shared in-memory state across screens: lists, maps, login
 * objects and a few adjustable settings. The only logic here is class initialization. That step
 * creates the empty collections, captures two generic map types and reads the external storage
 * root once to derive the folder paths. Callers read and write the mutable fields directly, so a
 * change made by one caller is what every later reader in the process sees. Object fields start
 * null and have to be assigned before they are used.
 */
package com.norratec.aytTeacher.utils;

import android.os.Environment;

import com.google.gson.reflect.TypeToken;
import com.norratec.aytTeacher.entity.ActivityVo;
import com.norratec.aytTeacher.entity.Books;
import com.norratec.aytTeacher.entity.ImageItem;
import com.norratec.aytTeacher.entity.MsgContent;
import com.norratec.aytTeacher.entity.RespLoginPack;
import com.norratec.aytTeacher.entity.Sections;
import com.norratec.aytTeacher.entity.TeacherInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Declared final, so it cannot be subclassed; every member is static and is reached through the
 * class name.
 */
public final class YzConstant {
    /**
     * The collections are created empty when the class loads, so callers can add to them or
     * iterate them without a null check. They live for the whole process and keep their contents
     * until some code clears or replaces them.
     */
    public static List<ActivityVo> tixingList = new ArrayList<ActivityVo>();
    /**
     * Starts null, unlike the lists around it, so a reader has to check it or be sure some code
     * assigned it first.
     */
    public static ActivityVo activityVo = null;
    public static List<ActivityVo> babyList = new ArrayList<ActivityVo>();
    public static List<Books> teaBooks = new ArrayList<Books>();
    public static List<Sections> sendHomeworks = new ArrayList<Sections>();
    /**
     * Each String key maps to a mutable ArrayList of ImageItem. Looking up a key that was never
     * put returns null, not an empty list.
     */
    public static Map<String, ArrayList<ImageItem>> imgObjMap = new HashMap<String, ArrayList<ImageItem>>();
    /**
     * Not final, so code can change it at runtime and every later reader sees the new count.
     */
    public static int imageNum = 6;
    /**
     * Non-final like several fields below, so it is not a compile-time constant and cannot serve
     * as a switch case label.
     */
    public static String VIDEOLENGTH = "videoLength";
    /**
     * publicKey and exponent are plain strings in non-final fields, so callers read them from this
     * class at runtime rather than having the values copied in when compiled.
     */
    public static String publicKey = "93c13ac6cd2e12e3ae8ef227de62f4c0fdf11a71b3ca760659ac941b6b934e587b7651f53c87995821785c8c5dcd9f42dc2adb840dc7327c6af0f2beb61dd58c81f747f9bfe07ae5abe8357b573b58d1db97dc7d9ff827ab8ce062d373a61f73a44b54e22c95adf2aee7bddba30e00b3d38704d9a6365ddcb5145ba30779307f";
    public static String exponent = "10001";
    /**
     * Charset names are case-insensitive in the JDK, so if this value reaches Charset.forName or
     * String.getBytes the lower-case name resolves the same as its upper-case form.
     */
    public static String CHARSET = "utf-8";
    /**
     * Final String fields set from literals are compile-time constants. The compiler copies their
     * values into each class that uses them, so changing one means rebuilding those classes, and
     * they can be used as switch case labels.
     */
    public static final String CHAT_ROBOT = "item_robots";
    public static final String CHAT_ROOM = "item_chatroom";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    public static final String ATTENDANCE_IDENT = "attendance_ident";
    public static final String SET_TEACHER_MESSAGE_IDENT = "set_tea_msg_ident"; //设置消息提醒
    public static final String FIND_TEACHER_MESSAGE_IDENT = "find_tea_msg_ident"; //查询消息提醒
    public static final String SETTING_REMIND_IDENT = "setting_remind_ident_tea";
    public static final String SETTING_TODAY_REMIND = "setting_today_remind";
    public static final String SETTING_YESTERDAY_REMIND = "setting_yesterday_remind";
    public static final String RECOMMEND_CODE = "recommend_code"; // 获取推荐码
    public static final String LOGIN_IDENT = "login_ident"; //登录返回标识
    public static final String REGISTER_IDENT = "register_ident"; //注册返回标识
    public static final String BACK_PASS_IDENT = "back_pass_ident"; //找回密码标识
    public static final String BACK_PASS_IDENT_2 = "back_pass_ident_2"; //找回密码标识
    public static final String BACK_PASS_IDENT_3 = "back_pass_ident_3"; //找回密码标识
    public static final String BACK_PIC_IDENT = "back_pic_ident";
    public static final String FIND_CODE_IDENT = "find_code_ident"; //获取验证码标识
    public static final String CHANGE_PASS_IDENT = "changePassIdent"; //修改密码返回标识
    public static final String CHECK_PASSWORD_IDENT = "check_password_ident"; //验证原密码标识
    public static final String CURRENT_DATE_IDENT = "current_date_ident"; //当前时间标识 截止时间
    public static final String ONEWEEK_CLASS_IDENT = "oneweek_class_ident"; //一周有多少课
    public static final String DATE_COURSES_IDENT = "date_courses_ident"; //一天课表
    public static final String COURSE_ALLSTUDENT_IDENT = "course_allstudent_ident";
    public static final String CHANGE_PHONE_IDENT = "change_phone_ident";
    public static final String DEVICE_TOKE_IDENT = "device_toke_ident";
    public static final String DELETE_FILE_IDENT = "delete_file_ident";
    /**
     * The field name and the stored text differ in spelling, and lookups match by the stored text,
     * so callers should use this field rather than retyping the key.
     */
    public static final String MODIFY_FILEKEY = "modity_filekey_ident";
    public static final String DOWNFILEPATH_IDENT = "downfilepath_ident";
    public static final String FIND_CHECKUPDATE = "find_checkupdate";
    public static final String TEACHERDATAUNSET_IDENT = "teacherdataunset_ident"; // 修改老师资料
    public static final String TEACHERDATA_IDENT = "teacherdata_ident"; //获取老师信息
    public static final String FIND_MYTEACHER = "find_myteacher";//获取我的老师
    public static final String FIND_STUDENTS = "find_students";//搜索新学生老师
    public static final String FIND_STUDENT_ADDRESSBOOK_IDENT = "find_student_addressbook"; //获取学生的列表
    public static final String FIND_STUDENT_DETAILS = "find_student_details"; //获取学生详情
    public static final String MSG_DONGTAI = "msg_dongtai";
    public static final String MSG_DONGTAI_IDENT = "msg_dongtai_ident"; //老师动态
    /**
     * ADD_TEXTBOOKS_IDENT and ADD_TEACHER_BOOKS_IDENT hold different strings, so they never match
     * each other.
     */
    public static final String ADD_TEXTBOOKS_IDENT =  "add_textbooks_ident";
    public static final String DELETE_TEACHER_BOOKS_IDENT =  "del_tea_books_ident"; // 删除老师添加书籍
    public static final String ADD_TEACHER_BOOKS_IDENT =  "add_books_ident"; // 添加老师添加书籍
    public static final String SEND_HOMEWORK_IDENT = "send_homework_ident";
    public static final String SUCCESS_WORK_IDENT = "success_work_ident";
    public static final String HISTORY_HOMEWORK_NUMBER_IDENT = "history_home_number_ident";
    public static final String HISTORY_HOMEWORK_IDENT = "history_homework_student";
    public static final String TEACHER_LAST_HOMEWORK_IDENT = "teacher_last_homework_ident";
    public static final String MUCHCOURSE_STUDENTS_IDENT = "muchcourse_stu_ident";
    /**
     * FIND_CONTEST_IDENT and FIND_GETSIGNUPCONTEST_IDENT lack final, unlike their neighbours, so
     * any code can reassign them and they cannot be switch case labels.
     */
    public static String FIND_CONTEST_IDENT = "find_contest_ident";
    public static final String FIND_MYSIGNCONTEST = "find_mysigncontest_ident";
    public static String FIND_GETSIGNUPCONTEST_IDENT = "find_getsignupcontest_ident";
    public static final String FIND_GETCONTEST_IDENT = "find_getcontest_ident";
    //其他
    public static final String GET_HOMEWORK_IDENT ="get_homework_ident";

    /**
     * CONTESTID and SUBITEMID are also non-final and have the same limits on switch use.
     */
    public static String CONTESTID = "contestId";
    public static String SUBITEMID = "subitemid";

    //请求参数 区分
    public static final String CLIENT_TYPE = "clientType";
    /**
     * Meant as the value paired with the CLIENT_TYPE key. It is a String, so it goes into string
     * parameter maps without conversion.
     */
    public static final String CLIENT_TYPE_ = "2"; //ios 1 Android 2

    /**
     * Holds the same text as ADDRESS below, so the two names are interchangeable. If both are put
     * into one map or bundle, the second write overwrites the first.
     */
    public static final String MEMBER_ADDRESS = "address";

    /**
     * These keys are in camelCase and must match exactly. USER_PHONE and USER_MOBILE hold
     * different strings, so they address different entries.
     */
    public static final String USER_SEX = "userSex";
    public static final String USER_PASSWORD = "password";
    public static final String USER_NEW_PASSWORD = "newPassword";
    public static final String USER_CHECKCODE = "checkcode";
    public static final String USER_NAME = "userName";
    public static final String USER_PINYIN = "userPinyin";
    public static final String USER_PHONE = "userPhone";
    public static final String USER_MOBILE = "mobile";
    public static final String USER_MAJOR = "userMajor";
    public static final String USER_BIRTHDAY = "userBirthday";
    public static final String USER_INTRODUCTION = "userIntroduction";
    public static final String USER_DEAL_DETAILS = "dealDetails";
    public static final String USER_SIGN = "sign";
    public static final String USER_AWARDED = "userAwarded";
    public static final String USER_ICON_KEY = "userIconKey";
    public static final String USER_GOODS_TRADE_LUCKY_ID = "luckyId";
    public static final String USER_RECEIVE_GOODS = "luckyNumberWinList";
    public static final String USER_LUCKY_NUMBER_WIN = "luckyNumberWin";
    public static final String USER_PRODUCT_SHOWS = "productShows";
    public static final String USER_POINT_LOG = "pointLogs";
    public static final String USER_TIME = "time";
    public static final String USER_NEW_PASS = "userNewPass";
    public static final String USER_FACE_IMGNAME = "faceImgName";
    public static final String USER_POINT = "memUserPoint";
    public static final String USER_ORDER_SHIP = "ship";

    public static final String RESETCOURSE = "resetcourse";
    public static final String ADDRESS = "address";//家庭地址
    public static final String PRIZE = "prize";//奖励
    public static final String STUDENT = "student";//学生信息
    public static final String COURSECONTENT = "course_content";
    public static final String NEWSTARTTIME = "newstarttime";
    public static final String NEWENDTIME = "newendtime";
    public static final String VERSIONNAME = "version";
    public static final String ISREAD = "is_read";
    /**
     * UUID, UUID_TEACHER and UUID_STUEDNT hold three different strings, so they never collide in
     * one map.
     */
    public static final String UUID = "parentUUid";
    public static final String CONTESTSHARE = "contestshare";
    public static final String CONTESTTITLE = "contesttitle";
    public static final String CONTESTICON = "contestIcon";
    public static final String LOGMSG = "logmsg";
    public static final String UUID_TEACHER = "userUuid";
    public static final String UUID_STUEDNT = "studentUuid";
    /**
     * STATUS and SYS_STATUS share one value, as do COURSE and COURSE_NOUP, so each pair addresses
     * the same entry in any map.
     */
    public static final String STATUS = "status";
    public static final String MODEL = "model";
    public static final String ROOM_TEA = "room_tea";
    public static final String COURSEIDS = "courseIDs";
    public static final String SIZE_LIMIT = "size_limit";
    public static final String COURSE = "course";
    public static final String TEACHER = "teacher";
    public static final String TEACHER_NAME = "teacher_name";
    public static final String EDIT = "edit"; //是否编辑
    public static final String HOMEWORK_ID = "homework_id"; //作业ID
    public static final String COST = "cost";
    public static final String OS = "os";
    /**
     * Spelling differs between names and values here: MODIFY_TEACHER_SEX stores a modity_ string,
     * while MODITY_TEACHER_BRITHDAY stores a modify_ string. Match through the fields, not by
     * retyped text.
     */
    public static final String MODIFY_TEACHER_SEX = "modity_teacher_sex";
    public static final String MODIFY_TEACHER_INTRODUCTION = "modity_teacher_introduction";
    public static final String MODITY_TEACHER_BRITHDAY = "modify_teacher_brithday";
    public static final String DEVICE_TOKE = "device_toke";
    /**
     * SCHEDULEUUID and SECHEDULEUUID hold identical strings, so code using either name reads and
     * writes the same key.
     */
    public static final String SCHEDULEUUID = "scheduleUuid";
    public static final String SECHEDULEUUID = "scheduleUuid";
    public static final String DELETE_ALLCOURSE = "Delete_AllCourse";
    public static final String DELETE_COURSE = "Delete_Course";
    public static final String PRIMITIVE_ID = "primitive_id";
    public static final String ISMODIFYHOMEWORK = "isModifyHomework";
    public static final String MODIFY_TEACHER_NAME = "modify_teacher_name";
    public static final String MODIFY_TEACHER_MAJOR = "modify_teacher_major";
    public static final String MODIFY_TEACHER_AWARDED = "modify_teacher_awarded";
    public static final String MODIFY_TEACHER_HEAD = "modify_teacher_head";
    public static final String GRADE_1 = "grade_1";
    public static final String GRADE_2 = "grade_2";
    public static final String GRADE_3 = "grade_3";
    public static final String GRADE_4 = "grade_4";
    public static final String COURSESTATUS = "coursestatus";
    public static final String TIMECURRENT = "time_current";// 当前时间
    public static final String TIMEBEGIN = "time_begin";// 开始时间
    public static final String TIMEBEGIN_LONG = "begin_time_long";
    public static final String TIMEEND = "time_end"; // 结束时间
    public static final String ORG_ID = "org_id";
    public static final String STARTTIME = "starttime";
    public static final String WHICHWEEK = "whichweek";
    public static final String MULTI = "multi";
    /**
     * The values in this group mix upper and lower case, and String.equals is case-sensitive, so
     * each has to be matched exactly as written.
     */
    public static final String PENDING_COURSE = "Pending_Course";// 未批准
    public static final String UNFINISHED_COURSES = "Unfinished_Courses";//已批准(未完成)
    public static final String FINISHED_COURSES = "Finished_Courses";//已结束
    public static final String POSTPONE_COURSE = "Postpone_Course";//课程顺延
    public static final String ONEPOSTPONE_COURSE = "onePostpone_Course";//单节顺延
    public static final String MUCHPOSTPONE_COURSE = "muchPostpone_Course";//多节顺延
    public static final String MUCHCOURSES_CHANGEMULTI = "muchCourse_ChangeMulti";//本周下课调课
    public static final String MUCHCOURSES_CHANGESINGLE = "muchCourse_ChangeSingle";//单节调课
    public static final String MUCHCOURSES_PRETIME = "muchCourse_PreTime";//本周开课调整
    public static final String MUCHCOURSES_INFO = "muchCourse_info";//本周开课详情调整
    public static final String COURSES_CLASSROOM = "Course_ClassRoom";
    public static final String COURSES_NAME_MESSAGE = "Course_Name_Message";
    public static final String COURSES_NAME = "Course_Name";
    public static final String COURSES_PRETIME = "Course_PreTime";
    public static final String COURSES_STUDENT = "Course_Student";
    public static final String COURSES_CHANGESINGLE = "Course_ChangeSingle";//单节调课
    public static final String COURSES_CHANGEMULTI = "Course_ChangeMulti";//多节调课
    public static final String COURSES_COMMIT = "Course_Commit";//调课提交数据
    public static final String DATE_RANGE_COURSES = "date_range_courses";//范围内查询课表
    public static final String HOUR = "hour";
    public static final String DATE = "date";//日期
    public static final String TOTALHOURS = "totalhours";
    public static final String SERIALNUMBER = "serialNumber";
    public static final String NOW_DATE = "now_date";//日期
    public static final String ALBUM_ID = "Album_Id";
    public static final String PHOTO_ID = "photoId";
    public static final String CHILD_CLASS_RECORD = "Child_Class_Record";
    public static final String ORGANIZATION_ALBUMS = "Organization_Albums";//获取全部相册
    public static final String MY_ORGANIZATIONS = "My_Organizations";//获取我的社群
    public static final String WEEKS = "weeks";//一周课程
    public static final String CATEGORY_ID = "category_id";//上传课程类型
    public static final String COURSE_NOUP = "course";//组装课程
    public static final String DATECOURSES = "date_courses";//一天课程
    public static final String TEACH_COURSES = "Teach_Courses";//获取老师课程
    public static final String IS_AUTO = "auto";//是否自动
    public static final String INDEX_BEGIN = "index_begin";
    public static final String INDEX_COUNT = "index_count";
    public static final String UPLOAD_SUCCESS = "upload_success";
    public static final String UPDATE = "update";
    public static final String NICK_NAME = "nickName";
    public static final String DEVICE_ADD = "deviceAdd";
    public static final String DATEBEGIN = "date_begin";
    public static final String DATEEND = "date_end";
    public static final String MESSAGE = "message";
    public static final String SYS_MSG = "msg";
    public static final String SYS_STATUS = "status";
    public static final String BOOKISBN = "book_isbn";
    public static final String BOOKURL = "bookUrl";
    public static final String TEACHER_COURSE_TIME = "Teacher_Course_time";
    public static final String TEACHERPHOTOURL = "teacherPhotoURL";
    public static final String STUDENTICONURL = "studentIconURL";
    public static final String TEACHER_COURSE = "Teacher_Course";
    public static final String TARGET_ACTIVITY_KEY = "target";//传输目标Activity名称
    public static final String UPLOAD_PREFIX = "up";//上传文件前缀
    public static final String UPLOAD_SUFFIX = "FileName";//上传文件后缀
    public static final String MEMBER_ADDRESS_KEY = "addresses";//用户收货地址列表
    public static final String MEMBER_ADDRESS_POSITION = "position";//用户收货地址item位置
    public static final String CHECKWORK_TYPE = "checkwork_type";
    public static final String PHOTO_KEY = "photoKey";
    public static final String HOMEWORK_ATTACHMENT = "homework_attachment";
    public static final String HOMEWORKS = "homeworks";
    public static final String CLASSROOMID = "classroomid";
    public static final String COURSE_ID = "course_id";
    public static final String SECTIONS = "sections";
    public static final String ALBUM_PHOTOS = "AlbumPhotos";
    public static final String TEACHER_ALBUM = "TeacherAlbum";
    public static final String CHECK_CODE = "check_code";
    // ----------图片相关-------------
    public static final String IMAGE_SHOW = "img_show";
    public static final String IS_MODIFY_WORK_CONTENT = "is_modify_work_content"; //用户修改作业标记 
    public static final String IS_MODIFY_pointsForAttention = "is_modify_pointsForAttention";
    public static final String IS_EDIT_PIC = "is_editPic"; // 修改图片
    public static final String GRAFFITI_PIC_PATH = "graffiti_picPath";
    public static final String IS_CHECKWORK = "is_chechwork"; //判断是否是班级作业点评
    public static final String IS_NEW_TEA_TIXING = "is_new_tea_tixing";
    public static final String IS_NEW_COURSE_CHANGE_TEA = "is_new_course_change_tea"; //新课程调课标记
    public static final String IS_PARENT_BACKMSG = "is_parentbackmsg"; // 家长返回消息
    public static final String BABY_NAME = "babyName";
    public static final String BABY_SCHOOL = "babySchool";
    public static final String BABY_PERSONAL = "personalDocument";
    public static final String BABY_BIRTHDAY = "babyBirthday";
    public static final String BABY_SEX = "babySex";
    /**
     * SINGLE_APPROVED is 0, SINGLE_SUCCESS is 1 and SINGLE_NO_APPROVED is 2, so the numeric order
     * does not follow the declaration order. Compare against these fields rather than literals.
     */
    public static final int SINGLE_SUCCESS = 1;
    public static final int SINGLE_APPROVED = 0;
    public static final int SINGLE_NO_APPROVED = 2;
    /**
     * Both maps start empty and accept values of any type. Readers have to cast what they get back
     * and handle null for keys not yet stored.
     */
    public static Map<String, Object> loginInfoMap = new HashMap<String, Object>();//返回数据集合
    public static Map<String, Object> backPassMap = new HashMap<String, Object>();
    /**
     * teacherInfo, respLoginPack, userUuid and msgContentList start null and stay null until some
     * code assigns them. msgContentList is null rather than empty, unlike the lists at the top.
     */
    public static TeacherInfo teacherInfo = null;
    public static RespLoginPack respLoginPack = null;
    public static String userUuid = null;
    public static List<MsgContent> msgContentList = null;
    /**
     * Non-final, so it is looked up from this class at runtime instead of being copied into
     * callers.
     */
    public static String LOGIN_AUTO = "login_auto";
    /**
     * The anonymous TypeToken subclass keeps the full generic type Map<String, String>, which
     * Map.class would lose to erasure. This lets Gson build a map of exactly that type from JSON.
     */
    public static final Type MAP_TYPE = new TypeToken<Map<String, String>>() {
    }.getType();
    /**
     * Uses the same technique with Object values, so Gson picks each value's type from the JSON.
     * With Gson's default number handling, a JSON 3 arrives as the Double 3.0.
     */
    public static final Type MAP_OBJ_TYPE = new TypeToken<Map<String, Object>>() {
    }.getType();
    public static final String TEACHER_COURSE_PRICE = "teacher_course_price";
    // SD卡根路径
    public static final String SD_PATH = Environment.getExternalStorageDirectory().toString();
    /**
     * SD_PATH is read once, when this class is first initialized, and each path built from it is
     * fixed from then on. These paths come from a method call, so they are not compile-time
     * constants. Each ends in a slash, so a file name can be appended directly, for example
     * SD_G_PATH + "a.jpg".
     */
    public static final String SD_G_PATH = SD_PATH + "/yzjy/userHead/";
    //手机自定义文件目录
    public static final String USER_CUSTOM_PATH = SD_PATH + "/yzjy/userXml/";
    public static final String USER_SOUND_PATH = SD_PATH + "/yzjy/sound/";
    /**
     * Like the other folder paths, this names a directory only; nothing in this class creates it
     * on storage.
     */
    public static final String CAMERA_PHOTO_PATH = SD_PATH + "/yzjy/imageCamera/";
    /**
     * Not final and not built from SD_PATH, so its value is whatever some code last assigned.
     */
    public static String PHOTO_PATH = "";
    public static final String FILE_KEY = "file_key";
    public static final String VIDEO_PARENT = "video_parent";
    public static final String VIDEO_TEACHER = "video_teacher";
    public static final String METHOD_TEA = "method_tea";//学生详情修改发送指令
    public static final String REMARK_TEA = "remark_tea";//点评
    public static final String SUBJECT_TEA = "subject_tea";//学生请假
    public static final String ORGANIZATIONID = "organizationId";
    public static final String ORGNAME = "orgName";
    public static final String SUBJECT_ID = "subject_id";
    public static final String ORGPHOTOURL = "orgPhotoURL";
    public static final String ORGNAZATION = "orgnazation";
    public static final String CHANGECOURSE = "changecourse";
    public static final String SUBJECTID = "subjectId";
    public static final String SHOPPINGCOURSEID = "shoppingCourseRecordId";
    public static final String BUY_RECORD_KEY = "orderItems";
    public static final String BUY_RECORD_STATE = "state";
    public static final String BUY_ORDER_ITEM = "orderItem";
    public static final String BUY_ORDER_ITEM_ID = "itemId";
    /**
     * 1086 and 1084 are distinct, so a comparison against either field can tell the two apart.
     */
    public static final int PHOTOHRAPH = 1086;//相机
    public static final int PHOTO = 1084;//多张
    /**
     * Computed in int arithmetic and then widened to long: 24 * 3600 * 1000 = 86,400,000, well
     * under the int limit of 2,147,483,647. The same int expression would overflow past about 24
     * days before widening, so longer spans need a long operand such as 1000L.
     */
    public static final long DAY_OF_MILLIS = 24 * 3600 * 1000;
    public static final String ACCOUNT_REMOVED = "account_removed";
    // 地图省，市，区
    public static final String FILE_NAME_PROVINCE = "province.json";
    /**
     * Bare file names with no folder part, unlike the SD_PATH-based paths above.
     */
    public static final String FILE_NAME_CITY = "city.json";
    public static final String FILE_NAME_AREA = "area.json";
    // ----------网络请求相关-----------
    public static final String REG_MOBILE = "\\[mobile\\]";
    public static final String REG_MONEY = "\\[money\\]";
    public static final String REG_QUANTITY = "\\[quantity\\]";
    /**
     * Boxed Integer values: compare them with equals or against an int, which unboxes them.
     * Integer.equals returns false for a Long or a String holding the same number.
     */
    public static final Integer MONEY_CORRES_POINT = 100;//钱对应的积分
    public static final Integer SYS_STATUS_SUCCESS = 1;
    public static final Integer SYS_STATUS_FAIL = 0;
    // activity状态
    public static final String ACTIVITY_STARTING = "1";
    /**
     * These activity states are Strings, not ints, so matching uses equals. Only the values 1 and
     * 3 are defined in this class.
     */
    public static final String ACTIVITY_COMPLETE = "3";
    // ----------上传图片相关-----------
    public static final String SD_GOODS_PATH = SD_PATH + "/blyq/goodsimg/";
    //数据库
    public static final String DB_NAME = "yzjy_teacher_course.db";
    /**
     * Names only. Changing DB_NAME or TABLE_NAME makes any code that uses them open a different
     * database file or table.
     */
    public static final String TABLE_NAME = "teacher_course_info";
    public static final String DB_USER_PHONE = "db_user_Phone";
    public static final String DATA_USER = "user";
    public static final String CHECK_VERSION = "check_version";
    public static final String GZBJDOWLOWD = "http://a.app.qq.com/o/simple.jsp?pkgname=com.zonyek.zither";
    public static final String GZBJDOWLOWD_TEST = "http://www.pgyer.com/CQSj";
}
