/*
 * Holds the server base URLs and the endpoint URLs built from them by appending a path to a base.
 * Paths built on APP_SERVER end in a slash, while paths built on APP_SERVER_1 mostly do not.
 * APP_VIDEO_STORE, APP_SERVER_2 and APP_ADV_URL stand alone. Every String here is a compile-time
 * constant, so the compiler inlines its value into the classes that read it. Changing a base
 * therefore means recompiling those classes as well.
 */
package com.norratec.aytTeacher.utils;

public final class HttpUrl {
	
	/**
	 * This is a boxed Integer rather than a String, so it is not a compile-time constant and is
	 * read at run time. None of the base URLs in this class refer to it, since each carries its
	 * own port.
	 */
	public static final Integer HTTP_PORT = 8080;
	/**
	 * This is the base for every constant below that is built from APP_SERVER. Its trailing slash
	 * lets each suffix start with a bare name, as in APP_SERVER + "Login/".
	 */
	public static final String APP_SERVER = "https://teach-app.example:8902/AppSvr/";
	/** Store of uploaded files (videos are played from here by key). */
	public static final String APP_VIDEO_STORE = "https://teach-app.example:8902/Store/";
	/**
	 * Ends in "/", so the paths appended to it start without one, as in "app/sche/pending".
	 */
	public static final String APP_SERVER_1 = "https://teach-app.example:443/"; //一对一 的接口
	/**
	 * No constant in this class is built on this base.
	 */
	public static final String APP_SERVER_2 = "http://teach-app.example:80/content/"; //一对一 资源的 头地址
	
