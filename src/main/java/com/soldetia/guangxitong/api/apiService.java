/*
 * Wraps each backend call in a static method that builds xUtils RequestParams, starts an
 * asynchronous GET or POST with a 15-second connect timeout, and returns the Cancelable so the
 * caller can stop it later. When a reply arrives, Gson parses it into a response entity, and the
 * entity's status string is compared with "OK". The result is not returned. It is posted as a
 * Message to the caller's Handler, with the caller's TASK in both what and arg2, an outcome code
 * in arg1 (1 success, 2 failure, 3 cancelled, 4 finished) and a payload in obj. The methods share
 * no fields or other state, so they may be called in any order and several may run at once, each
 * reporting only through the Handler it was given.
 */
package com.soldetia.guangxitong.api;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.soldetia.guangxitong.Utils.Utils;
import com.soldetia.guangxitong.Utils.UtilsFile;
import com.soldetia.guangxitong.Utils.baseUrl;
import com.soldetia.guangxitong.entity.CarInfo2Entity;
import com.soldetia.guangxitong.entity.CarInfoEntity;
import com.soldetia.guangxitong.entity.CheckOrderEntity;
import com.soldetia.guangxitong.entity.CityEntity;
import com.soldetia.guangxitong.entity.ExceptionEntity;
import com.soldetia.guangxitong.entity.GoingEntity;
import com.soldetia.guangxitong.entity.NetsiteEntity;
import com.soldetia.guangxitong.entity.NewInfoEntity;
import com.soldetia.guangxitong.entity.OBDDetailEntity;
import com.soldetia.guangxitong.entity.OBDEntity;
import com.soldetia.guangxitong.entity.OrderEntity;
import com.soldetia.guangxitong.entity.OrderListEntity;
import com.soldetia.guangxitong.entity.RuleEntity;
import com.soldetia.guangxitong.entity.SliderEntity;
import com.soldetia.guangxitong.entity.VersionEntity;
import com.soldetia.guangxitong.entity.ZhimaEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * A holder for static request methods with no fields of its own. The only state a request keeps is
 * captured by its anonymous callback: TASK and mHandler. That is why those two parameters are
 * final in every method, since Java lets an anonymous class read only final or effectively final
 * locals.
 */
