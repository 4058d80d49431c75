/*
 * Sends the app's bank-card and payment requests over HTTP with xUtils and reports each outcome to
 * a caller-supplied Handler instead of returning it. Every method builds RequestParams for a URL
 * held in baseUrl, sets a connect timeout and fires an asynchronous GET or POST. Each callback
 * posts Messages that follow one protocol: what and arg2 both carry the caller's TASK, arg1 is 1
 * for an OK reply, 2 for an ERROR reply or a transport failure, 3 for a cancel and 4 when the
 * request ends, and obj holds the payload. Replies are parsed with Gson into an entity whose
 * status string picks the branch. No state is shared between calls; the returned Cancelable is the
 * caller's only handle on a request in flight.
 */
package com.soldetia.guangxitong.api;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.soldetia.guangxitong.Utils.baseUrl;
import com.soldetia.guangxitong.entity.BankTypeEntity;
import com.soldetia.guangxitong.entity.BindCardEntity;
import com.soldetia.guangxitong.entity.CardEntity;
import com.soldetia.guangxitong.entity.HuifuSmsEntity;
import com.soldetia.guangxitong.entity.NewInfoEntity;
import com.soldetia.guangxitong.entity.SystemEntity;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * A holder of static request methods with no fields, so nothing needs constructing and the methods
 * can be called in any order from any thread that owns a valid Handler.
 */
public class apiServicePay {

    /**
     * 获取支持的银行卡列表
     *
     * @param TASK
     * @param mHandler
     * @return
     */
    public static Callback.Cancelable querySupportedBank(final int TASK, final Handler mHandler) {
        // This GET carries no parameters, so the reply depends only on the configured URL.
        RequestParams params = new RequestParams(baseUrl.querySupportedBank);
        // 15 * 1000 is 15000 milliseconds; only the connect phase is bounded here, and every
        // method in this class uses the same value.
        params.setConnectTimeout(15 * 1000);
        // Results leave this callback only through mHandler.sendMessage, so the Handler's Looper
        // decides which thread the caller reacts on; mHandler must not be null.
        Callback.Cancelable cancelable = x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The same fixed network-timeout text is sent whatever ex holds, and the ERROR
                // branch below uses the same arg1 of 2, so receivers handle transport errors and
                // server errors through one path.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "网络超时"));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // A cancel made through the returned Cancelable arrives here as arg1 3 with no
                // obj.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
            }

            @Override
            public void onFinished() {
                // Sent at the end of the request after the outcome message, so arg1 4 suits hiding
                // a progress indicator; on an empty reply or an unrecognised status it is the only
                // message the receiver gets.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
            }

