/*
 * Logs a teacher in with a phone number and password, then loads the teacher's profile before
 * opening the next screen. login() saves the typed credentials to the "userInfo" preferences,
 * validates them with checkData and sends the login request. A successful reply stores the user id
 * and video length, clears cached course rows when the phone differs from the last user, and sets
 * the auto-login flag. The profile request then fills YzConstant.teacherInfo and picks the next
 * screen from htmlPage and messageBox. The single asynTask field is rebuilt by an init method
 * before each execute, so every request runs the task built just before it.
 */
package com.norratec.aytTeacher.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norratec.aytTeacher.R;
import com.norratec.aytTeacher.base.BaseActivity;
import com.norratec.aytTeacher.db.DatabaseHelper;
import com.norratec.aytTeacher.entity.TeacherInfo;
import com.norratec.aytTeacher.utils.HttpUrl;
import com.norratec.aytTeacher.utils.NetAsynTask;
import com.norratec.aytTeacher.utils.NetAsynTask.NetTaskCallback;
import com.norratec.aytTeacher.utils.StringUtils;
import com.norratec.aytTeacher.utils.Utils;
import com.norratec.aytTeacher.utils.YzConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {
   /**
    * Set from the text boxes on each login() call; deleteSql and the profile callback read
    * userPhone, so they depend on login() having run first.
    */
   private String userPhone, password;
   /**
    * Points at the live login screen from onCreate until onDestroy, and is null otherwise.
    */
   public static LoginActivity instance = null;
   SharedPreferences sp;
   private boolean isFrist = false;
   /**
    * Filled from the login reply; the profile callback later reads htmlPage and messageBox to
    * choose the next screen.
    */
   private String chatId, userUuid, htmlPage, messageBox, deviceToke;
   private EditText login_username, login_password;
   private Button login_denglu, login_wangjimima, login_register_account;
   /**
    * Holds whichever network task was built last, because each init method replaces it.
    */
   private NetAsynTask asynTask;

   private Handler mHandler = new Handler() {
      public void handleMessage(Message msg) {
         super.handleMessage(msg);

      }
   };

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_login);
      LoginActivity.instance = this;

      // Mode 0 is private mode; the saved phone and password are shown again in the text boxes.
      sp = getSharedPreferences("userInfo", 0);
      String userPhone = sp.getString("userPhone", "");
      String password = sp.getString("password", "");
      findViews();
      login_username.setText("" + userPhone);
      login_password.setText("" + password);
      setListener();

      // The flag is set only after a successful login reply, so a later launch logs in straight
      // away with the prefilled values.
      if (sp.getBoolean(YzConstant.LOGIN_AUTO, false)) {
         login();
      }

   }

   private void findViews() {
      login_username = (EditText) findViewById(R.id.login_username);
      login_password = (EditText) findViewById(R.id.login_password);
      login_denglu = (Button) findViewById(R.id.login_denglu);
      login_wangjimima = (Button) findViewById(R.id.login_wangjimima);
      login_register_account = (Button) findViewById(R.id.login_register_account);
   }

   private void setListener() {
      LoginListener loginListener = new LoginListener();
      login_denglu.setOnClickListener(loginListener);
      login_wangjimima.setOnClickListener(loginListener);
      login_register_account.setOnClickListener(loginListener);

   }

   class LoginListener implements OnClickListener {
      @Override
      @Instrumented
      public void onClick(View v) {
         VdsAgent.onClick(this, v);
         // When offline, no button acts and checkNetWork runs instead.
         if (!isOpenNetwork()) {
            checkNetWork();
            return;
         }
         switch (v.getId()) {
         case R.id.login_denglu:
            login();
            break;

         case R.id.login_wangjimima:
            Intent intent = new Intent(LoginActivity.this,
               BackPasswordActivity.class);
            startActivity(intent);
            break;

         case R.id.login_register_account:

            Intent intent1 = new Intent(LoginActivity.this,
               RegisterNewActivity_2.class);
            startActivity(intent1);

            break;

         default:
            break;
         }

      }
   }

   /**
    * Builds the login request; the progress dialog opened in beforeTask stays open through the
    * profile request when login succeeds.
    */
   private void initTask() {
      asynTask = new NetAsynTask("login_ident", HttpUrl.APP_LOGIN,
         new NetTaskCallback() {
            @Override
            public void beforeTask() {
               if (!isFinishing()) {
                  showDialog();
               }
            }

            @Override
            public void afterTask(String result) {
               try {
                  // An empty or blank reply is reported as a server error.
                  if (StringUtils.isBlank(result)) {
                     showToast(LoginActivity.this,
                        getResources().getString(R.string.server_error1));
                     dismissDialog();
                  } else {
                     JSONObject dataJson = new JSONObject(result);
                     int code = dataJson.getInt("code");
                     // Code 1 means success, 24 or 26 mean the phone is not registered, and any
                     // other code is shown as a wrong user or password. A missing key makes
                     // getString or getInt throw, which lands in the catch below.
                     if (code == 1) {
                        userUuid = dataJson.getString("userUuid");
                        chatId = dataJson.getString("chatId");
                        htmlPage = dataJson.getString("htmlPage");
                        messageBox = dataJson.getString("messageBox");
                        int videoLength = dataJson.getInt("videoLength");

                        YzConstant.userUuid = userUuid;

                        // The plain-text password saved by login() stays in these preferences
                        // after a successful login; only the phone is compared here and in
                        // deleteSql.
                        sp = getSharedPreferences("userInfo", 0);
                        Editor editor = sp.edit();
                        editor.putString("userUuid", userUuid);
                        editor.putInt(YzConstant.VIDEOLENGTH, videoLength);
                        // deleteSql commits oldUser through its own editor before this editor
                        // commits the user id, video length and auto-login flag.
                        deleteSql();
                        editor.putBoolean(YzConstant.LOGIN_AUTO, true);
                        editor.commit();

                        // initTeacherInfoTask replaces asynTask, so the execute below sends the
                        // profile request instead of repeating the login request.
                        Map<String, Object> teacherMap = new HashMap<String, Object>();
                        teacherMap.put("clientType", "2");
                        teacherMap.put("userUuid", userUuid);
                        initTeacherInfoTask();
                        asynTask.execute(teacherMap);

                     } else if (code == 24 || code == 26) {
                        showToast(LoginActivity.this, getResources().getString(
                           R.string.phone_NotRegistered));
                        dismissDialog();

                     } else {
                        showToast(LoginActivity.this,
                           getResources().getString(R.string.userORpass_error));
                        dismissDialog();
                     }

                  }
               } catch (Exception e) {
                  e.printStackTrace();
                  showToast(LoginActivity.this,
                     getResources().getString(R.string.server_error1));
                  dismissDialog();
               }

            }

         });
   }

   /**
    * Wipes every row of teacher_course_info when the logged-in phone differs from the stored
    * oldUser, then records the new phone. On a first login oldUser is "", so the table is cleared;
    * logging in again with the same phone keeps the cached rows.
    */
   private void deleteSql() {
      Editor editor = sp.edit();
      String oldUser = sp.getString("oldUser", "");
      if (!userPhone.equals(oldUser)) {
         DatabaseHelper dbHelper = new DatabaseHelper(LoginActivity.this);
         SQLiteDatabase db = dbHelper.getWritableDatabase();
         db.delete("teacher_course_info", null, null);
         dbHelper.close();
         editor.putString("oldUser", userPhone);
         editor.commit();
      }
   }

   /**
    * Saves the trimmed phone and password before checkData runs, so invalid input is stored too.
    * The request map is built and sent only when checkData passes, and the same map is kept in
    * YzConstant.loginInfoMap.
    */
   public void login() {
      String versionName = Utils.getVersionName(this);// 取得软件版本号
      // Build.DEVICE gives the device name, and os becomes "Android " plus the release string,
      // such as "Android 9".
      String model = android.os.Build.DEVICE;
      String os = "Android " + android.os.Build.VERSION.RELEASE;
      userPhone = login_username.getText().toString().trim();
      password = login_password.getText().toString().trim();
      sp = getSharedPreferences("userInfo", 0);
      isFrist = sp.getBoolean("isFrist", true);
      Editor editor = sp.edit();
      editor.putString("userPhone", userPhone);
      editor.putString("password", password);
      editor.putInt("update", 1);
      editor.commit();

      if (checkData(userPhone, password)) {
         Map<String, Object> map = new HashMap<String, Object>();
         map.put("userPhone", userPhone);
         map.put("password", password);
         map.put("clientType", "2");
         map.put("version", versionName);
         map.put("model", model);
         map.put("os", os);
         YzConstant.loginInfoMap = map;
         initTask();
         asynTask.execute(map);

      }
   }

   /**
    * Builds the profile request, run from the login callback. Its beforeTask does nothing because
    * the login progress dialog is still showing.
    */
   private void initTeacherInfoTask() {
      asynTask = new NetAsynTask("find_students", HttpUrl.APP_TEACHERINFO,
         new NetTaskCallback() {
            @Override
            public void beforeTask() {

            }

            @Override
            public void afterTask(String result) {
               try {
                  // Every field is read with a getter that throws when the key is missing, so a
                  // partial reply ends in the catch. The finally block closes the progress dialog
                  // on every path.
                  JSONObject data = new JSONObject(result);
                  int code = data.getInt("code");
                  if (code == 1) {
                     TeacherInfo teacherInfo = new TeacherInfo();

                     String name = data.getString("name");
                     int sex = data.getInt("sex");
                     String iconKey = data.getString("iconKey");
                     String iconURL = data.getString("iconURL");
                     String phone = data.getString("phone");
                     String email = data.getString("email");
                     String birthday = data.getString("birthday");
                     String address = data.getString("address");
                     String college = data.getString("college");
                     String major = data.getString("major");
                     String awarded = data.getString("awarded");
                     String introduction = data.getString("introduction");
                     // The organisation ids are copied in server order into a new list.
                     List<Integer> orgList = new ArrayList<Integer>();
                     JSONArray orgArray = data.getJSONArray("orgList");
                     for (int i = 0; i < orgArray.length(); i++) {
                        orgList.add(orgArray.getInt(i));
                     }

                     teacherInfo.setName(name);
                     teacherInfo.setSex(sex);
                     teacherInfo.setIconKey(iconKey);
                     teacherInfo.setIconURL(iconURL);
                     teacherInfo.setPhone(phone);
                     teacherInfo.setEmail(email);
                     teacherInfo.setBirthday(birthday);
                     teacherInfo.setAddress(address);
                     teacherInfo.setCollege(college);
                     teacherInfo.setMajor(major);
                     teacherInfo.setAwarded(awarded);
                     teacherInfo.setIntroduction(introduction);
                     teacherInfo.setOrgList(orgList);

                     YzConstant.teacherInfo = teacherInfo;

                     // sp was set by login() or the login callback, so this editor writes to the
                     // same "userInfo" preferences.
                     Editor editor = sp.edit();
                     editor.putString("teacher_name", name);
                     editor.commit();

                     GrowingIO growIO = GrowingIO.getInstance();
                     // Tags the analytics session with the phone number as user_id.
                     growIO.setCS1("user_id", userPhone);

                     // If htmlPage and messageBox are both blank, go to MainActivity. If
                     // messageBox is set, show it in a dialog, and confirming opens
                     // LoginPromptActivity when htmlPage is set or MainActivity otherwise. If only
                     // htmlPage is set, open LoginPromptActivity directly. In the dialog case this
                     // screen finishes only after the dialog is confirmed.
                     if (StringUtils.isBlank(htmlPage)
                        && StringUtils.isBlank(messageBox)) {
                        Intent intent = new Intent(LoginActivity.this,
                           MainActivity.class);
                        startActivity(intent);
                        finishActivity();
                     } else if (StringUtils.isNotBlank(messageBox)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                           LoginActivity.this);
                        builder
                           .setTitle(
                              getResources().getString(R.string.prompt1))
                           .setMessage(messageBox)
                           .setNegativeButton(
                              getResources().getString(R.string.confirm),
                              new DialogInterface.OnClickListener() {
                                 @Override
                                 @Instrumented
                                 public void onClick(DialogInterface dialog,
                                    int which) {
                                    VdsAgent.onClick(this, dialog, which);
                                    if (StringUtils.isNotBlank(htmlPage)) {
                                       Intent intent = new Intent(
                                          LoginActivity.this,
                                          com.norratec.aytTeacher.activity.LoginPromptActivity.class);
                                       // The page text goes along as the "htmlPage" extra.
                                       intent.putExtra("htmlPage", htmlPage);
                                       startActivity(intent);
                                    } else {
                                       Intent intent = new Intent(
                                          LoginActivity.this,
                                          MainActivity.class);
                                       startActivity(intent);
                                    }
                                    dialog.dismiss();
                                    finishActivity();
                                 }
                              });
                        // 显示
                        AlertDialog dialog = builder.create();
                        // builder.create() returns an AlertDialog, so the dialog is shown through
                        // VdsAgent.showDialog.
                        if (!(dialog instanceof AlertDialog)) {
                           dialog.show();
                        } else {
                           VdsAgent.showDialog((AlertDialog) dialog);
                        }

                     } else if (StringUtils.isNotBlank(htmlPage)) {
                        Intent intent = new Intent(LoginActivity.this,
                           com.norratec.aytTeacher.activity.LoginPromptActivity.class);
                        intent.putExtra("htmlPage", htmlPage);
                        startActivity(intent);
                        finishActivity();
                     }
                  } else {
                     // Any code other than 1 is handed to Utils.toast, and the user stays on the
                     // login screen.
                     Utils.toast(LoginActivity.this, code);
                  }

               } catch (Exception e) {
                  e.printStackTrace();
                  showToast(LoginActivity.this,
                     getResources().getString(R.string.server_error1));
               } finally {
                  dismissDialog();
               }
            }

         });
   }

   /**
    * Fetches the teacher's books and opens MainActivity when there is at least one, or
    * MyTextBookActivity when the list is empty. A code other than 1 is shown as a toast with the
    * code.
    */
   private void initBookTask() {
      asynTask = new NetAsynTask("My_Organizations", HttpUrl.APP_GET_TEACHER_BOOKS,
         new NetTaskCallback() {
            @Override
            public void beforeTask() {
            }

            @Override
            public void afterTask(String result) {
               if (StringUtils.isBlank(result)) {
                  showToast(LoginActivity.this, "获取老师教材服务器出错");
                  dismissDialog();
               } else {
                  try {
                     JSONObject dataJson = new JSONObject(result);
                     int code = dataJson.getInt("code");
                     if (code == 1) {
                        JSONArray dataArray = dataJson.getJSONArray("books");
                        if (dataArray.length() > 0) {
                           Intent intent = new Intent(LoginActivity.this,
                              MainActivity.class);
                           startActivity(intent);
                           finishActivity();

                           dismissDialog();
                        } else {
                           Intent intent = new Intent(LoginActivity.this,
                              MyTextBookActivity.class);
                           startActivity(intent);
                           finishActivity();

                           dismissDialog();
                        }

                     } else {
                        showToast(LoginActivity.this, "返回数据出错了，错误码("
                           + code + ")");
                        dismissDialog();
                     }
                  } catch (Exception e) {
                     // On a parse failure the stack trace is only printed.
                     e.printStackTrace();
                  }
               }

            }

         });
   }

   /**
    * The checks run in order: blank phone, mobile-number format, blank password, then password
    * length from 6 to 18. Only the first failing check shows its toast; for example, a valid phone
    * with a five-character password shows pass_prompt. Returns true only when all checks pass.
    */
   private boolean checkData(String phone, String password) {
      boolean flag = false;
      if (StringUtils.isBlank(phone)) {
         showToast(LoginActivity.this, getResources().getString(
            R.string.input_username));
      } else if (!StringUtils.isMobile(phone)) {
         showToast(LoginActivity.this, getResources().getString(
            R.string.phone_wrongful));
      } else if (StringUtils.isBlank(password)) {
         showToast(LoginActivity.this, getResources().getString(
            R.string.input_password));
      } else if (!StringUtils.validateLength(password, 6, 18)) {
         showToast(LoginActivity.this,
            getResources().getString(R.string.pass_prompt));
      } else {
         flag = true;
      }

      return flag;
   }

   @Override
   protected void onDestroy() {

      super.onDestroy();
      // Clears the static reference so it does not point at a destroyed activity.
      LoginActivity.instance = null;
   }

}
