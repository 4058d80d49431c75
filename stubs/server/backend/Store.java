// Stand-in for the app's backend: its in-memory state, seeded with a plain data set at start.
// Public fields are JSON keys of the app's entities; transient ones are server-side only.
package backend;

import java.text.SimpleDateFormat;
import java.util.*;

public class Store {
    public static class User {
        public long id;
        public String loginName, userName, userType = "2", headImage, sex, birthday, certiNo;
        public int auditState;
        public boolean hasPayPassword, hasAuthAliZhiMa, hasBindBankCard;
        public transient String password, payPassword, certiPositiveUrl, certiBackUrl, driverLicenseUrl, licenseBackUrl;
        /** Money in fen: spendable balance, deposit held for open orders, and points. */
        public transient long balance, fbb, point;
    }

    public static class Site {
        public int id;
        public String siteName, siteLatitude, siteLongitude, city, labelName;
    }

    public static class Car {
        public long id;
        public String carNum, deviceCode, type, modelName, modelPhoto = "/car.png", photo = "/car.png", sweptVolume, seat,
                fuelType, fuelConsum, fuelTankVolume, remainFuel, deposit = "20000", reserveDeposit = "5000", moneyMil = "100",
                moneyMin = "30", moneyDay = "15000";
        /** Where the car stands (tests move it by setting siteId), whether it can be booked, its doors, odometer km. */
        public transient int siteId;
        public transient boolean free = true, locked = true;
        public transient double odometer = 1000, remainMileage = 260;
    }

    public static class Order {
        public long id;
        public String orderNo, obdOrderNo, carNum, besTakeTime, besReturnTime, realTakeTime, realReturnTime, rePreferentialValue;
        /** -1 cancelled, 0 booked, 1 in use, 2 returned and paid. */
        public int state, cashPledge;
        public long consumeAmount, minMoney, mileageMoney, runMin;
        public double runMiles;
        public Integer errorRplaceServAmt;
        public Car car;
        public Site takePlaceNetSite, besReturnNetSite, realReturnNetSite;
        public transient long userId, created;
        public transient boolean scanned, carReturned, invoiced;
        public transient double startOdometer;
        public transient List<String> photos = new ArrayList<>();
    }

    public static class Coupon {
        public int couponId;
        public String couponName, couponType, pictrueCouponType = "/coupon.png", endTime, remarks;
        public double preferentialValue;
        /** 0 expired, 1 unused, 2 usable, 3 used, 4 expiring soon. */
        public int userCouponStatus;
        public transient long userId, minMoney;
    }

    public static class Card {
        public String bankCardId, bankCardNo, bankName, bankType = "储蓄卡", bankIcon;
        public transient long userId;
    }

    public static class News {
        public long id;
        public String name, content, createDate, activityPic = "/news.png";
        /** 1 notice, 2 activity. */
        public transient int type;
    }

    public static class Msg {
        public String msgTitle, msgContent, createDate;
        public transient long userId;
    }

    /** A row of the ledger (money in fen) or of the points log: signed amount and the total after it. */
    public static class Entry {
        public String time, kind;
        public long amount, after;
        public transient long userId;
    }

    /** A merchant of the lite service; type is the app's (酒店, 攻略, 美食, 有聊, 购物), price in fen. */
    public static class Merchant {
        public String type, name, city;
        public double latitude, longitude;
        public long price;
    }

    /** A lite-service order of a user for a merchant's item: status 0 unpaid, 1 paid. */
    public static class LiteOrder {
        public String orderNo, time;
        public int status;
        public Merchant item;
        public transient long userId;
    }

    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
    public final String base;
    public volatile boolean acceptPayments;
    /** The latest app version that the version call offers (the app's own versionCode at start). */
    public int versionId;
    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<Integer, Site> sites = new LinkedHashMap<>();
    public final Map<Long, Car> cars = new LinkedHashMap<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Coupon> coupons = new ArrayList<>();
    public final List<Card> cards = new ArrayList<>();
    public final List<News> news = new ArrayList<>();
    public final List<Msg> msgs = new ArrayList<>();
    /** {name, pinyin, type (1 = open)} */
    public final List<Map<String, Object>> cities = new ArrayList<>(), slides = new ArrayList<>(), banks = new ArrayList<>();
    /** Damage reports and invoices as received (an invoice with its "time" too). */
    public final List<Map<String, Object>> reports = new ArrayList<>(), invoices = new ArrayList<>();
    /** SMS codes sent: key mobile + "/" + smsType for /sms/send, the order_id for /hfsms/send. */
    public final Map<String, String> sms = new HashMap<>();
    /** Files by id (the part after baseUrl.picture, e.g. "/f101.jpg"). */
    public final Map<String, byte[]> files = new HashMap<>();
    /** Money moves and point changes, oldest first. */
    public final List<Entry> ledger = new ArrayList<>(), pointLog = new ArrayList<>();
    /** The documents' {title, text} by key: the path after docManagement/, or the typeNo of showContent. */
    public final Map<String, String[]> docs = new LinkedHashMap<>();
    public final List<Merchant> merchants = new ArrayList<>();
    public final List<LiteOrder> liteOrders = new ArrayList<>();
    /** Car commands received, e.g. "unlock 桂A10001 GX00000101". */
    public final List<String> commands = new ArrayList<>();
    long seq;
    private final Random random = new Random();