public class apiService {
    /**
     * Sends type as a query parameter. On an "OK" reply, obj holds sliderEntity.getData(). On any
     * other status, obj holds the server's message text. The returned Cancelable is the only value
     * the caller gets directly; everything else arrives later through mHandler.
     */
    public static Callback.Cancelable getSliderShow(final int TASK, int type, final Handler mHandler) {
        RequestParams requestParams = new RequestParams(baseUrl.getSlider);
        requestParams.addParameter("type", type);
        // The timeout is in milliseconds: 15 * 1000 = 15000, so the connection must be made within
        // 15 seconds. Every method in this class uses the same value, so changing one leaves the
        // others at 15 seconds.
        requestParams.setConnectTimeout(15 * 1000);
        // get returns at once and the request runs in the background. The callback methods below
        // run later, so a result can only reach the caller through mHandler, never through a local
        // variable in this method.
        Callback.Cancelable cancelable = x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty or null body sends no outcome message at all. The handler then sees
                // only the arg1 4 message from onFinished, so it must handle a finish with no
                // success or failure before it. The same guard appears in every onSuccess in this
                // class.
                if (!TextUtils.isEmpty(result)) {
                    // A fresh Gson is built for each response. It holds nothing between calls, so
                    // no parsing setup carries over from one request to the next.
                    Gson gson = new Gson();
                    SliderEntity sliderEntity = gson.fromJson(result, SliderEntity.class);
                    // The constant comes first in the comparison. If parsing leaves status null,
                    // the call therefore falls into the failure branch instead of throwing a
                    // NullPointerException.
                    if ("OK".equals(sliderEntity.getStatus())) {
                        // obtainMessage(what, arg1, arg2, obj) puts TASK in both what and arg2, so
                        // a handler serving several requests can tell them apart. arg1 1 marks
                        // success, and obj is getData() with whatever type SliderEntity declares
                        // for it.
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, sliderEntity.getData()));
                    } else {
                        // A non-OK reply is reported as arg1 2 with the server's message String,
                        // so the handler can show it as text.
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, sliderEntity.getMessage()));
                    }
                }

            }

            // Connection failures, timeouts and HTTP errors come here. They share arg1 2 with
            // non-OK replies, so the handler sees one kind of failure whether the server refused
            // the request or was never reached.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // obj is ex.getMessage(). A Throwable may have no message, in which case obj is
                // null, so a handler that shows obj as text must allow for null.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, ex.getMessage()));
            }

            // Reached after the caller cancels through the returned Cancelable.
            @Override
            public void onCancelled(CancelledException cex) {
                // arg1 3 carries no obj. The handler only learns which TASK was cancelled, from
                // what and arg2.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
            }

            // xUtils calls onFinished after the outcome callback, whichever one it was. A
            // completed request therefore normally produces two messages: the outcome first, then
            // this one.
            @Override
            public void onFinished() {
                LogUtil.d("onFinished");
                // arg1 4 is the closing signal, the place where a handler can end a loading state.
                // It arrives even when onSuccess skipped an empty body and posted nothing.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
            }
        });
        // The caller may keep this to cancel the request. Dropping the reference does not stop the
        // request, and its messages will still reach mHandler.
        return cancelable;
    }

    /**
     * Sends, under the key "type", the value that Utils.getAPPVersionCodeFromAPP returns for
     * context. context is used only to build that parameter and is not captured by the callback.
     */
    public static Callback.Cancelable upgrade(final int TASK,Context context, final Handler mHandler) {
        RequestParams requestParams = new RequestParams(baseUrl.upgrade);
        requestParams.setConnectTimeout(15 * 1000);
        // The value is computed once, while the request is being built, before the call is sent.
        requestParams.addParameter("type",Utils.getAPPVersionCodeFromAPP(context));
        Callback.Cancelable cancelable = x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    // Parsed as VersionEntity. On OK, obj is versionEntity.getData(); otherwise
                    // obj is the entity's message String.
                    VersionEntity versionEntity = gson.fromJson(result, VersionEntity.class);
                    if ("OK".equals(versionEntity.getStatus())) {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, versionEntity.getData()));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, versionEntity.getMessage()));
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
            }

            @Override
            public void onFinished() {
                LogUtil.d("onFinished");
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
            }
        });
        return cancelable;
    }

    /**
     * Forwards the two coordinate strings, labelName, keywords and city as query parameters,
     * without checking or reformatting them. The range and page values are fixed here, so every
     * call asks for the same window whatever the caller passes.
     */
    public static Callback.Cancelable getNetsiteInfo(final int TASK, String longitude, String latitude, String labelName, String keywords, String city, final Handler mHandler) {
        RequestParams requestParams = new RequestParams(baseUrl.getNetsiteInfo);
        requestParams.setConnectTimeout(15 * 1000);
        requestParams.addParameter("longitude", longitude);
        requestParams.addParameter("latitude", latitude);
        requestParams.addParameter("labelName", labelName);
        // Fixed at 50 for every call; callers cannot widen or narrow the search radius through
        // this method.
        requestParams.addParameter("range", 50);
        requestParams.addParameter("keywords", keywords);
        requestParams.addParameter("city", city);
        // pageNum 1 with pageSize 100 asks only for the first page. If more than 100 entries
        // match, the rest are never requested by this method.
        requestParams.addParameter("pageNum", 1);
        requestParams.addParameter("pageSize", 100);
        Callback.Cancelable cancelable = x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // Logs the raw reply before parsing. If Gson then rejects malformed JSON, the
                    // body that caused it can still be found in the log.
                    LogUtil.d(result);
                    Gson gson = new Gson();
                    // Parsed as NetsiteEntity. On OK, obj is its data; otherwise obj is its
                    // message String.
                    NetsiteEntity netsiteEntity = gson.fromJson(result, NetsiteEntity.class);
                    if ("OK".equals(netsiteEntity.getStatus())) {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, netsiteEntity.getData()));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, netsiteEntity.getMessage()));
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
            }

            @Override
            public void onFinished() {
                LogUtil.d("onFinished");
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
            }
        });
        return cancelable;
    }


    /**
     * seat goes out as an int. The two reservation times and maxdistance are forwarded as the
     * caller's strings, untouched, so the caller must supply the format the server expects.
     */
    public static Callback.Cancelable getCarRound(final int TASK, String latitude, String Longitude, int seat, String reserveStartTime, String reserveEndTime, String maxdistance, final Handler mHandler) {
        RequestParams requestParams = new RequestParams(baseUrl.getCarRound);
        requestParams.addParameter("latitude", latitude);
        // Query keys are case-sensitive. This key is sent with a capital L, unlike the lowercase
        // "longitude" in getNetsiteInfo, and must stay spelled exactly as the server expects.
        requestParams.addParameter("Longitude", Longitude);
        requestParams.setConnectTimeout(15 * 1000);
        requestParams.addParameter("seat", seat);
        requestParams.addParameter("reserveStartTime", reserveStartTime);
        requestParams.addParameter("reserveEndTime", reserveEndTime);
        requestParams.addParameter("maxdistance", maxdistance);
        Callback.Cancelable cancelable = x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    // Parsed as CarInfoEntity. On OK, obj is its data, with the type CarInfoEntity
                    // declares.
                    CarInfoEntity carInfoEntity = gson.fromJson(result, CarInfoEntity.class);
                    if ("OK".equals(carInfoEntity.getStatus())) {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, carInfoEntity.getData()));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, carInfoEntity.getMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
            }

            @Override
            public void onFinished() {
                LogUtil.d("onFinished");
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
            }
        });
        return cancelable;
    }

    /**
     * Reads the same OrderListEntity type as the order queries, with one difference in the failure
     * branch. A handler for this TASK can therefore get obj as a String (network error) or as an
     * OrderListEntity (non-OK reply) under the same arg1 2, and must check its type before
     * casting.
     */
    public static Callback.Cancelable checkUserStatus(final int TASK, long userId, String fbb, final Handler mHandler) {
        RequestParams requestParams = new RequestParams(baseUrl.checkUserStatus);
        requestParams.setConnectTimeout(15 * 1000);
        // userId goes out as a number. fbb is forwarded as the caller's string, unchanged.
        requestParams.addParameter("userId", userId);
        requestParams.addParameter("fbb", fbb);
        Callback.Cancelable cancelable = x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.d(result.toString());
                    Gson gson = new Gson();
                    OrderListEntity orderListEntity = gson.fromJson(result, OrderListEntity.class);
                    if ("OK".equals(orderListEntity.getStatus())) {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, orderListEntity.getData()));
                    } else {
                        // The whole parsed entity is passed instead of getMessage(), so status,
                        // message and data all stay available to the handler on this path.
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, orderListEntity));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
            }

            @Override
            public void onFinished() {
                LogUtil.d("onFinished");
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
            }
        });
        return cancelable;
    }


    /**
     * Unlike the GET helpers, builds one JSON object from the arguments and posts it as a single
     * body part named orderDTO. It does not send separate form fields.
     */
    public static Callback.Cancelable generateOrder(final int TASK, long userId, long carId, String cashPledge, int cautionMoney, String besTakeTime, long takePlace, long besReturnPlace, String besReturnTime, final Handler mHandler) {
        RequestParams requestParams = new RequestParams(baseUrl.generateOrder);
        requestParams.setConnectTimeout(15 * 1000);
        // HashMap keeps no order, so the field order in the JSON can vary between runs. A JSON
        // object's field order carries no meaning.
        HashMap<Object, Object> hashMap = new HashMap<>();
        hashMap.put("userId", userId);
        hashMap.put("carId", carId);
        hashMap.put("cashPledge", cashPledge);
        hashMap.put("cautionMoney", cautionMoney);
        hashMap.put("besTakeTime", besTakeTime);
        hashMap.put("takePlace", takePlace);
        hashMap.put("besReturnPlace", besReturnPlace);
        hashMap.put("besReturnTime", besReturnTime);
        // Gson writes the long and int values as JSON numbers and the String values as JSON
        // strings. For example, userId 12 and cashPledge "500" become "userId":12 and
        // "cashPledge":"500".
        Gson g = new Gson();
        // With Gson's default settings, a null String argument such as besTakeTime is left out of
        // the map's JSON instead of being written as null. The key is then absent from the body.
        String strGson = g.toJson(hashMap);
        // Logs the exact JSON being posted, which is the first place to look when the server
        // rejects an order body.
        LogUtil.d(strGson);
        // The content type marks this part as UTF-8 JSON, so non-ASCII characters in the String
        // fields are sent as UTF-8 bytes.
        requestParams.addBodyParameter("orderDTO", strGson, "application/json;charset=utf-8");
        Callback.Cancelable cancelable = x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.d(result.toString());
                    Gson gson = new Gson();
                    // Parsed as OrderEntity. On OK, obj is its data; otherwise obj is its message
                    // String.
                    OrderEntity orderEntity = gson.fromJson(result, OrderEntity.class);
                    if ("OK".equals(orderEntity.getStatus())) {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, orderEntity.getData()));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, orderEntity.getMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
            }

            @Override
            public void onFinished() {
                LogUtil.d("onFinished");
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
            }
        });
        return cancelable;
    }


    /**
     * A paged query. states is forwarded as given, and pageNum and pageSize pick the slice, so
     * loading the next page means calling again with pageNum + 1 and the same states.
     */
    public static Callback.Cancelable getUserOrder(final int TASK, long userId, String states, int pageNum, int pageSize, final Handler mHandler) {
        RequestParams requestParams = new RequestParams(baseUrl.getUserOrder);
        requestParams.addParameter("userId", userId);
        requestParams.addParameter("states", states);
        requestParams.addParameter("pageNum", pageNum);
        requestParams.addParameter("pageSize", pageSize);
        requestParams.setConnectTimeout(15 * 1000);
        Callback.Cancelable cancelable = x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.d(result.toString());
                    Gson gson = new Gson();
                    // Same entity type as checkUserStatus, but a non-OK reply here sends only the
                    // message String, so obj is a String on every arg1 2 for this method.
                    OrderListEntity orderListEntity = gson.fromJson(result, OrderListEntity.class);
                    if ("OK".equals(orderListEntity.getStatus())) {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, orderListEntity.getData()));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, orderListEntity.getMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
            }

            @Override
            public void onFinished() {
                LogUtil.d("onFinished");
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
            }
        });
        return cancelable;
    }

    /**
     * Sends only userId, to the endpoint held in baseUrl.getcheckUser. The reply is parsed as
     * CheckOrderEntity.
     */
    public static Callback.Cancelable getInitOrUsingOrderByUserId(final int TASK, long userId, final Handler mHandler) {
        RequestParams requestParams = new RequestParams(baseUrl.getcheckUser);
        requestParams.addParameter("userId", userId);
        requestParams.setConnectTimeout(15 * 1000);
        Callback.Cancelable cancelable = x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.d(result.toString());
                    Gson gson = new Gson();
                    CheckOrderEntity checkOrderEntity = gson.fromJson(result, CheckOrderEntity.class);
                    if ("OK".equals(checkOrderEntity.getStatus())) {
                        // On OK, obj is checkOrderEntity.getData(); a non-OK reply sends its
                        // message String.
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, checkOrderEntity.getData()));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, checkOrderEntity.getMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
            }

            @Override
            public void onFinished() {
                LogUtil.d("onFinished");
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
            }
        });
        return cancelable;
    }

    /**
     * Looks up data for one orderId. On success, the handler receives the whole RuleEntity, not
     * getData(), so obj on arg1 1 is a RuleEntity.
     */
    public static Callback.Cancelable getCancelRule(final int TASK, long orderId, final Handler mHandler) {
        RequestParams requestParams = new RequestParams(baseUrl.getCancelRule);
        requestParams.setConnectTimeout(15 * 1000);
        requestParams.addParameter("orderId", orderId);
        Callback.Cancelable cancelable = x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.d(result.toString());
                    Gson gson = new Gson();
                    RuleEntity ruleEntity = gson.fromJson(result, RuleEntity.class);
                    if ("OK".equals(ruleEntity.getStatus())) {
                        // Passing the entity keeps both its message and its data available to the
                        // handler.
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, ruleEntity));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, ruleEntity.getMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
            }

            @Override
            public void onFinished() {
                LogUtil.d("onFinished");
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
            }
        });
        return cancelable;
    }

    /**
     * Sends carId alone. The reply is read as CarInfo2Entity, a different response type from the
     * CarInfoEntity used by getCarRound.
     */
    public static Callback.Cancelable getCarInfoById(final int TASK, long carId, final Handler mHandler) {
        RequestParams requestParams = new RequestParams(baseUrl.getCarInfoById);
        requestParams.addParameter("carId", carId);
        requestParams.setConnectTimeout(15 * 1000);
        Callback.Cancelable cancelable = x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.d(result.toString());
                    Gson gson = new Gson();
                    CarInfo2Entity carInfo2Entity = gson.fromJson(result, CarInfo2Entity.class);
                    if ("OK".equals(carInfo2Entity.getStatus())) {
                        // On OK, obj is carInfo2Entity.getData(); otherwise obj is its message
                        // String.
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, carInfo2Entity.getData()));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, carInfo2Entity.getMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
            }

            @Override
            public void onFinished() {
                LogUtil.d("onFinished");
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
            }
        });
        return cancelable;
    }

    /**
     * Sent as a POST with plain form parameters, not a JSON body part. The two ids go as numbers,
     * and orderNo and codeStr go as the caller's strings.
     */
    public static Callback.Cancelable getVerfityCode(final int TASK, long userId, long carId, String orderNo, String codeStr, final Handler mHandler) {
        RequestParams requestParams = new RequestParams(baseUrl.getVerfityCode);
        requestParams.addParameter("userId", userId);
        requestParams.setConnectTimeout(15 * 1000);
        requestParams.addParameter("carId", carId);
        requestParams.addParameter("orderNo", orderNo);
        requestParams.addParameter("codeStr", codeStr);
        Callback.Cancelable cancelable = x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.d(result.toString());
                    Gson gson = new Gson();
                    OBDEntity obdEntity = gson.fromJson(result, OBDEntity.class);
                    if ("OK".equals(obdEntity.getStatus())) {
                        // On OK, the handler receives the whole OBDEntity, not just its data. On
                        // failure it receives only the message String, so obj's type depends on
                        // arg1.
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, obdEntity));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, obdEntity.getMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
            }

            @Override
            public void onFinished() {
                LogUtil.d("onFinished");
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
            }
        });
        return cancelable;
    }

    /**
     * Adds four File arguments alongside orderNo. xUtils posts File values as file parts, so every
     * file must exist and be readable when the request actually runs, which is after this method
     * has returned.
     */
    public static Callback.Cancelable getuploadCarImg(final int TASK, String orderNo, File frontImg, File leftImg, File rightImg, File behindImg, final Handler mHandler) {
        RequestParams requestParams = new RequestParams(baseUrl.getuploadCarImg);
        requestParams.setConnectTimeout(15 * 1000);
        requestParams.addParameter("orderNo", orderNo);
        // The files are read while the request is being sent, not here. Deleting or moving them
        // before the callback fires can make the upload fail.
        requestParams.addParameter("frontImg", frontImg);
        requestParams.addParameter("leftImg", leftImg);
        requestParams.addParameter("rightImg", rightImg);
        requestParams.addParameter("behindImg", behindImg);
        Callback.Cancelable cancelable = x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.d(result.toString());
                    Gson gson = new Gson();
                    // Parsed as NewInfoEntity. This POST, like verScanCode, getreturnCarCommit,
                    // createInvoice and getCancelOrder, uses only that entity's status and
                    // message.
                    NewInfoEntity newInfoEntity = gson.fromJson(result, NewInfoEntity.class);
                    if ("OK".equals(newInfoEntity.getStatus())) {
                        // Success also carries the message String, not data. For this method, obj
                        // is a String on both arg1 1 and arg1 2, and arg1 alone tells success from
                        // failure.
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, newInfoEntity.getMessage()));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, newInfoEntity.getMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
            }

            @Override
            public void onFinished() {
                LogUtil.d("onFinished");
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
            }
        });
        return cancelable;
    }

    /**
     * Sends userId and orderNo as a GET query. The reply is parsed as OBDDetailEntity, and its
     * data is forwarded on OK.
     */
    public static Callback.Cancelable getcarCurrentInfo(final int TASK, long userId, String orderNo, final Handler mHandler) {
        RequestParams requestParams = new RequestParams(baseUrl.getcarCurrentInfo);
        requestParams.setConnectTimeout(15 * 1000);
        requestParams.addParameter("userId", userId);
        requestParams.addParameter("orderNo", orderNo);
        // Logs both query values before the call, so a later reply in the log can be matched to
        // the order it was asked for.
        LogUtil.d("------?userId="+userId+"orderNo="+orderNo);
        Callback.Cancelable cancelable = x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.d(result.toString());
                    Gson gson = new Gson();
                    OBDDetailEntity obdDetailEntity = gson.fromJson(result, OBDDetailEntity.class);
                    if ("OK".equals(obdDetailEntity.getStatus())) {
                        // On OK, obj is obdDetailEntity.getData(); a non-OK reply sends its
                        // message String.
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, obdDetailEntity.getData()));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, obdDetailEntity.getMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
            }

            @Override
            public void onFinished() {
                LogUtil.d("onFinished");
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
            }
        });
        return cancelable;
    }

    /**
     * Posts only orderNo as a form parameter, to the endpoint held in baseUrl.getScanCode, and
     * reports the reply's message text for both outcomes.
     */
    public static Callback.Cancelable verScanCode(final int TASK, String orderNo, final Handler mHandler) {
        RequestParams requestParams = new RequestParams(baseUrl.getScanCode);
        requestParams.setConnectTimeout(15 * 1000);
        requestParams.addParameter("orderNo", orderNo);
        // Logs the orderNo being sent, so a failed reply can be traced to its order.
        LogUtil.d("订单id?="+orderNo);
        Callback.Cancelable cancelable = x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.d(result.toString());
                    Gson gson = new Gson();
                    NewInfoEntity newInfoEntity = gson.fromJson(result, NewInfoEntity.class);
                    if ("OK".equals(newInfoEntity.getStatus())) {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, newInfoEntity.getMessage()));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, newInfoEntity.getMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
            }

            @Override
            public void onFinished() {
                LogUtil.d("onFinished");
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
            }
        });
        return cancelable;
    }

    /**
     * Packs fourteen values into one JSON body part named CarCommitDTO, the same scheme
     * generateOrder uses with orderDTO. The numeric arguments are not converted or rounded here;
     * the JSON carries exactly what the caller passed.
     */
    public static Callback.Cancelable getreturnCarCommit(final int TASK, long userId, long carId, String orderNo, String obdOrderNo, long realReturnPlace,
                                                         double runMiles, double consumeAmount, long carReturnOil, long stopMilesAges, Double mileageMoney, Double minMoney
                                                            , String runMin, String couponId, String rePreferentialValue, final Handler mHandler) {
        RequestParams requestParams = new RequestParams(baseUrl.getreturnCarCommit);
        requestParams.setConnectTimeout(15 * 1000);
        // Keys are added under the names the JSON must carry. Renaming a key here changes the
        // field name the server receives.
        HashMap<Object, Object> hashMap = new HashMap<>();
        hashMap.put("userId", userId);
        hashMap.put("carId", carId);
        hashMap.put("orderNo", orderNo);
        hashMap.put("obdOrderNo", obdOrderNo);
        hashMap.put("realReturnPlace", realReturnPlace);
        // runMiles and consumeAmount are primitive doubles, so they are always present. Gson
        // writes 12.5 as 12.5 and a whole value such as 10 as 10.0.
        hashMap.put("runMiles", runMiles);
        hashMap.put("consumeAmount", consumeAmount);
        // carReturnOil and stopMilesAges are longs and appear as JSON integers without a decimal
        // point, e.g. 40 stays 40.
        hashMap.put("carReturnOil", carReturnOil);
        hashMap.put("stopMilesAges", stopMilesAges);
        // mileageMoney and minMoney are boxed Doubles and may be null. With Gson's default
        // settings a null map value is omitted, so those keys are simply absent from the body.
        hashMap.put("mileageMoney", mileageMoney);
        hashMap.put("minMoney", minMoney);
        // runMin, couponId and rePreferentialValue are Strings. Gson writes them as JSON strings
        // even when they hold digits, e.g. "30" stays "30" rather than becoming 30.
        hashMap.put("runMin", runMin);

        hashMap.put("couponId", couponId);
        hashMap.put("rePreferentialValue", rePreferentialValue);
        Gson g = new Gson();
        String strGson = g.toJson(hashMap);
        LogUtil.d(strGson);
        // Sent as one UTF-8 JSON body part, as in generateOrder.
        requestParams.addBodyParameter("CarCommitDTO", strGson, "application/json;charset=utf-8");
        Callback.Cancelable cancelable = x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.d(result.toString());
                    Gson gson = new Gson();
                    // The reply is reduced to its status and message. obj is the message String
                    // whether or not the status is OK.
                    NewInfoEntity newInfoEntity = gson.fromJson(result, NewInfoEntity.class);
                    if ("OK".equals(newInfoEntity.getStatus())) {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, newInfoEntity.getMessage()));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, newInfoEntity.getMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
            }

            @Override
            public void onFinished() {
                LogUtil.d("onFinished");
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
            }
        });
        return cancelable;
    }

    /**
     * Sends the same four parameters as getUserOrder, but to baseUrl.getOrderBystate. states is
     * whatever string the caller chooses.
     */
    public static Callback.Cancelable getOrderById(final int TASK,long userId, String states ,int pageNum,int pageSize, final Handler mHandler) {
        RequestParams requestParams = new RequestParams(baseUrl.getOrderBystate);
        requestParams.setConnectTimeout(15 * 1000);
        requestParams.addParameter("userId",userId);
        requestParams.addParameter("states",states);
        requestParams.addParameter("pageNum",pageNum);
        requestParams.addParameter("pageSize",pageSize);
        Callback.Cancelable cancelable = x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.d(result.toString());
                    Gson gson = new Gson();
                    // On OK, obj is orderListEntity.getData(); otherwise obj is its message
                    // String.
                    OrderListEntity orderListEntity = gson.fromJson(result, OrderListEntity.class);
                    if ("OK".equals(orderListEntity.getStatus())) {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, orderListEntity.getData()));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, orderListEntity.getMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
            }

            @Override
            public void onFinished() {
                LogUtil.d("onFinished");
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
            }
        });
        return cancelable;
    }

    /**
     * A fixed-filter variant of getOrderById: states and queryReceipt are set here, so callers
     * choose only the page.
     */
    public static Callback.Cancelable getOrderById2(final int TASK,long userId,int pageNum,int pageSize, final Handler mHandler) {
        RequestParams requestParams = new RequestParams(baseUrl.getOrderBystate);
        requestParams.setConnectTimeout(15 * 1000);
        requestParams.addParameter("userId",userId);
        // 2+","+3 is evaluated left to right: 2 + "," gives "2,", and "2," + 3 gives "2,3". The
        // query therefore carries states=2,3 as one comma-separated value.
        requestParams.addParameter("states",2+","+3);
        // Always 1 here. getOrderById never sends this key, which is the only other difference
        // between the two methods.
        requestParams.addParameter("queryReceipt",1);
        requestParams.addParameter("pageNum",pageNum);
        requestParams.addParameter("pageSize",pageSize);
        Callback.Cancelable cancelable = x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.d(result.toString());
                    Gson gson = new Gson();
                    OrderListEntity orderListEntity = gson.fromJson(result, OrderListEntity.class);
                    if ("OK".equals(orderListEntity.getStatus())) {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, orderListEntity.getData()));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, orderListEntity.getMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
            }

            @Override
            public void onFinished() {
                LogUtil.d("onFinished");
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
            }
        });
        return cancelable;
    }

    /**
     * Posts every invoice field as a separate form parameter, not as a JSON body. The two lists,
     * orderId and orderMoney, are handed to RequestParams as they are.
     */
    public static Callback.Cancelable createInvoice(final int TASK, long userId, String receiptNo, Double receiptMoney, String receiptTitle,
                                                    String postAddress,
                                                    String receiverName,
                                                    String receiverPhone,
                                                    int isFree, int receiptType,ArrayList<String> orderId,ArrayList<Double> orderMoney,
                                                    String email, String remark, String companyAddress, String bankAccount, final Handler mHandler) {
        RequestParams requestParams = new RequestParams(baseUrl.createInvoice);
        requestParams.setConnectTimeout(15 * 1000);
        // userId and the two ints go out as numbers; receiptMoney is a boxed Double forwarded as
        // given.
        requestParams.addParameter("userId",userId);
        requestParams.addParameter("receiptNo",receiptNo);
        requestParams.addParameter("receiptMoney",receiptMoney);
        requestParams.addParameter("receiptTitle",receiptTitle);
        requestParams.addParameter("receiptTitle",receiptTitle);
        requestParams.addParameter("receiverName",receiverName);
        requestParams.addParameter("postAddress",postAddress);
        requestParams.addParameter("receiverPhone",receiverPhone);
        requestParams.addParameter("isFree",isFree);
        requestParams.addParameter("receiptType",receiptType);
        // The lists are added unchanged. How each element is encoded in the request is left to
        // RequestParams, not done in this method.
        requestParams.addParameter("orderId",orderId);
        requestParams.addParameter("orderMoney",orderMoney);
        requestParams.addParameter("email",email);
        requestParams.addParameter("remark",remark);
        requestParams.addParameter("companyAddress",companyAddress);
        requestParams.addParameter("bankAccount",bankAccount);

        // The reply is reduced to its status and message, as in the other NewInfoEntity POSTs.
        Callback.Cancelable cancelable = x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.d(result.toString());
                    Gson gson = new Gson();
                    NewInfoEntity newInfoEntity = gson.fromJson(result, NewInfoEntity.class);
                    if ("OK".equals(newInfoEntity.getStatus())) {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, newInfoEntity.getMessage()));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, newInfoEntity.getMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
            }

            @Override
            public void onFinished() {
                LogUtil.d("onFinished");
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
            }
        });
        return cancelable;
    }


    /**
     * Posts id, orderNo and cancelReason as form parameters in one request. Both outcomes carry
     * the reply's message String, and only arg1 tells them apart.
     */
    public static Callback.Cancelable getCancelOrder(final int TASK, long id, String orderNo, String cancelReason, final Handler mHandler) {
        RequestParams requestParams = new RequestParams(baseUrl.getcancelOrder);
        requestParams.setConnectTimeout(15 * 1000);
        requestParams.addParameter("id",id);
        requestParams.addParameter("orderNo",orderNo);
        requestParams.addParameter("cancelReason",cancelReason);
        Callback.Cancelable cancelable = x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.d(result.toString());
                    Gson gson = new Gson();
                    NewInfoEntity newInfoEntity = gson.fromJson(result, NewInfoEntity.class);
                    if ("OK".equals(newInfoEntity.getStatus())) {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, newInfoEntity.getMessage()));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, newInfoEntity.getMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
            }

            @Override
            public void onFinished() {
                LogUtil.d("onFinished");
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
            }
        });
        return cancelable;
    }

    /**
     * Fetches GoingEntity for orderNo once per call. Nothing here repeats the request, so a caller
     * that needs repeated updates must call again.
     */
    public static Callback.Cancelable getCurrentSteerInfo(final int TASK,String orderNo,final Handler mHandler) {
        RequestParams requestParams = new RequestParams(baseUrl.getCurrentSteerInfo);
        requestParams.setConnectTimeout(15 * 1000);
        requestParams.addParameter("orderNo",orderNo);
        Callback.Cancelable cancelable = x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.d(result.toString());
                    Gson gson = new Gson();
                    // Parsed as GoingEntity. On OK, obj is goingEntity.getData(); the other branch
                    // places the message String in obj.
                    GoingEntity goingEntity = gson.fromJson(result, GoingEntity.class);
                    if ("OK".equals(goingEntity.getStatus())) {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, goingEntity.getData()));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, goingEntity.getMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, ex.getMessage()));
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

    /**
     * Posts the order number, carId, a text description and any number of files in one request.
     * The reply is parsed as ExceptionEntity.
     */
    public static Callback.Cancelable getExceptionCar(final int TASK, long carId, String orderNo,String declareDesc,ArrayList<String>files, final Handler mHandler) {
        RequestParams requestParams = new RequestParams(baseUrl.getExceptionCar);
        requestParams.setConnectTimeout(15 * 1000);
        // Multipart encoding is what lets the indexed file entries below travel as separate parts
        // beside the text fields.
        requestParams.setMultipart(true);
        requestParams.addParameter("orderNo",orderNo);
        requestParams.addParameter("carId",carId);
        requestParams.addParameter("declareDesc",declareDesc);
        // files is read with size(), so it must not be null. An empty list adds no file entries
        // and still sends the three text fields. For three paths, the keys are files[0], files[1]
        // and files[2], in list order.
        for (int i = 0; i<files.size(); i++){
            //这里使用添加参数的形式，使用数组的方式添加
            LogUtil.d(files.get(i));
            // Each entry gets whatever UtilsFile.getFilePath returns for the list's string, not
            // the string itself. The numbered key keeps each file's position in the list.
            requestParams.addParameter("files[" + i + "]",UtilsFile.getFilePath(files.get(i)));
        }
        Callback.Cancelable cancelable = x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.d(result.toString());
                    Gson gson = new Gson();
                    // On OK, obj is exceptionEntity.getData(); the other branch places its message
                    // String in obj.
                    ExceptionEntity exceptionEntity = gson.fromJson(result, ExceptionEntity.class);
                    if ("OK".equals(exceptionEntity.getStatus())) {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, exceptionEntity.getData()));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, exceptionEntity.getMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, ex.getMessage()));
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

    /**
     * Sends userId and phoneNum as a GET query. The reply is parsed as ZhimaEntity, and its data
     * is forwarded on OK.
     */
    public static Callback.Cancelable zhimaAuthorization(final int TASK, long userId, String phoneNum, final Handler mHandler) {
        RequestParams requestParams = new RequestParams(baseUrl.zhimaAuthorization);
        requestParams.setConnectTimeout(15 * 1000);
        requestParams.addParameter("userId",userId);
        // phoneNum is forwarded exactly as given; nothing here trims or validates it.
        requestParams.addParameter("phoneNum",phoneNum);
        Callback.Cancelable cancelable = x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.d(result.toString());
                    Gson gson = new Gson();
                    ZhimaEntity zhimaEntity = gson.fromJson(result, ZhimaEntity.class);
                    if ("OK".equals(zhimaEntity.getStatus())) {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, zhimaEntity.getData()));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, zhimaEntity.getMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, ex.getMessage()));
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
    /**
     * Takes no query parameters, so every call sends the same request. The reply is parsed as
     * CityEntity.
     */
    public static Callback.Cancelable queryAlreadyCity(final int TASK, final Handler mHandler) {
        RequestParams requestParams = new RequestParams(baseUrl.queryAlreadyCity);
        requestParams.setConnectTimeout(15 * 1000);
        Callback.Cancelable cancelable = x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.d(result.toString());
                    Gson gson = new Gson();
                    // On OK, obj is cityEntity.getData(), with whatever type CityEntity declares;
                    // the other branch places its message String in obj.
                    CityEntity cityEntity = gson.fromJson(result, CityEntity.class);
                    if ("OK".equals(cityEntity.getStatus())) {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, cityEntity.getData()));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, cityEntity.getMessage()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, ex.getMessage()));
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
}
