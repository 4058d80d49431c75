/*
 * Central list of server endpoint addresses, each a public static String formed by appending a
 * path to baseUrl. All concatenations run once, in declaration order, when the class initialises.
 * That is why baseUrl is declared first; otherwise it would still be null and the paths would
 * start with "null". There is no separator check, so vercode becomes the host followed by
 * /sms/send, and a host ending in a slash gives a double slash. The fields are not final, so
 * assigning a new baseUrl later leaves every derived address on the old host. Some entries share a
 * path, such as getUserOrder and getOrderBystate.
 */
package com.soldetia.guangxitong.Utils;

/**
 * Declared abstract so it cannot be instantiated. Every member is static, and its first field has
 * the same name as the class.
 */
public abstract class baseUrl {
    /**
     * Read from the JVM system property guangxitong.baseUrl, falling back to the literal host when
     * the property is unset. The property must be set before this class first loads to change the
     * derived addresses.
     */
    public static String baseUrl = System.getProperty("guangxitong.baseUrl", "http://203.0.113.10:8688");
    /**
     * Read the same way under its own property key, with an HTTPS host and path as the default.
     */
    public static String baseUrl2 = System.getProperty("guangxitong.baseUrl2", "https://www.lite-service.example/lite-app");
    //距离
    public static String distance = "50000";
    // * 发送验证码*/
    public static String vercode = baseUrl + "/sms/send";
    /*
     验证码校验*/
    public static String validata = baseUrl + "/sms/validate";
    /*登录*/
    public static String login = baseUrl + "/api/user/login";
    /*注册*/
    public static String register = baseUrl + "/api/user/register";
    /*找回密码*/
    public static String forgetPwd = baseUrl + "/api/user/forget/loginpwd";
    /*修改密码*/
    public static String updataPwd = baseUrl + "/api/user/loginpwd";
    /*实名认证*/
    public static String authentication = baseUrl + "/api/user/authentication";
    /*上传*/
    public static String upload = baseUrl + "/api/file/upload";
    /*获取用户信息*/
    public static String getuserinfo = baseUrl + "/api/user/info";
    /*编辑用户信息*/
    public static String editUserinfo = baseUrl + "/api/user/edit";
    /*获取当前余额*/
    public static String balance = baseUrl + "/api/acct/balance";
    /*校验支付密码*/
    public static String checkPayPassword = baseUrl + "/api/user/checkPayPassword";


    /*获取验证码*/
    public static String send = baseUrl + "/hfsms/send";
    /*查询支持的银行*/
    public static String querySupportedBank = baseUrl + "/bank/querySupportedBank";
    /*绑定银行卡*/
    public static String bindBankCard = baseUrl + "/bank/bindBankCard";
    /*解绑银行卡*/
    public static String unBindBankCard = baseUrl + "/bank/unBindBankCard";
    /*查询用户绑定的银行卡*/
    public static String queryUserBindBankCard = baseUrl + "/bank/queryUserBindBankCard";
    /*充值*/
    public static String applyRecharge = baseUrl + "/applyRecharge";
    //提现
    public static String applyCash = baseUrl + "/cash/applyCash";
//付款
    public static String paymentMoney=baseUrl+"/syncData/api/lite/pay";

   //优惠券中心
    public static String getUserCoupon=baseUrl+"/api/coupon/userOwnCoupon/getUserCoupon";

    //查找可用卡券
 public static String getAvailableCoupon=baseUrl+"/api/coupon/userOwnCoupon/getAvailableCoupon";

    //修改支付密码
    public static String changePayPassword=baseUrl+"/api/user/changePayPassword";

    //第一次设置支付密码
    public static String setPayPassword=baseUrl+"/api/user/setPayPassword";

    //返回公告信息
    public static String getNewInfo=baseUrl+"/api/msg/userMessage/getUserMsg";

    //返回消息中心
    public static String getMessage=baseUrl+"/api/msg/messageInfo/getMessage";

    //芝麻认证
    public static String zhimaAuthorization=baseUrl+"/api/userCredit/zhimaAuthorization";

    //首页轮播
    public static String getSlider=baseUrl+"/api/slideshow/slideshowInfo/getSlideshow";

    //检查更新
    public static String upgrade = baseUrl + "/api/sys/upgrade/queryNewVersion";
    //查看图片
    public static String picture = baseUrl + "/api/file/download";
    //查找附近网点
    public static String getNetsiteInfo = baseUrl + "/api/label/netsiteLabelInfo/getNearInfo";
    //查找附近车辆
    public static String getCarRound = baseUrl + "/api/carinfo/baseInfo/getCarRound";

    //用户认证情况
    public static String checkUserStatus = baseUrl + "/api/carrule/reserveRule/checkUserStatus";
    //生成订单
    public static String generateOrder = baseUrl + "/api/order/generateOrder";
    //获取用户的订单
    public static String getUserOrder = baseUrl + "/api/order";
    //检查用户的订单
    public static String getcheckUser = baseUrl + "/api/order/checkUserOrders";
    //查找指定车辆的信息
    public static String getCarInfoById = baseUrl + "/api/carinfo/baseInfo/getCarInfoById";
    //根据订单状态获取订单
    public static String getOrderBystate = baseUrl + "/api/order";
    //获取取消规则
    public static String getCancelRule = baseUrl + "/api/order/getCancelRule";
    //取消订单
    public static String getcancelOrder = baseUrl + "/api/order/cancelOrder";

    //车内用户获取订单信息
    public static String getCurrentSteerInfo = baseUrl + "/api/order/getCurrentSteerInfo";

    //提交异常申报
    public static String getExceptionCar = baseUrl + "/api/damageDeclareOrder/commit";

    //生成发票
    public static String createInvoice = baseUrl + "/api/receipt/receiptInfo/createInvoice";

    //上传车辆照片
    public static String getuploadCarImg = baseUrl + "/api/order/uploadCarImg";

    //获取车辆当前信息
    public static String getcarCurrentInfo = baseUrl + "/api/order/carCurrentInfo";

    //还车
    public static String getreturnCarCommit = baseUrl + "/api/order/returnCarCommit";


    //校验扫码
    public static String getScanCode = baseUrl + "/car/obd/checkScanCode";
    //鸣笛寻车
    public static String getwhistle = baseUrl + "/car/obd/whistle";
    //开锁
    public static String getunlock = baseUrl + "/car/obd/unlock";
    //车辆数据
    public static String getstatus = baseUrl + "/car/obd/status";
    //车辆位置
    public static String getposition = baseUrl + "/car/obd/position";
    //校验验证码
    public static String getVerfityCode = baseUrl + "/api/order/verifyCode";

    //锁车
    public static String getlock = baseUrl + "/car/obd/lock";
    //还车
    public static String getreturnCar = baseUrl + "/car/obd/returnCar";


    //查询已开通城市
public static  String queryAlreadyCity=baseUrl+"/api/city/city/queryAlreadyCity";

}