    Store(String base) {
        this.base = base;
        reset();
    }

    /** Drops all state and seeds the plain data set again. */
    public synchronized void reset() {
        for (Map<?, ?> c : Arrays.<Map<?, ?>>asList(users, sites, cars, sms, files, docs)) c.clear();
        for (List<?> l : Arrays.<List<?>>asList(orders, coupons, cards, news, msgs, cities, slides, banks, reports, invoices, commands,
                ledger, pointLog, merchants, liteOrders)) l.clear();
        seq = 100;
        acceptPayments = false;
        versionId = 1;
        files.put("/guangxitong.apk", "placeholder: no app package here".getBytes());
        for (String f : "car head coupon news bank slide1 slide2".split(" ")) files.put("/" + f + ".png", Base64.getDecoder().decode(PNG));
        User u = addUser("13800000001", "abc123");
        u.userName = "张三"; u.userType = "1"; u.auditState = 1; u.certiNo = "450102199001011234"; u.sex = "男";
        u.birthday = "1990-01-01"; u.headImage = "/head.png"; u.payPassword = "123456"; u.balance = 100000; u.point = 120;
        u.hasPayPassword = u.hasAuthAliZhiMa = true;
        card(1, "6222020000000000001", "工商银行");
        addUser("13800000002", "abc123");
        User p = addUser("13800000003", "abc123");
        p.userType = "1"; p.userName = "李四"; p.hasAuthAliZhiMa = true; p.balance = 50000;
        site(1, "民族大道站", "22.8170", "108.3660", "南宁", "商圈");
        site(2, "会展中心站", "22.8120", "108.3800", "南宁", "会展");
        site(3, "南宁东站", "22.8310", "108.4190", "南宁", "火车站");
        site(4, "桂林站", "25.2740", "110.2900", "桂林", "火车站");
        car(1, "桂A10001", "2", "比亚迪e5", "5", 1);
        car(2, "桂A10002", "1", "大众朗逸", "5", 1);
        car(3, "桂A10003", "2", "知豆D2", "2", 2);
        car(4, "桂A10004", "1", "五菱宏光S", "7", 3);
        car(5, "桂C10005", "2", "北汽EU5", "5", 4);
        for (String x : "南宁 nanning 1,桂林 guilin 1,柳州 liuzhou 0,北海 beihai 0,梧州 wuzhou 0".split(",")) {
            String[] c = x.split(" ");
            cities.add(BackendServer.m("name", c[0], "pinyin", c[1], "type", Integer.parseInt(c[2])));
        }
        slides.add(BackendServer.m("headline", "绿色出行 从广西通开始", "picture", "/slide1.png"));
        slides.add(BackendServer.m("headline", "新用户注册送优惠券", "picture", "/slide2.png"));
        for (String x : "ICBC 工商银行,CCB 建设银行,ABC 农业银行,BOC 中国银行".split(","))
            banks.add(BackendServer.m("bankCode", x.split(" ")[0], "bankName", x.split(" ")[1]));
        coupon(1, "满20减10元", "1", 1000, 1, 30, 2000);
        coupon(1, "租车8折券", "3", 0.8, 1, 30, 0);
        coupon(1, "立减15元", "1", 1500, 4, 2, 0);
        coupon(1, "立减5元", "1", 500, 3, 10, 0);
        coupon(1, "立减20元", "1", 2000, 0, -5, 0);
        news(1, "系统升级公告", "本周六凌晨0点至2点系统升级，期间暂停租车服务。");
        news(1, "还车须知", "请在预约网点还车，异地还车将收取100元服务费。");
        news(2, "新用户注册送优惠券", "活动期间注册即送满20减10元优惠券。");
        msg(1, "欢迎使用广西通", "祝您用车愉快！");
        msg(1, "优惠券到账", "您获得一张租车8折券。");
        Order o = order(u, cars.get(2L), 1, 2000, "2024-05-01 09:00:00", "2024-05-01 12:00:00");
        o.realTakeTime = "2024-05-01 09:05:00"; o.realReturnTime = "2024-05-01 10:05:00"; o.realReturnNetSite = sites.get(1);
        o.runMin = 60; o.runMiles = 18; o.minMoney = 1800; o.mileageMoney = 1800; o.errorRplaceServAmt = 0; o.consumeAmount = 3600;
        o.state = 2; o.car.free = true; u.balance += o.cashPledge; u.fbb -= o.cashPledge;
        ledger.clear(); // the seeded trip leaves no records
        docs.put("aboutus", new String[]{"关于我们", "广西通是广西的新能源汽车分时租赁平台：在网点取车，按分钟和里程计费，用完在网点还车。"});
        docs.put("2", new String[]{"注册协议", "注册即表示您同意按平台规则租用车辆，并对账户内的用车行为负责。"});
        docs.put("18", new String[]{"押金规则", "预约车辆时从余额中冻结该车押金，订单完成或取消后退回余额。"});
        docs.put("17", new String[]{"计费说明", "车费为用车分钟数乘分钟单价加行驶里程乘里程单价；异地还车另收服务费100元。"});
        docs.put("19", new String[]{"开票说明", "行程完成后可选择订单开具电子发票，发票将发送至您填写的电子邮箱。"});
        docs.put("shows/1", new String[]{"用车指南", "选择网点和车辆后预约，到车旁扫码开门；用车结束在预约网点还车并拍摄车辆四面照片。"});
        docs.put("qustions/0", new String[]{"常见问题", "忘记密码可在登录页找回；押金在订单结束后自动退回余额。"});
        for (String x : ("酒店 民族大道商务酒店 南宁 22.8175 108.3670 26800,酒店 会展中心大酒店 南宁 22.8125 108.3805 39800,"
                + "攻略 青秀山一日游 南宁 22.7860 108.3900 2000,美食 老友粉 南宁 22.8172 108.3655 1500,美食 柠檬鸭 南宁 22.8200 108.3700 6800,"
                + "美食 中山路夜市 南宁 22.8160 108.3240 5000,美食 桂林米粉 桂林 25.2740 110.2900 1200,有聊 茶语咖啡 南宁 22.8130 108.3790 3200,"
                + "购物 万象城 南宁 22.8140 108.3850 10000").split(",")) {
            String[] v = x.split(" ");
            Merchant m = new Merchant();
            m.type = v[0]; m.name = v[1]; m.city = v[2]; m.latitude = Double.parseDouble(v[3]); m.longitude = Double.parseDouble(v[4]);
            m.price = Long.parseLong(v[5]);
            merchants.add(m);
        }
    }