	/**
	 * A complete endpoint, path included, rather than a base; nothing in this class is appended to
	 * it.
	 */
	public static final String APP_ADV_URL = "https://teach-app.example:443/app/tAdvert/list"; //app的广告图片
	
	
	/**
	 * Each suffix built on APP_SERVER ends in "/", so the resulting URL always ends in a slash.
	 */
	public static final String APP_ADD_BOOKS = APP_SERVER +"AddTeacherBooks/";
	public static final String APP_LOGIN = APP_SERVER + "Login/";
	public static final String APP_CHECK_CODE = APP_SERVER + "CheckCode/";
	public static final String APP_REGISTER = APP_SERVER + "Register/";
	public static final String APP_CHANGE_PASS = APP_SERVER + "ChangePassword/";
	public static final String APP_CHECK_PASSWORD = APP_SERVER + "CheckPassword/";
	public static final String APP_CHANGE_PHONE = APP_SERVER + "ChangePhoneNum/";
	public static final String APP_GET_TEACHER_BOOKS = APP_SERVER + "GetTeacherBooks/";
	/**
	 * Resolves to the same string as APP_MY_ORGANIZATIONS. The two are separate constants, so
	 * editing one leaves the other unchanged.
	 */
	public static final String APP_FIND_ORG = APP_SERVER + "MyOrganizations/";
	public static final String APP_GET_BOOKS_LIST = APP_SERVER + "GetBookList/";
	public static final String APP_PARENTINFO = APP_SERVER + "ParentInfo/";
	public static final String APP_PASSWORD = APP_SERVER + "Password/";
	public static final String APP_TEACHERINFO = APP_SERVER + "TeacherInfo/";
	public static final String APP_TEACHERALBUM = APP_SERVER + "TeacherAlbum/";
	public static final String APP_ALBUMPHOTOS = APP_SERVER + "AlbumPhotos/";  //获取照片
	public static final String APP_TEACHERUNSETHOMEWORKS = APP_SERVER + "TeacherUnsetHomeworks/";
	public static final String APP_TEACH_COURSES = APP_SERVER + "TeacherCourses/";
	/**
	 * Resolves to the same string as APP_STU_DATECLSS. The two are separate constants, so editing
	 * one leaves the other unchanged.
	 */
	public static final String APP_DAYCOURSES = APP_SERVER + "DayCourses/";
	public static final String APP_TEACHERDATAHOMEWORKS = APP_SERVER + "TeacherDateHomeworks/";
	public static final String APP_TEACHER_COURSE_PRICE = APP_SERVER + "TeacherCoursePrice/";
	public static final String APP_SET_TEA_MSG = APP_SERVER + "SetHomeworkMessage/";
	public static final String APP_HISTORY_HOMEWORK = APP_SERVER + "HistoryHomeworks/";
	public static final String APP_TEACHER_LAST_HOMEWORK = APP_SERVER + "TeacherLastHomeworks/";
	public static final String APP_CHECKUPDATE = APP_SERVER + "CheckUpdateA/";
	public static final String APP_DOWNLOAD_IMG = APP_SERVER + "ResDownLoad/";
	public static final String APP_MY_ORGANIZATIONS = APP_SERVER + "MyOrganizations/";
	public static final String APP_FIND_MYTEACHER=APP_SERVER +"MyTeachers/";
	public static final String APP_MYSTUDENTS=APP_SERVER +"MyStudents/";
	public static final String APP_ORGANIZATIONALBUMS=APP_SERVER +"OrganizationAlbums/";
	public static final String APP_SET_STUDENT_HOMEWORK=APP_SERVER +"SetStudentHomework/";
	public static final String APP_STUDENT_DTEAILS=APP_SERVER +"StudentDetails/";
	public static final String APP_GET_STUDENT_HOMEWORK=APP_SERVER +"GetStudentHomework/";
	public static final String APP_DEL_BOOKS=APP_SERVER +"RemoveTeacherBooks/";
	public static final String APP_GET_TEA_MSG = APP_SERVER + "GetHomeworkMessage/";
	public static final String APP_CONTESTLIST = APP_SERVER + "ContestList/";
	public static final String APP_GETCONTESTPACK = APP_SERVER + "GetContest/";
	public static final String APP_CLASS_RECORD=APP_SERVER + "ChildClassRecord/";  //孩子的上课时间
	public static final String APP_UNSET_HOMEWORK_STUDENT = APP_SERVER + "StudentsUnsetHomeworks/";//未布置作业的学生
	public static final String APP_CURRENT_STUDENT = APP_SERVER + "StudentsDayHomeworks/";
	public static final String APP_TOATTENDANCE_LIST = APP_SERVER + "ToAttendanceList/";
	/**
	 * Built on APP_SERVER_1, not APP_SERVER. Unlike most APP_SERVER_1 paths, it ends in a slash.
	 */
	public static final String APP_QINGJIA_TX = APP_SERVER_1 + "appnotify/tMsg/"; //老师请假后的推送消息
	public static final String APP_GETSIGNEDCONTEST=APP_SERVER + "GetSignedContest/";
	public static final String APP_ATTENDANCE=APP_SERVER + "Attendance/"; //学生上课点名 
	public static final String APP_UPLOAD_IMG=APP_SERVER +"ResUpToken/";
	public static final String APP_STU_ONEWEEKCLASS=APP_SERVER +"WeekCourses/"; //学生一周的课程
	public static final String APP_STU_ADDRESSBOOK=APP_SERVER + "MyStudentsChat/";  //学生的通讯录 
	public static final String APP_UNFINISHEDCOURSE=APP_SERVER +"UnfinishedCourses/";
	public static final String APP_FINISHEDCOURSE=APP_SERVER +"FinishedCourses/";
	public static final String APP_DATERANGECOURSES=APP_SERVER +"DateRangeCourses/";
	public static final String APP_MYSIGNCONTEST=APP_SERVER +"MySignedContests/";
	public static final String APP_COURSE_ALLSTUDENT=APP_SERVER +"CourseStudents/";//课程所有的学生
	

