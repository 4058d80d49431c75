/*
 * Wraps the app's user, account, message and coupon server calls as static methods that each start
 * one asynchronous xUtils HTTP request and report back through a Handler the caller passes in.
 * Each method fills a RequestParams from a baseUrl field with a 15-second connect timeout, sends
 * either a Gson-built JSON body part or plain parameters, and returns the Cancelable so the caller
 * can abort it. The reply text is parsed with Gson into an entity class, and the entity's status
 * string picks which message is sent. Every message has what = TASK and arg2 = TASK, while arg1
 * carries the outcome: 1 success, 2 failure, 3 cancelled, 4 finished. The methods share no state,
 * so several may run at once and the caller tells them apart only by the TASK value it chose.
 */
package com.soldetia.guangxitong.api;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.soldetia.guangxitong.Utils.baseUrl;
import com.soldetia.guangxitong.entity.BaseEntity;
import com.soldetia.guangxitong.entity.MyNewEntity;
import com.soldetia.guangxitong.entity.NewInfoEntity;
import com.soldetia.guangxitong.entity.NewsShowEntity;
import com.soldetia.guangxitong.entity.ScoreEntity;
import com.soldetia.guangxitong.entity.UserEntity;
import com.soldetia.guangxitong.entity.YouhuiEntity;

import java.io.File;
import java.util.HashMap;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Holds only static methods, and the Handler passed to each call is its only output. Cancelling
 * the returned Cancelable makes xUtils call onCancelled, so the caller receives arg1 = 3 instead
 * of a result.
 */
public class apiServiceUser {

