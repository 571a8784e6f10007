package com.norratec.aytTeacher.activity;

import android.media.MediaPlayer;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.yixia.camera.MediaRecorderBase;
import com.norratec.aytTeacher.R;
import com.norratec.aytTeacher.base.BaseActivity;
import com.norratec.aytTeacher.entity.HomeworkAttachment;
import com.norratec.aytTeacher.entity.HomeworkTeaAttachment;
import com.norratec.aytTeacher.entity.ReqHomeworkPack;
import com.norratec.aytTeacher.entity.SubHomeworkInfo;
import com.norratec.aytTeacher.utils.NetAsynTask;
import com.norratec.aytTeacher.utils.StringUtils;
import com.norratec.aytTeacher.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that loads one homework, including each student's part, from GetStudentHomework. It
 * uploads picture files through an upload token and can request a file deletion. It also takes
 * recorder error and encode callbacks and media player prepare callbacks.
 */
public class NewHomeworkEditMuchAct extends BaseActivity implements MediaRecorderBase.OnErrorListener,
        MediaPlayer.OnPreparedListener, MediaRecorderBase.OnEncodeListener{

    private String userUuid = "";
    /**
     * Number of pictures to upload in this batch. The upload callback compares picCount against it
     * to decide when uploading is done.
     */
    private int picAmount;
    /**
     * When this is 0 the homework is sent straight after the last picture. Otherwise the voice
     * upload runs next.
     */
    private int voiceAmount;
    /**
     * This list becomes the attachment's picture list when the attachment has none.
     */
    private List<String> pictures = new ArrayList<String>();
    private ReqHomeworkPack homework = new ReqHomeworkPack();
    /**
     * Students parsed from the last successful load, in response order.
     */
    private List<SubHomeworkInfo> subHomeFrist = new ArrayList<>();
    private HomeworkAttachment attachment = new HomeworkAttachment();

    private NetAsynTask asynTask;
    /**
     * Counts successful picture uploads. It is only increased in the upload callback.
     */
    private int picCount;

    /**
     * 获取作业详情
     */
    private void initWorkTask() {
        // This only builds the task and stores it in asynTask. Nothing here executes it. Each init
        // method overwrites the same field.
        asynTask = new NetAsynTask("get_homework_ident", "https://app.example:8902/AppSvr/GetStudentHomework/", new NetAsynTask.NetTaskCallback(){

            @Override
            public void beforeTask() {
                showDialog();
            }

            @Override
            public void afterTask(String result) {

                // This return comes before the try block, so the finally that dismisses the dialog
                // never runs on this path. The dialog has to be dismissed here as well.
                if ( StringUtils.isBlank(result) )
                {
                    showToast(NewHomeworkEditMuchAct.this, getResources().getString(R.string.getComment_serverError));
                    dismissDialog();
                    return;
                }

                try
                {
                    JSONObject dataJson = new JSONObject(result);
                    int code = dataJson.getInt("code");

                    // Only code 1 counts as success. Any other code is shown to the user after the
                    // error text.
                    if ( code != 1 )
                    {
                        showToast(NewHomeworkEditMuchAct.this, getResources().getString(R.string.getComment_serverError1) + "(" + code + ")");
                    }
                    else
                    {
                        int scheduleId = dataJson.getInt("scheduleId");
                        boolean multi = dataJson.getBoolean("multi");
                        long setTime = dataJson.getLong("setTime");
                        int grade1 = dataJson.getInt("grade1");
                        int grade2 = dataJson.getInt("grade2");
                        int grade3 = dataJson.getInt("grade3");
                        int grade4 = dataJson.getInt("grade4");
                        int purchHours = dataJson.getInt("purchHours");
                        int passHours = dataJson.getInt("passHours");

                        // These fields are set before the nested objects are parsed. If a later
                        // read throws, homework keeps these values with the rest only partly
                        // filled.
                        homework.setMulti(multi);
                        homework.setSetTime(setTime);
                        homework.setGrade1(grade1);
                        homework.setGrade2(grade2);
                        homework.setGrade3(grade3);
                        homework.setGrade4(grade4);
                        homework.setScheduleId(scheduleId);
                        homework.setPurchHours(purchHours);
                        homework.setPassHours(passHours);

                        // The top-level attachment is the homework's shared part. Each student
                        // entry below carries its own attachment and feedback.
                        JSONObject attachmentJSON = dataJson.getJSONObject("attachment");

                        String note = attachmentJSON.getString("note");
                        String voice = attachmentJSON.getString("voice");
                        String voiceURL = attachmentJSON.getString("voiceURL");

                        //解析视频
                        JSONArray feedbackVideosJson = attachmentJSON.getJSONArray("videos");
                        List<String> feedbackVideos = new ArrayList<String>();
                        for (int t = 0; t < feedbackVideosJson.length(); t++) {
                            feedbackVideos.add(feedbackVideosJson.getString(t));
                        }

                        List<String> pictureURLs = new ArrayList<String>();
                        JSONArray pictureURLsJson = attachmentJSON.getJSONArray("pictureURLs");
                        for ( int k = 0 ; k < pictureURLsJson.length() ; k++ )
                        {
                            String pictureURL = pictureURLsJson.getString(k);
                            pictureURLs.add(pictureURL);
                        }

                        // 去除重复项
                        for (int i=0;i<pictureURLs.size();i++){
                            for (int j=0;j<pictureURLs.size();j++){
                                if (i!=j){
                                    if (pictureURLs.get(i).equals(pictureURLs.get(j))){
                                        pictureURLs.remove(j);
                                    }
                                }
                            }
                        }
                        List<String> pictureKeys = new ArrayList<String>();
                        JSONArray pictureKeysJson = attachmentJSON.getJSONArray("pictures");
                        for ( int l = 0 ; l < pictureKeysJson.length() ; l++ )
                        {
                            String pictureKey = pictureKeysJson.getString(l);
                            pictureKeys.add(pictureKey);
                        }

                        for (int i=0;i<pictureKeys.size();i++){
                            for (int j=0;j<pictureKeys.size();j++){
                                if (i!=j){
                                    if (pictureKeys.get(i).equals(pictureKeys.get(j))){
                                        pictureKeys.remove(j);
                                    }
                                }
                            }
                        }

                        //解析老师附件作业信息
                        JSONArray homeworksJson = attachmentJSON.getJSONArray("homeworks");
                        List<HomeworkTeaAttachment> teaHomeworkList = new ArrayList<>();
                        for ( int at = 0 ; at < homeworksJson.length() ; at++ ){
                            HomeworkTeaAttachment homeworkTea = new HomeworkTeaAttachment();
                            JSONObject teacherJson = homeworksJson.getJSONObject(at);
                            String teacherNote = teacherJson.getString("note");
                            String teacherVoice = teacherJson.getString("voice");
                            String teacherVoiceURL = teacherJson.getString("voiceURL");

                            List<String> teacherPictureKeys = new ArrayList<String>();
                            JSONArray teacherPicKeyJson = teacherJson.getJSONArray("pictures");
                            for ( int l = 0 ; l < teacherPicKeyJson.length() ; l++ )
                            {
                                String teacherPictureKey = teacherPicKeyJson.getString(l);
                                teacherPictureKeys.add(teacherPictureKey);
                            }

                            List<String> teacherPictureURLs = new ArrayList<String>();
                            JSONArray teacherPictureURLsJson = teacherJson.getJSONArray("pictureURLs");
                            for ( int k = 0 ; k < teacherPictureURLsJson.length() ; k++ )
                            {
                                String teacherPictureURL = teacherPictureURLsJson.getString(k);
                                teacherPictureURLs.add(teacherPictureURL);
                            }

                            JSONArray teacherVideosJson = teacherJson.getJSONArray("videos");
                            List<String> teacherVideos = new ArrayList<String>();
                            for (int t = 0; t < teacherVideosJson.length(); t++) {
                                teacherVideos.add(teacherVideosJson.getString(t));
                            }

                            homeworkTea.setNote(teacherNote);
                            homeworkTea.setVoice(teacherVoice);
                            homeworkTea.setVoiceURL(teacherVoiceURL);
                            homeworkTea.setPictures(teacherPictureKeys);
                            homeworkTea.setPictureURLs(teacherPictureURLs);
                            homeworkTea.setVideos(teacherVideos);

                            teaHomeworkList.add(homeworkTea);
                        }

                        //老师附件作业
                        attachment.setNote(note);
                        attachment.setVoice(voice);
                        attachment.setVoiceURL(voiceURL);

                        attachment.setPictures(pictureKeys);
                        attachment.setPictureURLs(pictureURLs);
                        attachment.setVideos(feedbackVideos);
                        attachment.setHomeworks(teaHomeworkList);

                        homework.setAttachment(attachment);

                        //以下解析反馈消息
                        JSONObject feedbackJSON = dataJson.getJSONObject("feedback");

                        String feedbackNote = feedbackJSON.getString("note");
                        String feedbackVoice = feedbackJSON.getString("voice");
                        String feedbackVoiceURL = feedbackJSON.getString("voiceURL");

                        List<String> feedbackPictureURLs = new ArrayList<String>();
                        JSONArray feedbackPictureURLsJson = feedbackJSON.getJSONArray("pictureURLs");
                        for ( int k = 0 ; k < feedbackPictureURLsJson.length() ; k++ )
                        {
                            String feedbackPictureURL = feedbackPictureURLsJson.getString(k);
                            feedbackPictureURLs.add(feedbackPictureURL);
                        }

                        List<String> feedbackPictureKeys = new ArrayList<String>();
                        JSONArray feedbackPictureKeysJson = feedbackJSON.getJSONArray("pictures");
                        for ( int l = 0 ; l < feedbackPictureKeysJson.length() ; l++ )
                        {
                            String feedbackPictureKey = feedbackPictureKeysJson.getString(l);
                            feedbackPictureKeys.add(feedbackPictureKey);
                        }

                        //解析视频
                        JSONArray subFeedBackVideosJson = feedbackJSON.getJSONArray("videos");
                        List<String> subFeedBackVideos = new ArrayList<String>();
                        for (int t = 0; t < subFeedBackVideosJson.length(); t++) {
                            subFeedBackVideos.add(subFeedBackVideosJson.getString(t));
                        }

                        //解析反馈作业信息
                        JSONArray parentHomeworkJson = feedbackJSON.getJSONArray("homeworks");
                        List<HomeworkTeaAttachment> parentHomeworkList = new ArrayList<>();
                        for ( int pt = 0 ; pt < parentHomeworkJson.length() ; pt++ ){
                            HomeworkTeaAttachment homeworkParent = new HomeworkTeaAttachment();
                            JSONObject parentJson = parentHomeworkJson.getJSONObject(pt);
                            String parentNote = parentJson.getString("note");
                            String parentVoice = parentJson.getString("voice");
                            String parentVoiceURL = parentJson.getString("voiceURL");

                            List<String> parentPictureKeys = new ArrayList<String>();
                            JSONArray parentPicKeyJson = parentJson.getJSONArray("pictures");
                            for ( int l = 0 ; l < parentPicKeyJson.length() ; l++ )
                            {
                                String parentPictureKey = parentPicKeyJson.getString(l);
                                parentPictureKeys.add(parentPictureKey);
                            }

                            List<String> parentPictureURLs = new ArrayList<String>();
                            JSONArray parentPictureURLsJson = parentJson.getJSONArray("pictureURLs");
                            for ( int k = 0 ; k < parentPictureURLsJson.length() ; k++ )
                            {
                                String parentPictureURL = parentPictureURLsJson.getString(k);
                                parentPictureURLs.add(parentPictureURL);
                            }

                            JSONArray parentVideosJson = parentJson.getJSONArray("videos");
                            List<String> parentVideos = new ArrayList<String>();
                            for (int t = 0; t < parentVideosJson.length(); t++) {
                                parentVideos.add(parentVideosJson.getString(t));
                            }

                            homeworkParent.setNote(parentNote);
                            homeworkParent.setVoice(parentVoice);
                            homeworkParent.setVoiceURL(parentVoiceURL);
                            homeworkParent.setPictures(parentPictureKeys);
                            homeworkParent.setPictureURLs(parentPictureURLs);
                            homeworkParent.setVideos(parentVideos);

                            parentHomeworkList.add(homeworkParent);
                        }

                        // Unlike the attachment above, a new object is created on each load. The
                        // earlier feedback object is not modified.
                        HomeworkAttachment feedback = new HomeworkAttachment();
                        feedback.setNote(feedbackNote);
                        feedback.setVoice(feedbackVoice);
                        feedback.setVoiceURL(feedbackVoiceURL);

                        feedback.setPictures(feedbackPictureKeys);
                        feedback.setPictureURLs(feedbackPictureURLs);
                        feedback.setVideos(subFeedBackVideos);
                        feedback.setHomeworks(parentHomeworkList);

                        homework.setFeedback(feedback);

                        //学生作业解析
                        List<SubHomeworkInfo> subHomeworkInfos = new ArrayList<>();

                        JSONArray subHomeworkArray = dataJson.getJSONArray("subHomeworks");
                        for (int sub = 0; sub < subHomeworkArray.length(); sub++){
                            SubHomeworkInfo subHomeworkInfo = new SubHomeworkInfo();
                            JSONObject subObj = subHomeworkArray.getJSONObject(sub);
                            int subhomeworkId = subObj.getInt("homeworkId");
                            String studentUuid = subObj.getString("studentUuid");
                            String studentName = subObj.getString("studentName");
                            String studentIconURL = subObj.getString("studentIconURL");
                            int scheduleStatus = subObj.getInt("scheduleStatus");

                            subHomeworkInfo.setHomeworkId(subhomeworkId);
                            subHomeworkInfo.setStudentUuid(studentUuid);
                            subHomeworkInfo.setStudentName(studentName);
                            subHomeworkInfo.setStudentIconURL(studentIconURL);
                            subHomeworkInfo.setScheduleStatus(scheduleStatus);

                            //老师作业
                            JSONObject subattachmentJSON = subObj.getJSONObject("attachment");

                            String subnote = subattachmentJSON.getString("note");
                            String subvoice = subattachmentJSON.getString("voice");
                            String subvoiceURL = subattachmentJSON.getString("voiceURL");

                            //解析视频
                            JSONArray subfeedbackVideosJson = subattachmentJSON.getJSONArray("videos");
                            List<String> subfeedbackVideos = new ArrayList<String>();
                            for (int t = 0; t < subfeedbackVideosJson.length(); t++) {
                                subfeedbackVideos.add(subfeedbackVideosJson.getString(t));
                            }

                            List<String> subpictureURLs = new ArrayList<String>();
                            JSONArray subpictureURLsJson = subattachmentJSON.getJSONArray("pictureURLs");
                            for ( int k = 0 ; k < subpictureURLsJson.length() ; k++ )
                            {
                                String subpictureURL = subpictureURLsJson.getString(k);
                                subpictureURLs.add(subpictureURL);
                            }

                            for (int i=0;i<subpictureURLs.size();i++){
                                for (int j=0;j<subpictureURLs.size();j++){
                                    if (i!=j){
                                        if (subpictureURLs.get(i).equals(subpictureURLs.get(j))){
                                            subpictureURLs.remove(j);
                                        }
                                    }
                                }
                            }
                            List<String> subpictureKeys = new ArrayList<String>();
                            JSONArray subpictureKeysJson = subattachmentJSON.getJSONArray("pictures");
                            for ( int l = 0 ; l < subpictureKeysJson.length() ; l++ )
                            {
                                String subpictureKey = subpictureKeysJson.getString(l);
                                subpictureKeys.add(subpictureKey);
                            }

                            for (int i=0;i<subpictureKeys.size();i++){
                                for (int j=0;j<subpictureKeys.size();j++){
                                    if (i!=j){
                                        if (subpictureKeys.get(i).equals(subpictureKeys.get(j))){
                                            subpictureKeys.remove(j);
                                        }
                                    }
                                }
                            }

                            HomeworkAttachment subAttach = new HomeworkAttachment();
                            subAttach.setNote(subnote);
                            subAttach.setVoice(subvoice);
                            subAttach.setVoiceURL(subvoiceURL);
                            subAttach.setVideos(subfeedbackVideos);
                            subAttach.setPictures(subpictureKeys);
                            subAttach.setPictureURLs(subpictureURLs);

                            // A student's attachment carries no homeworks list. Only note, voice,
                            // videos, picture keys and picture URLs are set.
                            subHomeworkInfo.setAttachment(subAttach);

                            //反馈作业
                            JSONObject subfeedbackJSON = subObj.getJSONObject("feedback");

                            String subfeedbackNote = subfeedbackJSON.getString("note");
                            String subfeedbackVoice = subfeedbackJSON.getString("voice");
                            String subfeedbackVoiceURL = subfeedbackJSON.getString("voiceURL");

                            List<String> subfeedbackPictureURLs = new ArrayList<String>();
                            JSONArray subbackPictureURLsJson = subfeedbackJSON.getJSONArray("pictureURLs");
                            for ( int k = 0 ; k < subbackPictureURLsJson.length() ; k++ )
                            {
                                String subbackPictureURL = subbackPictureURLsJson.getString(k);
                                subfeedbackPictureURLs.add(subbackPictureURL);
                            }

                            List<String> subfeedbackPictureKeys = new ArrayList<String>();
                            JSONArray subbackPictureKeysJson = subfeedbackJSON.getJSONArray("pictures");
                            for ( int l = 0 ; l < subbackPictureKeysJson.length() ; l++ )
                            {
                                String subbackPictureKey = subbackPictureKeysJson.getString(l);
                                subfeedbackPictureKeys.add(subbackPictureKey);
                            }
                            JSONArray subVideosJson = subfeedbackJSON.getJSONArray("videos");
                            List<String> subVideos = new ArrayList<String>();
                            for (int t = 0; t < subVideosJson.length(); t++) {
                                subVideos.add(subVideosJson.getString(t));
                            }
                            HomeworkAttachment subFeed = new HomeworkAttachment();
                            subFeed.setNote(subfeedbackNote);
                            subFeed.setVoice(subfeedbackVoice);
                            subFeed.setVoiceURL(subfeedbackVoiceURL);

                            subFeed.setPictures(subfeedbackPictureKeys);
                            subFeed.setPictureURLs(subfeedbackPictureURLs);
                            subFeed.setVideos(subVideos);

                            // A student's feedback is set without a homeworks list, unlike the
                            // top-level feedback.
                            subHomeworkInfo.setFeedback(subFeed);

                            subHomeworkInfos.add(subHomeworkInfo);
                            // subHomeFrist is appended to, not replaced. Running this task again
                            // adds the same students a second time unless the list is cleared
                            // first. If parsing stops mid-array, the students added so far stay in
                            // it.
                            subHomeFrist.add(subHomeworkInfo);
                        }
                        homework.setSubHomeworks(subHomeworkInfos);
                        // Debug output of the running student count. Because of the appends, the
                        // count includes earlier loads.
                        System.out.println("获取学生数：" + subHomeFrist.size());

                        // Message 1 goes to the handler only after the whole response has parsed,
                        // so the handler can rely on homework and subHomeFrist being filled.
                        handler.sendEmptyMessage(1);
                    }
                }
                catch (Exception e)
                {
                    // Every key read above is required. A missing key or a wrong type throws,
                    // lands here and is only printed. The user sees no toast, and the message to
                    // the handler is not sent.
                    e.printStackTrace();
                }
                finally
                {
                    // Every path after the blank check ends here, so the dialog closes on success,
                    // on a non-1 code, and on a parse exception alike.
                    dismissDialog();
                }
            }
        });
    }

    private void initDelURLTask() {
        // Deletion shows no progress dialog, so no path here needs to dismiss one. The outcome is
        // reported only when it fails.
        asynTask = new NetAsynTask("delete_file_ident", "https://app.example:8902/AppSvr/ResDelete/", new NetAsynTask.NetTaskCallback(){

            @Override
            public void beforeTask() {

            }

            @Override
            public void afterTask(String result) {
                if ( StringUtils.isBlank(result) )
                {
                    showToast(NewHomeworkEditMuchAct.this, getResources().getString(R.string.deleteServer_photoError));
                    return;
                }

                try
                {
                    JSONObject dataJson = new JSONObject(result);
                    int code = dataJson.getInt("code");

                    // Success is silent. Only a non-1 code is reported, with the code appended in
                    // full-width parentheses.
                    if ( code != 1 )
                    {
                        showToast(NewHomeworkEditMuchAct.this, getResources().getString(R.string.deleteServer_photoError1) + "（" + code + "）");
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     *
     * @param path 本地文件路径
     *             请求图像上传
     */
    private void downImage(final String path) {
        // Requests an upload token from ResUpToken for the local file at path, then uploads the
        // file with it. It returns right after starting the request; the result arrives through
        // the callbacks.
        final File f = new File(path);
        Map<String, Object> imgMap = new HashMap<String, Object>();
        try
        {
            // The file's size, as reported by Utils.getFileSize, is sent as the size_limit string.
            // If reading it throws, the token request is never made.
            int sizeLimit = Utils.getFileSize(this, f);
            imgMap.put("clientType", "2");
            imgMap.put("userUuid", userUuid);
            imgMap.put("file_key", "");
            imgMap.put("size_limit", "" + sizeLimit);

            asynTask = new NetAsynTask("modify_teacher_head", "https://app.example:8902/AppSvr/ResUpToken/", new NetAsynTask.NetTaskCallback() {
                @Override
                public void beforeTask() {
                }

                @Override
                public void afterTask(String result) {
                    try
                    {
                        if ( StringUtils.isBlank(result) )
                        {
                            showToast(NewHomeworkEditMuchAct.this, getResources().getString(R.string.uploadPhoto_serverError));
                        }
                        else
                        {
                            JSONObject dataJson = new JSONObject(result);
                            int code = dataJson.getInt("code");

                            // Only code 1 yields a token. Any other code is shown to the user and
                            // nothing is uploaded.
                            if ( code == 1 )
                            {
                                String token = dataJson.getString("token");
                                UploadManager uploadManager = new UploadManager();
                                // No key is passed with the upload, so the stored name is read
                                // back from the response's "key" field and added to the
                                // attachment's picture keys.
                                uploadManager.put(path, null, token, new UpCompletionHandler() {

                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject response) {
                                        try {
                                            if (info.isOK()) {
                                                // If the attachment has no picture list yet, the
                                                // activity's own pictures list is installed. Later
                                                // keys are then appended to that same list object.
                                                if (homework.getAttachment().getPictures() == null){
                                                    homework.getAttachment().setPictures(pictures);
                                                    homework.getAttachment().getPictures().add(response.getString("key"));
                                                }else {
                                                    homework.getAttachment().getPictures().add(response.getString("key"));
                                                }

                                                // 全部图片上传完成后，发送作业或继续上传语音
                                                picCount++;
                                                // The send step fires only when picCount reaches
                                                // picAmount exactly. A failed upload does not
                                                // advance picCount, so that batch reaches neither
                                                // sendHomework nor uploadVoice. A zero picAmount
                                                // never triggers sending from here. With picAmount
                                                // 3, sending starts only on the third successful
                                                // completion.
                                                if ((picAmount != 0) && (picAmount == picCount)) {
                                                    // Voice goes after the pictures. sendHomework runs
                                                    // here only when there is no voice to upload;
                                                    // otherwise uploadVoice takes over the next step.
                                                    if (voiceAmount == 0) {
                                                        sendHomework();
                                                    } else {
                                                        uploadVoice();
                                                    }
                                                }
                                            } else {
                                                // A failed upload closes the progress dialog here.
                                                // The token-request failures above only show a
                                                // toast.
                                                showToast(NewHomeworkEditMuchAct.this, getResources().getString(R.string.uploadPhoto_error));
                                                dismissDialog();
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                }, null);
                            }
                            else
                            {
                                showToast(NewHomeworkEditMuchAct.this, getResources().getString(R.string.uploadPhoto_error1) + "(" + code + ")");
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
            // Runs the token request with the fields above. Exceptions thrown while building the
            // request are only printed; the user is not told.
            asynTask.execute(imgMap);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

}