            @Override
            public void onSuccess(String result) {
                // A null or empty body sends nothing from this branch, leaving only the later arg1
                // 4 message.
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.d(result);
                    Gson gson = new Gson();
                    BankTypeEntity bankTypeEntity = gson.fromJson(result, BankTypeEntity.class);
                    // The literal is compared first, so a missing status gives false for both
                    // branches; for example a reply of {"status":"FAIL"} posts no outcome message
                    // at all.
                    if ("OK".equals(bankTypeEntity.getStatus())) {
                        // Only the data field of the reply goes into obj, not the whole entity.
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, bankTypeEntity.getData()));
                    } else if ("ERROR".equals(bankTypeEntity.getStatus())) {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, bankTypeEntity.getMessage()));
                    }
                }
            }
        });

        return cancelable;
    }

    /**
     * 添加银行卡
     *
     * @param bankCode       银行代码
     * @param cardMobile     银行预留手机
     * @param cardNo         银行卡
     * @param certId         身份证号
     * @param userName       持卡人姓名
     * @param cardArea       开户地
     * @param cardPro        所开银行
     * @param TASK
     * @param mHandler
     * @return
     */
    public static Callback.Cancelable bindBankCard(final int TASK, long userId, String bankCode, String cardMobile, String cardNo, String certId, String userName, String cardArea, String cardPro, final Handler mHandler) {
        // Unlike the other POSTs built from parameters, this one sends its fields as a single JSON
        // body.
        RequestParams params = new RequestParams(baseUrl.bindBankCard);
        params.setConnectTimeout(15 * 1000);
        // Values go into a map that Gson serializes, so userId becomes a JSON number and the rest
        // JSON strings; key order in the output follows HashMap iteration, not the order of the
        // put calls.
        Map<Object, Object> objectObjectMap = new HashMap<>();
        objectObjectMap.put("bankCode", bankCode);
        // The key spellings are what the server reads, so renaming the Java parameters changes
        // nothing on the wire.
        objectObjectMap.put("card_area", cardArea);
        objectObjectMap.put("cardMobile", cardMobile);
        objectObjectMap.put("cardNo", cardNo);
        objectObjectMap.put("cardPro", cardPro);
        objectObjectMap.put("certId", certId);
        objectObjectMap.put("userId", userId);
        objectObjectMap.put("userName", userName);
        // With a default Gson, map entries whose value is null are left out, so a null argument
        // drops its key from the body instead of sending null.
        String strGson = new Gson().toJson(objectObjectMap);
        //构建请求体
        params.addBodyParameter("userSetLogPwdDTO", strGson, "application/json;charset=utf-8");
        // The JSON travels as a named body part with a JSON content type, under the name given in
        // the line above.
        Callback.Cancelable cancelable = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "网络超时"));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
            }

            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.d(result);
                    Gson gson = new Gson();
                    // The reply is read as a BindCardEntity, and on OK its data object becomes the
                    // payload of the arg1 1 message.
                    BindCardEntity bindCardEntity = gson.fromJson(result, BindCardEntity.class);
                    if ("OK".equals(bindCardEntity.getStatus())) {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, bindCardEntity.getData()));
                    } else if ("ERROR".equals(bindCardEntity.getStatus())) {
                        // The server's message text is the arg1 2 payload, replacing the fixed
                        // timeout text used by onError.
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, bindCardEntity.getMessage()));
                    }
                }
            }
        });

        return cancelable;
    }

    /**
     * 获取用户已绑定的卡
     *
     * @param userId
     * @param TASK
     * @param mHandler
     * @return
     */
    public static Callback.Cancelable queryUserBindBankCard(final int TASK, long userId, final Handler mHandler) {
        // The user's bound cards are fetched by GET, keyed only by userId.
        RequestParams params = new RequestParams(baseUrl.queryUserBindBankCard);
        params.setConnectTimeout(15 * 1000);
        // userId is added as a request parameter rather than in a JSON body.
        params.addParameter("userId", userId);
        Callback.Cancelable cancelable = x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "网络超时"));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
            }

            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.d(result);
                    Gson gson = new Gson();
                    // Parsed as a CardEntity; the same entity type is reused by applyRecharge and
                    // applyWithdrawals.
                    CardEntity cardEntity = gson.fromJson(result, CardEntity.class);
                    if ("OK".equals(cardEntity.getStatus())) {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, cardEntity.getData()));
                    } else if ("ERROR".equals(cardEntity.getStatus())) {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, cardEntity.getMessage()));
                    }
                }
            }
        });

        return cancelable;
    }

    /**
     * 解绑银行卡
     *
     * @param userId
     * @param smsCode     验证码
     * @param bankCardId  银行卡Id
     * @param smsOrderDate 短信发送时间
     * @param smsOrderId   短信发送orderId
     * @param TASK
     * @param mHandler
     * @return
     */
    public static Callback.Cancelable unbindBankCard(final int TASK, long userId, String smsCode, String bankCardId, String smsOrderDate, String smsOrderId, final Handler mHandler) {
        // The SMS code and the SMS order date and id travel with the card id in one JSON body.
        RequestParams params = new RequestParams(baseUrl.unBindBankCard);
        params.setConnectTimeout(15 * 1000);
        // The JSON map follows the same rules as in bindBankCard: numeric userId, string values,
        // null values omitted.
        Map<Object, Object> objectObjectMap = new HashMap<>();
        objectObjectMap.put("userId", userId);
        objectObjectMap.put("smsCode", smsCode);
        objectObjectMap.put("bankCardId", bankCardId);
        objectObjectMap.put("smsOrderDate", smsOrderDate);
        objectObjectMap.put("smsOrderId", smsOrderId);
        // The JSON is attached under the body part name unBindCard.
        String strGson = new Gson().toJson(objectObjectMap);
        //构建请求体
        params.addBodyParameter("unBindCard", strGson, "application/json;charset=utf-8");
        Callback.Cancelable cancelable = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "网络超时"));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
            }

            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.d(result);
                    Gson gson = new Gson();
                    NewInfoEntity newInfoEntity = gson.fromJson(result, NewInfoEntity.class);
                    if ("OK".equals(newInfoEntity.getStatus())) {
                        // On OK this method posts getMessage rather than data, so for this TASK an
                        // arg1 1 message carries the server's text in obj, and both outcomes carry
                        // strings.
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, newInfoEntity.getMessage()));
                    } else if ("ERROR".equals(newInfoEntity.getStatus())) {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, newInfoEntity.getMessage()));
                    }
                }
            }
        });

        return cancelable;
    }

    /**
     * 验证码
     * @param mobile
     * @param userId
     * @param TASK
     * @param mHandler
     * @return
     */
    public static Callback.Cancelable verCodeHuifu(final int TASK, String mobile, long userId, final Handler mHandler) {
        // A POST whose mobile and userId are sent as plain request parameters, not as a JSON body.
        RequestParams params = new RequestParams(baseUrl.send);
        params.setConnectTimeout(15 * 1000);
        params.addParameter("mobile", mobile);
        params.addParameter("userId",userId);
        Callback.Cancelable cancelable = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "网络超时"));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
            }

            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.d(result);
                    Gson gson = new Gson();
                    // Read as a HuifuSmsEntity; on OK its data object is the payload, on ERROR the
                    // message string.
                    HuifuSmsEntity baseEntity = gson.fromJson(result, HuifuSmsEntity.class);
                    if ("OK".equals(baseEntity.getStatus())) {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, baseEntity.getData()));
                    } else if ("ERROR".equals(baseEntity.getStatus())) {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, baseEntity.getMessage()));
                    }
                }
            }
        });

        return cancelable;

    }

    /**
     * 申请充值
     *
     * @param userId
     * @param orderNo     订单号
     * @param bankCardId  银行卡Id
     * @param transAmt    充值金额
     * @param smsCode     验证码
     * @param smsOrderDate 短信发送时间
     * @param smsOrderId   短信发送OrderId
     * @param TASK
     * @param mHandler
     * @return
     */
    public static Callback.Cancelable applyRecharge(final int TASK, long userId, String orderNo, String bankCardId, String transAmt, String smsCode, String smsOrderDate, String smsOrderId, final Handler mHandler) {
        // Every recharge field is sent as a separate request parameter on this POST.
        RequestParams params = new RequestParams(baseUrl.applyRecharge);
        params.setConnectTimeout(15 * 1000);
        params.addParameter("userId", userId);
        params.addParameter("orderNo", orderNo);
        params.addParameter("bankCardId", bankCardId);
        // transAmt stays a string, so the amount reaches the server exactly as the caller
        // formatted it; for example "100.00" goes out unchanged, with no rounding here.
        params.addParameter("transAmt", transAmt);
        params.addParameter("smsCode", smsCode);
        params.addParameter("smsOrderDate", smsOrderDate);
        params.addParameter("smsOrderId", smsOrderId);
        Callback.Cancelable cancelable = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "网络超时"));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
            }

            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.d(result);
                    Gson gson = new Gson();
                    // The recharge reply shares CardEntity with the bound-card query, so arg1 1
                    // carries that entity's data object.
                    CardEntity cardEntity = gson.fromJson(result, CardEntity.class);
                    if ("OK".equals(cardEntity.getStatus())) {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, cardEntity.getData()));
                    } else if ("ERROR".equals(cardEntity.getStatus())) {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, cardEntity.getMessage()));
                    }
                }
            }
        });

        return cancelable;
    }

    /**
     * 余额提现
     *
     * @param userId
     * @param bankId      银行类型
     * @param carNo      银行卡号
     * @param cardMobile 银行预留手机号
     * @param cashAmt    提现金额
     * @param cashType   提现类型
     * @param smsCode     验证码
     * @param TASK
     * @param mHandler
     * @return
     */
    public static Callback.Cancelable applyWithdrawals(final int TASK, long userId, String bankId, String carNo, String cardMobile, String cashAmt, String cashType, String smsCode, final Handler mHandler) {
        // Posts to the applyCash URL with the withdrawal fields as one JSON body.
        RequestParams params = new RequestParams(baseUrl.applyCash);
        params.setConnectTimeout(15 * 1000);
        // Map keys are the names the server reads; carNo here takes its value from the carNo
        // parameter holding the card number.
        Map<Object, Object> objectObjectMap = new HashMap<>();
        objectObjectMap.put("userId", userId);
        objectObjectMap.put("bankId", bankId);
        objectObjectMap.put("carNo", carNo);
        objectObjectMap.put("cardMobile", cardMobile);
        objectObjectMap.put("cashAmt", cashAmt);
        objectObjectMap.put("cashType", cashType);
        objectObjectMap.put("smsCode", smsCode);
        // The JSON is attached as a body part named unBindCard, the same name unbindBankCard uses,
        // with a JSON content type.
        String strGson = new Gson().toJson(objectObjectMap);
        //构建请求体
        params.addBodyParameter("unBindCard", strGson, "application/json;charset=utf-8");

        Callback.Cancelable cancelable = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "网络超时"));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
            }

            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.d(result);
                    Gson gson = new Gson();
                    // The reply is read as a CardEntity, and arg1 1 carries its data object just
                    // as in applyRecharge.
                    CardEntity cardEntity = gson.fromJson(result, CardEntity.class);
                    if ("OK".equals(cardEntity.getStatus())) {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, cardEntity.getData()));
                    } else if ("ERROR".equals(cardEntity.getStatus())) {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, cardEntity.getMessage()));
                    }
                }
            }
        });

        return cancelable;

    }

    /**
     * 支付
     *
     * @param mobile
     * @param orderNo
     * @param amount
     * @param TASK
     * @param mHandler
     * @return
     */
    public static Callback.Cancelable paymentMoney(final int TASK, String mobile, String orderNo, String amount, final Handler mHandler) {
        // A POST whose mobile, orderNo and amount are sent as plain request parameters.
        RequestParams params = new RequestParams(baseUrl.paymentMoney);
        params.setConnectTimeout(15 * 1000);
        params.addParameter("mobile", mobile);
        params.addParameter("orderNo", orderNo);
        // amount is a caller-formatted string and goes out as given.
        params.addParameter("amount", amount);
        Callback.Cancelable cancelable = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "网络超时"));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 3, TASK));
            }

            @Override
            public void onFinished() {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 4, TASK));
            }

            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.d(result);
                    Gson gson = new Gson();
                    // The reply is parsed as a SystemEntity instead of one of the card entities.
                    SystemEntity systemEntity = gson.fromJson(result, SystemEntity.class);
                    if ("OK".equals(systemEntity.getStatus())) {
                        // Unlike the other methods, the whole entity goes into obj for both OK and
                        // ERROR, so the receiver reads status and message itself while arg1 still
                        // tells the two outcomes apart.
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, systemEntity));
                    } else if ("ERROR".equals(systemEntity.getStatus())) {
                        mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, systemEntity));
                    }
                }
            }
        });

        // Cancelling this handle triggers the arg1 3 message and then the arg1 4 message.
        return cancelable;
    }

}