    // login
    public static Callback.Cancelable loginService(final int TASK, final String loginName, final String password, final Handler mHandler) {
        // The login URL comes from baseUrl. The 15000 ms value only limits how long connecting may
        // take, not how long reading the reply may take.
        RequestParams request = new RequestParams(baseUrl.login);
        request.setConnectTimeout(15000);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("loginName", loginName);
        hashMap.put("password", password);
        // Gson turns the two-entry map into one JSON object, e.g.
        // {"loginName":"a","password":"b"}, with keys in HashMap iteration order. That object
        // travels as a single body part named loginDTO.
        String route = new Gson().toJson(hashMap);
        request.addBodyParameter("loginDTO", route, "application/json;charset=utf-8");
        Callback.Cancelable cancelable = x.http().post(request, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // An empty or null reply sends no result message, so the caller then sees only the
                // arg1 = 4 finished message.
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    UserEntity userEntity = gson.fromJson(result, UserEntity.class);
                    // Here any status other than OK counts as failure, not only ERROR.
                    // registerService does the same, while most later methods test for ERROR
                    // explicitly.
                    if ("OK".equals(userEntity.getStatus())) {
                        // On success obj is the UserEntity's getData() payload, not the whole
                        // entity.
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, userEntity.getData()));
                    } else {
                        LogUtil.d(userEntity.getMessage());
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, userEntity.getMessage()));
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // obj here is the exception's own message, which Throwable allows to be null. Most
                // other methods send a fixed text instead.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // Cancellation sends no obj, so callers must not read obj when arg1 is 3.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
            }

            @Override
            public void onFinished() {
                // xUtils runs onFinished after whichever of the success, error or cancel callbacks
                // fired, so arg1 = 4 is the last message of a request and suits ending progress
                // UI.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
            }
        });
        return cancelable;
    }

    /**
     * Registers an account from login name, password and SMS code. On success it forwards the
     * whole BaseEntity rather than a data payload.
     */
    public static Callback.Cancelable registerService(final int TASK, final String loginName, final String password,final String smsCode, final Handler mHandler) {
       RequestParams request=new RequestParams(baseUrl.register);
        request.setConnectTimeout(15000);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("loginName", loginName);
        hashMap.put("password", password);
        hashMap.put("smsCode",smsCode);
        String route = new Gson().toJson(hashMap);
        // All three fields go as one JSON body part named registerDTO, built the same way as the
        // login body.
        request.addBodyParameter("registerDTO", route, "application/json;charset=utf-8");

        Callback.Cancelable cancelable=x.http().post(request, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.d(result);
                    Gson gson=new Gson();
                    BaseEntity baseEntity=gson.fromJson(result,BaseEntity.class);
                    // Any status that is not OK, not only ERROR, yields arg1 = 2 with the server's
                    // message.
                    if ("OK".equals(baseEntity.getStatus())) {
                        LogUtil.d(result);
                        // obj is the full BaseEntity, so the caller reads status and message from
                        // it.
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, baseEntity));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, baseEntity.getMessage()));
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every transport error is reported with the same fixed text, so the real cause
                // from ex is not passed on.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "网络超时"));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
            }
        });
        return  cancelable;

    }

    //检查支付密码
    public static Callback.Cancelable checkPayPassword(final int TASK,final String loginName,final String password,final Handler mHandler){
        // Checks a payment password. loginName and password are added as separate request
        // parameters rather than as a JSON body part.
        RequestParams request=new RequestParams(baseUrl.checkPayPassword);
        request.setConnectTimeout(15000);
        request.addParameter("loginName",loginName);
        request.addParameter("password",password);
        Callback.Cancelable cancelable=x.http().post(request, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.d(result);
                    Gson gson=new Gson();
                    BaseEntity baseEntity=gson.fromJson(result,BaseEntity.class);
                    // On OK, obj is the whole BaseEntity, matching registerService.
                    if("OK".equals(baseEntity.getStatus())){
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, baseEntity));
                    }else if("ERROR".equals(baseEntity.getStatus())){
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, baseEntity.getMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The fixed text replaces ex.getMessage(), so timeouts and other failures look the
                // same to the caller.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "网络超时"));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
            }
        });

        return cancelable;
    }
   //获取验证码
    public static Callback.Cancelable verCodeService(final int TASK, final String mobile,final String smsType, final Handler mHandler) {
       // Requests an SMS code for a mobile number, passing smsType through unchanged.
       RequestParams request=new RequestParams(baseUrl.vercode);
         request.setConnectTimeout(15000);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("mobile", mobile);
        hashMap.put("smsType", smsType);
        String route = new Gson().toJson(hashMap);
        // Logs the outgoing JSON, which includes the mobile number.
        LogUtil.d(route);
        // The body part is named smsDTO. validateCode reuses this name with smsCode added.
        request.addBodyParameter("smsDTO", route, "application/json;charset=utf-8");
        Callback.Cancelable cancelable=x.http().post(request, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.d(result);
                    Gson gson=new Gson();
                    BaseEntity baseEntity=gson.fromJson(result,BaseEntity.class);
                    if("OK".equals(baseEntity.getStatus())){
                        // obj is the whole BaseEntity, not a data payload.
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, baseEntity));
                    }else if("ERROR".equals(baseEntity.getStatus())){
                        // The server's message is forwarded as is, so whatever text it returns is
                        // what the caller shows.
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, baseEntity.getMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "网络超时"));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
            }
        });
        return cancelable;
    }

    //验证验证码
    public static Callback.Cancelable validateCode(final int TASK,final String mobile,final String smsCode,final String smsType,final Handler mHandler){
        // Checks an entered SMS code against the mobile number and smsType, so the caller should
        // pass the same smsType used when requesting the code.
        RequestParams request=new RequestParams(baseUrl.validata);
        request.setConnectTimeout(15000);
        HashMap<String,String> hashMap=new HashMap<>();
        hashMap.put("mobile",mobile);
        hashMap.put("smsCode",smsCode);
        hashMap.put("smsType",smsType);
        String  route=new Gson().toJson(hashMap);
        // Sent under the same smsDTO part name as verCodeService, with a third key, smsCode.
        request.addBodyParameter("smsDTO",route,"application/json;charset=utf-8");
        Callback.Cancelable cancelable=x.http().post(request, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.d(result);
                    Gson gson=new Gson();
                    BaseEntity baseEntity=gson.fromJson(result,BaseEntity.class);
                    if("OK".equals(baseEntity.getStatus())){
                        // Success forwards the whole BaseEntity. An ERROR status forwards only its
                        // message text.
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, baseEntity));
                    }else if("ERROR".equals(baseEntity.getStatus())){
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, baseEntity.getMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "网络超时"));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
            }
        });
   return  cancelable;
    }

    //忘记密码

    public static Callback.Cancelable forgetPwd(final int TASK,final String loginName,final String password,final String msmCode,final Handler mHandler){
        // Resets the login password using an SMS code.
        RequestParams request=new RequestParams(baseUrl.forgetPwd);
        request.setConnectTimeout(15000);
        HashMap<String,String> hashMap=new HashMap<>();
        hashMap.put("loginName",loginName);
        hashMap.put("password",password);
        // The code goes under the JSON key msmCode, exactly as written, not the smsCode key that
        // registerService and validateCode use.
        hashMap.put("msmCode",msmCode);
        String  route=new Gson().toJson(hashMap);
        // The body part is named userSetLogPwdDTO. updataPwd, authentication and editUserinfo use
        // the same part name.
        request.addBodyParameter("userSetLogPwdDTO",route,"application/json;charset=utf-8");
        Callback.Cancelable cancelable=x.http().post(request, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Gson gson=new Gson();
                    // The reply is parsed as NewInfoEntity rather than BaseEntity, and on OK the
                    // whole entity is forwarded as obj.
                    NewInfoEntity baseEntity=gson.fromJson(result,NewInfoEntity.class);
                    if("OK".equals(baseEntity.getStatus())){
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, baseEntity));
                    }else if("ERROR".equals(baseEntity.getStatus())){
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, baseEntity.getMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "网络超时"));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
            }
        });
            return cancelable;
    }

