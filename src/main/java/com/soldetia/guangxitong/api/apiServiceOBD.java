/*
 * Sends commands and queries for a car's on-board device to the server and reports the outcome
 * through an Android Handler. Each static method builds xUtils RequestParams for its own baseUrl
 * endpoint, posts them with x.http() and returns the Cancelable so the caller can stop the
 * request. The callback parses a non-empty reply with Gson into OBDEntity and posts Messages whose
 * what and arg2 are both TASK and whose arg1 gives the outcome. An arg1 of 1 carries the OBDEntity
 * when status is "OK", 2 carries an error string, and 4, sent from onFinished, marks the end of
 * the request. A caller's handleMessage should switch on arg1 and expect the 4 after the 1 or 2.
 */
package com.soldetia.guangxitong.api;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.soldetia.guangxitong.Utils.baseUrl;
import com.soldetia.guangxitong.entity.OBDEntity;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Holds only static methods and no fields, so requests may run at the same time; the caller tells
 * their replies apart by the TASK value each one echoes back.
 */
public class apiServiceOBD {

    /**
     *
     * 描述：鸣笛
     * deviceNum--设备号
     * lpNum--车牌
     */
    public static Callback.Cancelable getWhistle(
            final int TASK,
            String deviceNum,
            String lpNum,
            String orderId,
            String orderNo,
            final Handler mHandler) {
        // Unlike the other calls, this one sets no connect timeout, so the RequestParams default
        // applies.
        final RequestParams requestParams = new RequestParams(baseUrl.getwhistle);
        requestParams.addParameter("deviceNum", deviceNum);
        requestParams.addParameter("lpNum", lpNum);
        requestParams.addParameter("orderId", orderId);
        requestParams.addParameter("orderNo", orderNo);

        // Logs the parameters in query-string form for debugging; the request itself carries them
        // through requestParams.
        LogUtil.d("?deviceNum=" + deviceNum + "&lpNum=" + lpNum + "&orderId=" + orderId + "&orderNo=" + orderNo);

        // post runs asynchronously, so this method returns the Cancelable at once, before any
        // callback has run.
        Callback.Cancelable cancelable = x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty body is reported as failure with a fixed message instead of being
                // parsed, since Gson returns null for empty input and getStatus would then throw.
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.d(result);
                    Gson gson = new Gson();
                    OBDEntity obdEntity = gson.fromJson(result, OBDEntity.class);
                    // Putting the literal first makes a missing status read as failure instead of
                    // throwing.
                    if ("OK".equals(obdEntity.getStatus())) {// 成功
                        // obtainMessage(what, arg1, arg2, obj): an arg1 of 1 marks success, and
                        // obj is the whole parsed entity.
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, obdEntity));
                    } else {
                        // An arg1 of 2 marks failure, and obj is the server's message string,
                        // which may be null.
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, obdEntity.getMessage()));
                    }
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "鸣笛失败"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport errors also arrive as arg1 2, carrying the exception's message, which
                // is null for exceptions built without one.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, ex.getMessage()));
            }

            // Posts no result message for a cancelled request.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Sent after the result message, with no obj, so the caller can end progress UI in
                // one place.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
            }
        });
        return cancelable;
    }

    /**
     *
     * 描述：解锁
     * deviceNum--设备号
     * lpNum--车牌
     */
    public static Callback.Cancelable getunlock(
            final int TASK,
            String deviceNum,
            String lpNum,
            String orderId,
            String orderNo,
            final Handler mHandler) {
        final RequestParams requestParams = new RequestParams(baseUrl.getunlock);
        // Waits up to 15000 ms, that is 15 s, for the connection before the request fails through
        // onError.
        requestParams.setConnectTimeout(15000);
        requestParams.addParameter("deviceNum", deviceNum);
        requestParams.addParameter("lpNum", lpNum);
        requestParams.addParameter("orderId", orderId);
        requestParams.addParameter("orderNo", orderNo);

        LogUtil.d("?deviceNum=" + deviceNum + "&lpNum=" + lpNum + "&orderId=" + orderId + "&orderNo=" + orderNo);
        // Replies are handled exactly as for the whistle command, with the same arg1 codes.
        Callback.Cancelable cancelable = x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    OBDEntity obdEntity = gson.fromJson(result, OBDEntity.class);
                    if ("OK".equals(obdEntity.getStatus())) {// 成功
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, obdEntity));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, obdEntity.getMessage()));
                    }
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "鸣笛失败"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
            }
        });
        return cancelable;
    }

    /**
     *
     * 描述：锁门
     * deviceNum--设备号
     * lpNum--车牌
     */
    public static Callback.Cancelable getlock(
            final int TASK,
            String deviceNum,
            String lpNum,
            String orderId,
            String orderNo,
            final Handler mHandler) {
        final RequestParams requestParams = new RequestParams(baseUrl.getlock);
        // Uses the same 15 s connect timeout and parameter set as unlocking.
        requestParams.setConnectTimeout(15000);
        requestParams.addParameter("deviceNum", deviceNum);
        requestParams.addParameter("lpNum", lpNum);
        requestParams.addParameter("orderId", orderId);
        requestParams.addParameter("orderNo", orderNo);

        LogUtil.d("?deviceNum=" + deviceNum + "&lpNum=" + lpNum + "&orderId=" + orderId + "&orderNo=" + orderNo);

        Callback.Cancelable cancelable = x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    OBDEntity obdEntity = gson.fromJson(result, OBDEntity.class);
                    if ("OK".equals(obdEntity.getStatus())) {// 成功
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, obdEntity));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, obdEntity.getMessage()));
                    }
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "锁门失败"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
            }
        });
        return cancelable;
    }

    /**
     *
     * 描述：车辆状态获取
     * deviceNum--设备号
     * lpNum--车牌
     */
    public static Callback.Cancelable getstatus(
            final int TASK,
            String deviceNum,
            String lpNum,
            String orderNo,
            final Handler mHandler) {
        final RequestParams requestParams = new RequestParams(baseUrl.getstatus);
        requestParams.setConnectTimeout(15000);
        requestParams.addParameter("deviceNum", deviceNum);
        requestParams.addParameter("lpNum", lpNum);
        requestParams.addParameter("orderNo", orderNo);
        // Sends no orderId, only device, plate and order number. A status reply arrives in obj as
        // the same OBDEntity type the commands use.
        Callback.Cancelable cancelable = x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    OBDEntity obdEntity = gson.fromJson(result, OBDEntity.class);
                    if ("OK".equals(obdEntity.getStatus())) {// 成功
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, obdEntity));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, obdEntity.getMessage()));
                    }
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "获取设备号失败"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
            }
        });
        return cancelable;
    }

    /**
     *
     * 描述：车辆实时位置获取
     * deviceNum--设备号
     * lpNum--车牌
     */
    public static Callback.Cancelable getposition(
            final int TASK,
            String deviceNum,
            String lpNum,
            String orderNo,
            final Handler mHandler) {
        final RequestParams requestParams = new RequestParams(baseUrl.getposition);
        requestParams.setConnectTimeout(15000);
        requestParams.addParameter("deviceNum", deviceNum);
        requestParams.addParameter("lpNum", lpNum);
        requestParams.addParameter("orderNo", orderNo);
        // The position reply is parsed into OBDEntity like every other call here, so the caller
        // reads the location from that object.
        Callback.Cancelable cancelable = x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    OBDEntity obdEntity = gson.fromJson(result, OBDEntity.class);
                    if ("OK".equals(obdEntity.getStatus())) {// 成功
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, obdEntity));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, obdEntity.getMessage()));
                    }
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "车辆实时位置获取失败"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
            }
        });
        return cancelable;
    }

    /**
     *
     * 描述：还车
     */
    public static Callback.Cancelable getReturnCar(
            final int TASK,
            String deviceNum,
            String lpNum,
            String orderid,
            String orderNo,
            double actuallyAmount,
            String realPickTime,
            String realReturnTime,
            double rentFee,
            double mileage,
            double mileageFee,
            double insuranceAmount,
            final Handler mHandler) {

        // Sends both orderid and orderNo as separate parameters, together with the trip's amounts,
        // times and mileage, all as one POST.
        final RequestParams requestParams = new RequestParams(baseUrl.getreturnCar);
        requestParams.setConnectTimeout(15000);
        requestParams.addParameter("deviceNum", deviceNum);// 设备号
        requestParams.addParameter("lpNum", lpNum);// 车牌
        requestParams.addParameter("orderid", orderid);// 订单号
        requestParams.addParameter("orderNo", orderNo);// 订单号
        requestParams.addParameter("actuallyAmount", actuallyAmount);// 实付金额
        requestParams.addParameter("realPickTime", realPickTime);// 实际取车时间
        requestParams.addParameter("realReturnTime", realReturnTime);// 实际还车时间
        requestParams.addParameter("rentFee", rentFee);// 租金
        requestParams.addParameter("mileage", mileage);// 行驶里程
        requestParams.addParameter("mileageFee", mileageFee);// 里程费用
        requestParams.addParameter("insuranceAmount", insuranceAmount);// 保险费用

        LogUtil.d("deviceNum=" + deviceNum + "&lpNum=" + lpNum + "&orderid=" + orderid +
                "&actuallyAmount=" + "&realPickTime=" + realPickTime + "&realReturnTime=" + realReturnTime +
                "&rentFee=" + rentFee + "&mileage=" + mileage + "&mileageFee=" + "&insuranceAmount=" + insuranceAmount);
        Callback.Cancelable cancelable = x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // Logs the raw reply at info level before it is parsed.
                    LogUtil.i(result);
                    Gson gson = new Gson();
                    OBDEntity obdEntity = gson.fromJson(result, OBDEntity.class);
                    // A successful return only hands the parsed entity to the caller; nothing in
                    // this class changes.
                    if ("OK".equals(obdEntity.getStatus())) {// 成功
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, obdEntity));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, obdEntity.getMessage()));
                    }
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "车辆实时位置获取失败"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
            }
        });
        return cancelable;
    }

}