    public User addUser(String phone, String password) {
        User u = new User();
        u.id = users.size() + 1;
        u.loginName = phone;
        u.password = password;
        users.put(u.id, u);
        return u;
    }

    public User user(String phone) {
        for (User u : users.values()) if (u.loginName.equals(phone)) return u;
        return null;
    }

    public Order order(String orderNo) {
        for (Order o : orders) if (o.orderNo.equals(orderNo)) return o;
        return null;
    }

    /** The user's booked or running order, or null. */
    public Order openOrder(long userId) {
        for (Order o : orders) if (o.userId == userId && (o.state == 0 || o.state == 1)) return o;
        return null;
    }

    void site(int id, String name, String lat, String lon, String city, String label) {
        Site s = new Site();
        s.id = id; s.siteName = name; s.siteLatitude = lat; s.siteLongitude = lon; s.city = city; s.labelName = label;
        sites.put(id, s);
    }

    void car(long id, String num, String type, String model, String seat, int site) {
        Car c = new Car();
        boolean fuel = "1".equals(type);
        c.id = id; c.carNum = num; c.deviceCode = "OBD000" + id; c.type = type; c.modelName = model; c.seat = seat; c.siteId = site;
        c.sweptVolume = fuel ? "1.5L" : ""; c.fuelType = fuel ? "92" : ""; c.fuelConsum = fuel ? "6.5" : "360";
        c.fuelTankVolume = fuel ? "50" : "80"; c.remainFuel = fuel ? "65" : "";
        cars.put(id, c);
    }

    /** Binds a bank card to the user. */
    Card card(long userId, String no, String bank) {
        Card c = new Card();
        c.userId = userId; c.bankCardId = "C" + ++seq; c.bankCardNo = no; c.bankName = bank;
        c.bankIcon = base + BackendServer.DOWNLOAD + "/bank.png";
        cards.add(c);
        users.get(userId).hasBindBankCard = true;
        return c;
    }