//修改密码
    public static Callback.Cancelable updataPwd(final int TASK,final String  loginName,final String oldPassword,final String password,final Handler mHandler){
        // Changes the login password given the old one. Both passwords go inside the same JSON
        // object as the login name.
        RequestParams request=new RequestParams(baseUrl.updataPwd);
        request.setConnectTimeout(15000);
        HashMap<String,String> hashMap=new HashMap<>();
        hashMap.put("loginName",loginName);
        hashMap.put("oldPassword",oldPassword);
        hashMap.put("password",password);
        String  route=new Gson().toJson(hashMap);
        request.addBodyParameter("userSetLogPwdDTO",route,"application/json;charset=utf-8");
        Callback.Cancelable cancelable=x.http().post(request, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.d(result);
                    Gson gson=new Gson();
                    BaseEntity baseEntity=gson.fromJson(result,BaseEntity.class);

                    if("OK".equals(baseEntity.getStatus())){
                        // On OK obj is the server's message string, not an entity, so this
                        // method's caller gets text on both success and failure.
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, baseEntity.getMessage()));
                    }else if("ERROR".equals(baseEntity.getStatus())){
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, baseEntity.getMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "网络超时"));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
            }
        });
        return  cancelable;
    }

    //上传文件

    public  static Callback.Cancelable uploadImg(final int TASK,final File file,final Handler mHandler){
        RequestParams request=new RequestParams(baseUrl.upload);
        // Multipart mode is needed so the File can be sent as a file part named file instead of a
        // plain form value.
        request.setMultipart(true);
        request.setConnectTimeout(15000);
        // The File is passed to xUtils as given. Nothing here checks that it exists or is readable
        // before the request starts.
        request.addBodyParameter("file",file);
        Callback.Cancelable cancelable=x.http().post(request, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.d(result);
                    Gson gson=new Gson();
                    NewInfoEntity baseEntity=gson.fromJson(result,NewInfoEntity.class);
               // The reply is parsed as NewInfoEntity, and its data payload is what success
               // delivers.
               if("OK".equals(baseEntity.getStatus())){
                   // An OK reply whose data is null sends no result message, so the caller sees
                   // only arg1 = 4. Otherwise obj is getData().
                   if(baseEntity.getData()!=null){
                   mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, baseEntity.getData()));}
               }else if("ERROR".equals(baseEntity.getStatus())){
                   // Failure sends a fixed text and drops the server's own message.
                   mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "上传失败"));
               }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "网络超时"));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
            }

            @Override
            public void onFinished() {
                   mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
            }
        });
     return  cancelable;
     }