	public static final String APP_STU_DATECLSS=APP_SERVER + "DayCourses/";  //学生每天的课程 
	public static final String APP_DELETE_FILE=APP_SERVER + "ResDelete/";
	/**
	 * Like most APP_SERVER_1 paths, this one has no trailing slash, so the URL is exactly the base
	 * followed by the path.
	 */
	public static final String APP_COURSES_DELETE = APP_SERVER_1 + "app/sche/oneToOne/singleDel";//删除课程
	public static final String APP_COURSES_ALLDELETE = APP_SERVER_1 + "app/sche/oneToOne/delSerial";//删除序列课程
	public static final String APP_COURSES_RESET = APP_SERVER_1 + "app/schedule/recoverUnHandle";//恢复课程
	public static final String APP_COURSES_PRECOURSETIME = APP_SERVER_1 + "app/sche/batchPreview";//预约申请课程时间
	public static final String APP_COURSES_COMMIT = APP_SERVER_1 + "app/schedule/oneToOneSchedule";//提交预约课程
	public static final String APP_COURSES_CHANGESINGLE = APP_SERVER_1 + "app/oneToOne/changeSche";//单次课程修改
	public static final String APP_COURSES_POSTPONE = APP_SERVER_1 + "app/sche/batchAutoPostpone";//多次课程顺延
	public static final String APP_COURSES_MESSAGE = APP_SERVER_1 + "app/course/getCourseInfo";  //课程信息
	public static final String APP_COURSES_CLASSROOM = APP_SERVER_1 + "app/room/noScheduleRooms";  //课室信息
	public static final String APP_COURSES_STUDENT = APP_SERVER_1 + "app/student/getByTeachUid";//学生信息
	public static final String APP_COURSES_TEACHER = APP_SERVER_1 + "app/teacher/getByCid";//老师信息
	public static final String APP_MUCHCOURSE_INFO = APP_SERVER_1 + "app/schedule/scheduleDetail";  //多次课信息
	public static final String APP_MUCHCOURSE_TEACHER = APP_SERVER_1 + "app/schedule/getTeacherSchedule";  //顺延多次课老师信息
	public static final String APP_MUCHCOURSE_SINGLECHANGE = APP_SERVER_1 + "app/schedule/singleChange"; //确定单项修改
	public static final String APP_MUCHCOURSE_STUDENTS = APP_SERVER_1 + "app/schedule/getStudentList"; //顺延多次课顺延时 学生信息
	public static final String APP_MUCHCOURSE_CHANGE = APP_SERVER_1 + "app/schedule/changeSche"; //拖动变更 修改课时接口
	public static final String APP_MUCHCOURSE_CHANGE_SCHE = APP_SERVER_1 + "app/schedule/priViewChangeSche"; //修改课时接口
	public static final String APP_COUUSES_ONEPOSTPONE = APP_SERVER_1 + "app/schedule/singlePostpone"; //多次课单次顺延接口
	public static final String APP_COUUSES_MUCHPOSTPONE = APP_SERVER_1 + "app/schedule/autoPostpone"; //多次课顺延接口
	/**
	 * Although it sits among the APP_SERVER_1 constants, this one is built on APP_SERVER and
	 * follows that base's trailing-slash form.
	 */
	public static final String APP_MODIFY_TEACHERINFO = APP_SERVER+"ChangeTeacherInfo/"; //修改教师信息
	/**
	 * Another APP_SERVER_1 path that ends in "/", like APP_QINGJIA_TX.
	 */
	public static final String APP_SUCCESS_WORK = APP_SERVER_1 + "push/homework/"; //上传作业成功
	
	
	public static final String APP_COURSES_PENDINGLIST = APP_SERVER_1 + "/app/unHandle/page/"; //待处理课程列表
	public static final String APP_COURSES_PENDING = APP_SERVER_1 + "app/sche/pending"; //批量处理
	public static final String APP_COURSES_CHANGEMULTI = APP_SERVER_1 + "app/sche/batchChange"; //批量变更
	public static final String APP_COURSES_NAME = APP_SERVER_1 + "app/shoppingCourseRecord/getBySuuidAndTuuid"; //获取名称缩写
	public static final String APP_RECENTLY = APP_SERVER_1 + "app/orgNew/teacher/recentlyNew"; //上新
	public static final String APP_SINGLE_NEW = APP_SERVER_1 + "app/orgNew/singleNew"; //单条新闻
	//设备 推送 的id
	public static final String APP_UP_DEVICETOKEN = APP_SERVER_1 + "app/teacher/upDeviceToken";
	//分享 链接
	public static final String APP_SHARE_URL = APP_SERVER_1 + "app/teacher/getCode";

}