    /** Moves fen into (negative: out of) the user's balance and writes it in the ledger. */
    void move(User u, long fen, String kind) {
        u.balance += fen;
        ledger.add(entry(u.id, kind, fen, u.balance));
    }

    /** Adds points (negative: takes them) and writes it in the points log. */
    void earn(User u, long points, String kind) {
        u.point += points;
        pointLog.add(entry(u.id, kind, points, u.point));
    }

    private static Entry entry(long userId, String kind, long amount, long after) {
        Entry e = new Entry();
        e.userId = userId; e.time = time(now()); e.kind = kind; e.amount = amount; e.after = after;
        return e;
    }

    /** The user's unpaid order for the merchant's item, made when there is none. */
    LiteOrder liteOrder(User u, Merchant m) {
        for (LiteOrder o : liteOrders) if (o.userId == u.id && o.item == m && o.status == 0) return o;
        LiteOrder o = new LiteOrder();
        o.orderNo = "LT" + ++seq; o.userId = u.id; o.item = m; o.time = time(now());
        liteOrders.add(o);
        return o;
    }

    /** Books a car: a new order in state 0 whose deposit moves from the balance to fbb. */
    Order order(User u, Car c, int returnSite, int cashPledge, String take, String back) {
        Order o = new Order();
        o.id = ++seq; o.orderNo = String.format("GX%08d", o.id); o.obdOrderNo = "OBD" + o.id; o.userId = u.id; o.created = now();
        o.car = c; o.carNum = c.carNum; o.cashPledge = cashPledge; o.besTakeTime = take; o.besReturnTime = back;
        o.takePlaceNetSite = sites.get(c.siteId);
        o.besReturnNetSite = sites.containsKey(returnSite) ? sites.get(returnSite) : o.takePlaceNetSite;
        c.free = false;
        move(u, -cashPledge, "押金冻结");
        u.fbb += cashPledge;
        orders.add(o);
        return o;
    }

    void coupon(long userId, String name, String type, double value, int status, int days, long minMoney) {
        Coupon c = new Coupon();
        c.couponId = (int) ++seq; c.userId = userId; c.couponName = name; c.couponType = type; c.preferentialValue = value;
        c.userCouponStatus = status; c.endTime = time(now() + days * 86400000L); c.minMoney = minMoney;
        c.remarks = minMoney > 0 ? "满" + minMoney / 100 + "元可用" : "无门槛";
        coupons.add(c);
    }

    void news(int type, String name, String content) {
        News n = new News();
        n.id = ++seq; n.type = type; n.name = name; n.content = content; n.createDate = time(now());
        news.add(n);
    }

    void msg(long userId, String title, String content) {
        Msg m = new Msg();
        m.userId = userId; m.msgTitle = title; m.msgContent = content; m.createDate = time(now());
        msgs.add(0, m);
    }

    /** Sends (prints) a new 6-digit SMS code and keeps it under key. */
    String sendSms(String key, String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(key, code);
        System.out.println("[backend stand-in SMS] to " + mobile + ": code " + code);
        return code;
    }

    boolean smsOk(String key, String code) {
        return code != null && code.equals(sms.get(key));
    }

    /** Brings a running order's trip figures up to date: minutes, km, fees (fen) and the return site. */
    void trip(Order o) {
        Car c = o.car;
        o.realReturnNetSite = sites.get(c.siteId);
        if (o.realTakeTime == null) return;
        long end = o.realReturnTime != null ? parse(o.realReturnTime) : now();
        o.runMin = Math.max(0, (end - parse(o.realTakeTime)) / 60000);
        o.runMiles = Math.round((c.odometer - o.startOdometer) * 10) / 10.0;
        o.minMoney = o.runMin * Long.parseLong(c.moneyMin);
        o.mileageMoney = Math.round(o.runMiles * Long.parseLong(c.moneyMil));
        o.errorRplaceServAmt = c.siteId != o.besReturnNetSite.id ? 10000 : 0;
        o.consumeAmount = o.minMoney + o.mileageMoney + o.errorRplaceServAmt;
    }

    /** Wall-clock time (not Robolectric's paused clock). */
    static long now() {
        return new Date().getTime();
    }

    static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    static long parse(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
        } catch (Exception e) {
            return now();
        }
    }

    /** Haversine distance in metres. */
    static double dist(double lat1, double lon1, double lat2, double lon2) {
        double r = Math.PI / 180, x = Math.sin((lat2 - lat1) * r / 2), y = Math.sin((lon2 - lon1) * r / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(x * x + Math.cos(lat1 * r) * Math.cos(lat2 * r) * y * y));
    }
}