//认证
   public  static  Callback.Cancelable authentication(final int TASK,final long userId,final String certiNo,final String userName,final String certiPositiveUrl,final String certiBackUrl,final String driverLicenseUrl,final String licenseBackUrl,final Handler mHandler){
          RequestParams request=new RequestParams(baseUrl.authentication);
       request.setConnectTimeout(15000);
       // The map is typed Object so userId stays a JSON number, e.g. 42 becomes "userId":42 rather
       // than "42".
       HashMap<Object,Object> hashMap=new HashMap<>();
       hashMap.put("userId",userId);
       hashMap.put("certiNo",certiNo);
       hashMap.put("userName",userName);
       hashMap.put("certiPositiveUrl",certiPositiveUrl);
       hashMap.put("certiBackUrl",certiBackUrl);
       hashMap.put("driverLicenseUrl",driverLicenseUrl);
       hashMap.put("licenseBackUrl",licenseBackUrl);
        String route=new Gson().toJson(hashMap);
        // Logs the full outgoing JSON, including the ID number and name.
        LogUtil.d(route);
       request.addBodyParameter("userSetLogPwdDTO",route,"application/json;charset=utf-8");
       Callback.Cancelable cancelable=x.http().post(request, new Callback.CommonCallback<String>() {
           @Override
           public void onSuccess(String result) {
               if (!TextUtils.isEmpty(result)) {
                   LogUtil.d(result);
                   Gson gson = new Gson();
                   NewInfoEntity baseEntity = gson.fromJson(result, NewInfoEntity.class);
                   if ("OK".equals(baseEntity.getStatus())) {
                       // On OK obj is the message string, the same shape as failure, so callers
                       // tell the two apart only by arg1.
                       mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, baseEntity.getMessage()));
                   } else if ("ERROR".equals(baseEntity.getStatus())) {
                       mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, baseEntity.getMessage()));
                   }
               }
           }

           @Override
           public void onError(Throwable ex, boolean isOnCallback) {
               mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "网络超时"));
           }

           @Override
           public void onCancelled(CancelledException cex) {
               mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
           }

           @Override
           public void onFinished() {
               mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
           }
       });
      return  cancelable;

   }

  //获取个人信息
   public static Callback.Cancelable getUserInfo(final int TASK,final String loginName,final Handler mHandler){
       // Fetches the user record by login name.
       RequestParams request=new RequestParams(baseUrl.getuserinfo);
       request.setConnectTimeout(15000);
       request.addParameter("loginName",loginName);
       // A GET request, so loginName goes in the query string and no JSON body is built.
       Callback.Cancelable cancelable=x.http().get(request, new Callback.CommonCallback<String>() {
           @Override
           public void onSuccess(String result) {
               if (!TextUtils.isEmpty(result)) {
                   LogUtil.d(result);
                   Gson gson = new Gson();
                   UserEntity baseEntity = gson.fromJson(result, UserEntity.class);
                   if ("OK".equals(baseEntity.getStatus())) {
                       // obj is the UserEntity data payload, the same type login delivers, so one
                       // handler path can consume both.
                       mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, baseEntity.getData()));
                   } else if ("ERROR".equals(baseEntity.getStatus())) {
                       mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, baseEntity.getMessage()));
                   }
               }
           }

           @Override
           public void onError(Throwable ex, boolean isOnCallback) {
                      // This send sits inside the anonymous callback, so it only fires if xUtils
                      // reports an error for this request.
                      mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "网络超时"));
           }

           @Override
           public void onCancelled(CancelledException cex) {
               mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
           }

           @Override
           public void onFinished() {
                 mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
           }
       });


      return  cancelable;
   }

   //获取积分余额
   public  static Callback.Cancelable getbalancInfo(final int TASK,final long userId,final Handler mHandler){
      // Fetches the points balance for a numeric user id.
      RequestParams request=new RequestParams(baseUrl.balance);
       request.setConnectTimeout(15000);
       // The long userId is added directly as a GET parameter, so it travels in the query string.
       request.addParameter("userId",userId);
       Callback.Cancelable cancelable=x.http().get(request, new Callback.CommonCallback<String>() {
           @Override
           public void onSuccess(String result) {
               if (!TextUtils.isEmpty(result)) {
                   LogUtil.d(result);
                   Gson gson = new Gson();
                   // Parsed as ScoreEntity, and on OK only its data payload is forwarded.
                   ScoreEntity baseEntity = gson.fromJson(result, ScoreEntity.class);
                   if ("OK".equals(baseEntity.getStatus())) {
                       mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, baseEntity.getData()));
                   } else if ("ERROR".equals(baseEntity.getStatus())) {
                       mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, baseEntity.getMessage()));
                   }
               }
           }

           @Override
           public void onError(Throwable ex, boolean isOnCallback) {
               mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "网络超时"));
           }

           @Override
           public void onCancelled(CancelledException cex) {
                // Cancellation reports arg1 = 3 with no obj, like every other method here.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
           }

           @Override
           public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
           }
       });

      return  cancelable;
   }

   //修改个人信息
   public  static  Callback.Cancelable editUserinfo(final int TASK, final long userId, final String headImage, final Handler mHandler){
             // Updates the user's head image reference; headImage is sent as a string in the JSON.
             RequestParams request=new RequestParams(baseUrl.editUserinfo);
             request.setConnectTimeout(15000);
             // Typed Object so that userId serialises as a JSON number beside the string
             // headImage.
             HashMap<Object,Object> hashMap=new HashMap<>();
             hashMap.put("userId",userId);
             hashMap.put("headImage",headImage);
             String route=new Gson().toJson(hashMap);
              LogUtil.d(route);
             // Uses the same userSetLogPwdDTO part name as the password and authentication calls.
             request.addBodyParameter("userSetLogPwdDTO",route,"application/json;charset=utf-8");
             Callback.Cancelable cancelable=x.http().post(request, new Callback.CommonCallback<String>() {
                 @Override
                 public void onSuccess(String result) {
                     if (!TextUtils.isEmpty(result)) {
                         LogUtil.d(result);
                         Gson gson = new Gson();
                         // The reply is parsed as UserEntity, so on OK obj is the same user data
                         // type that getUserInfo returns.
                         UserEntity baseEntity = gson.fromJson(result, UserEntity.class);
                         if ("OK".equals(baseEntity.getStatus())) {
                             mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, baseEntity.getData()));
                         } else if ("ERROR".equals(baseEntity.getStatus())) {
                             mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, baseEntity.getMessage()));
                         }
                     }
                 }

                 @Override
                 public void onError(Throwable ex, boolean isOnCallback) {
                          mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "网络超时"));
                 }

                 @Override
                 public void onCancelled(CancelledException cex) {
                       mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
                 }

                 @Override
                 public void onFinished() {
                      mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
                 }
             });
             return cancelable;
   }

 //设置支付密码

    public static Callback.Cancelable setPayPwd(final int TASK,final String loginName,final String password,final Handler mHandler){
        // Sets a payment password. Like checkPayPassword, the values go as plain request
        // parameters on a POST.
        RequestParams request=new RequestParams(baseUrl.setPayPassword);
        request.setConnectTimeout(15000);
        request.addParameter("loginName",loginName);
        request.addParameter("password",password);
        Callback.Cancelable cancelable=x.http().post(request, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.d(result);
                    Gson gson = new Gson();
                    NewInfoEntity baseEntity = gson.fromJson(result, NewInfoEntity.class);
                    if ("OK".equals(baseEntity.getStatus())) {
                        // On OK obj is the server's message string, not an entity.
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, baseEntity.getMessage()));
                    } else if ("ERROR".equals(baseEntity.getStatus())) {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, baseEntity.getMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                     // A fixed text replaces the exception's message, so the caller cannot tell a
                     // timeout from other transport errors.
                     mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "网络超时"));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                     mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
            }

            @Override
            public void onFinished() {
                  mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
            }
        });
     return cancelable;
    }

    //修改支付密码
    public  static  Callback.Cancelable changePayPassword(final int TASK,final String loginName,final String password,final String oldPassword,final Handler mHandler){
            // Changes the payment password. Note the parameter order in the signature: new
            // password before old.
            RequestParams request=new RequestParams(baseUrl.changePayPassword);
            request.setConnectTimeout(15000);
            request.addParameter("loginName",loginName);
            request.addParameter("password",password);
            // The old password is a third plain parameter, so no JSON body is involved.
            request.addParameter("oldPassword",oldPassword);
            Callback.Cancelable cancelable=x.http().post(request, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        LogUtil.d(result);
                        Gson gson = new Gson();
                        NewInfoEntity baseEntity = gson.fromJson(result, NewInfoEntity.class);
                        if ("OK".equals(baseEntity.getStatus())) {
                            // Success and ERROR both forward getMessage(), so arg1 alone decides
                            // the outcome for the caller.
                            mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, baseEntity.getMessage()));
                        } else if ("ERROR".equals(baseEntity.getStatus())) {
                            mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, baseEntity.getMessage()));
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                      mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "网络超时"));
                }

                @Override
                public void onCancelled(CancelledException cex) {
                         mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
                }

                @Override
                public void onFinished() {
                      mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
                }
            });
        return  cancelable;
    }

    //获取我的消息
    public static Callback.Cancelable getNewInfo(final int TASK,final long userId,final int pageNum,final int pageSize,final Handler mHandler){
        // Fetches one page of the user's messages. The caller picks both page number and page
        // size.
        RequestParams request=new RequestParams(baseUrl.getNewInfo);
        request.setConnectTimeout(15000);
        request.addParameter("userId",userId);
        request.addParameter("pageNum",pageNum);
        // pageNum and pageSize are passed unchecked, so zero or negative values reach the server
        // as given.
        request.addParameter("pageSize",pageSize);
        Callback.Cancelable cancelable=x.http().get(request, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.d(result);
                    Gson gson = new Gson();
                    // Parsed as MyNewEntity, and on OK its data payload is forwarded.
                    MyNewEntity baseEntity = gson.fromJson(result, MyNewEntity.class);
                    if ("OK".equals(baseEntity.getStatus())) {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, baseEntity.getData()));
                    } else if ("ERROR".equals(baseEntity.getStatus())) {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, baseEntity.getMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                      mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "网络超时"));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                  mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
            }
        });
        return  cancelable;
    }

    // 获取消息内容
  public static Callback.Cancelable getMessage(final int TASK,final long type ,final String name ,final Handler mHandler){
      // Fetches a content item selected by a numeric type and a name, both sent as GET parameters.
      RequestParams request=new RequestParams(baseUrl.getMessage);
      request.setConnectTimeout(15000);
      request.addParameter("type",type);
      request.addParameter("name",name);
      Callback.Cancelable cancelable=x.http().get(request, new Callback.CommonCallback<String>() {
          @Override
          public void onSuccess(String result) {
              if (!TextUtils.isEmpty(result)) {
                  LogUtil.d(result);
                  Gson gson = new Gson();
                  // Parsed as NewsShowEntity, and on OK its data payload is forwarded.
                  NewsShowEntity baseEntity = gson.fromJson(result, NewsShowEntity.class);
                  if ("OK".equals(baseEntity.getStatus())) {
                      mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, baseEntity.getData()));
                  } else if ("ERROR".equals(baseEntity.getStatus())) {
                      mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, baseEntity.getMessage()));
                  }
              }
          }

          @Override
          public void onError(Throwable ex, boolean isOnCallback) {
               mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "网络超时"));
          }

          @Override
          public void onCancelled(CancelledException cex) {
               mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
          }

          @Override
          public void onFinished() {
              mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
          }
      });

      return  cancelable;
  }

    //我的优惠券
  public  static Callback.Cancelable userOwnCoupon(final int TASK,final long userId,final long userCouponStatus,final int pageNum,final Handler mHandler){
      // Lists the user's coupons filtered by a numeric status, one page at a time.
      RequestParams request=new RequestParams(baseUrl.getUserCoupon);
      request.setConnectTimeout(15000);
      request.addParameter("userId",userId);
      request.addParameter("userCouponStatus",userCouponStatus);
      request.addParameter("pageNum",pageNum);
      // Page size is fixed at 20, so callers vary only pageNum. For example, if pages start at 1,
      // pageNum 2 asks for entries 21 to 40.
      request.addParameter("pageSize",20);
      Callback.Cancelable cancelable=x.http().get(request, new Callback.CommonCallback<String>() {
          @Override
          public void onSuccess(String result) {
              if (!TextUtils.isEmpty(result)) {
                  LogUtil.d(result);
                  Gson gson = new Gson();
                  // Parsed as YouhuiEntity, the same entity getAvailableCoupon uses, so both lists
                  // can share display code.
                  YouhuiEntity youhuiEntity = gson.fromJson(result, YouhuiEntity.class);
                  if ("OK".equals(youhuiEntity.getStatus())) {
                      mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, youhuiEntity.getData()));
                  } else if ("ERROR".equals(youhuiEntity.getStatus())) {
                      mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, youhuiEntity.getMessage()));
                  }
              }
          }

          @Override
          public void onError(Throwable ex, boolean isOnCallback) {
                   // The real error text is logged before the fixed text is sent, because the
                   // Handler message does not carry it.
                   LogUtil.d("Throwable:"+ex.getMessage());
                   mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK,  "网络超时"));
          }

          @Override
          public void onCancelled(CancelledException cex) {
                  mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
          }

          @Override
          public void onFinished() {
               mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
          }
      });

      return  cancelable;
  }
 //订单中的可使用的优惠券
  public static Callback.Cancelable getAvailableCoupon(final int TASK,final long userId,final Double orderMoney,final String  couponType,final int pageNum,final Handler mHandler){
           RequestParams request=new RequestParams(baseUrl.getAvailableCoupon);
      request.setConnectTimeout(15000);
      request.addParameter("userId",userId);
      // orderMoney is a boxed Double, so the caller must not pass null when it wants an amount
      // filter applied.
      request.addParameter("orderMoney",orderMoney);
      request.addParameter("couponType",couponType);
      request.addParameter("pageNum",pageNum);
      // Same fixed page size of 20 as userOwnCoupon.
      request.addParameter("pageSize",20);
      Callback.Cancelable cancelable=x.http().get(request, new Callback.CommonCallback<String>() {
          @Override
          public void onSuccess(String result) {
              if (!TextUtils.isEmpty(result)) {
                  LogUtil.d(result);
                  Gson gson = new Gson();
                  // On OK obj is the YouhuiEntity data payload, on ERROR its message.
                  YouhuiEntity baseEntity = gson.fromJson(result, YouhuiEntity.class);
                  if ("OK".equals(baseEntity.getStatus())) {
                      mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, baseEntity.getData()));
                  } else if ("ERROR".equals(baseEntity.getStatus())) {
                      mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, baseEntity.getMessage()));
                  }
              }
          }

          @Override
          public void onError(Throwable ex, boolean isOnCallback) {
                 // Unlike most methods here, the exception's own message is sent, which may be
                 // null, so the caller should guard before showing it.
                 mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, ex.getMessage()));
          }

          @Override
          public void onCancelled(CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
          }

          @Override
          public void onFinished() {
                  // The final arg1 = 4 message follows the result, error or cancel message for
                  // this request.
                  mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
          }
      });

     return cancelable;
  }
}
