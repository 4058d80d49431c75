// Stand-in for the app's backend: home data, sites and cars, orders with their trip and return,
// invoices, and the car-command (OBD) and Zhima credit stand-ins.
package backend;

import backend.BackendServer.*;
import backend.Store.*;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.Function;

import static backend.BackendServer.*;

class OrderApi {
    /** Cancelling later than this many hours after booking costs CANCEL_FEE fen. */
    static final int RULE_HOURS = 1, CANCEL_FEE = 1000;

    static void register(Map<String, Function<Req, Object>> r, Store s) {
        r.put("/api/slideshow/slideshowInfo/getSlideshow", q -> ok(s.slides));
        r.put("/api/sys/upgrade/queryNewVersion", q -> ok(m("versionId", String.valueOf(s.versionId), "url", s.base + BackendServer.DOWNLOAD + "/guangxitong.apk")));
        r.put("/api/city/city/queryAlreadyCity", q -> {
            List<Map<String, Object>> open = new ArrayList<>();
            for (Map<String, Object> c : s.cities) if (Integer.valueOf(1).equals(c.get("type"))) open.add(c);
            return ok(m("hotCitys", open, "openCitys", s.cities));
        });
        r.put("/api/label/netsiteLabelInfo/getNearInfo", q -> {
            boolean near = q.has("latitude") && q.has("longitude");
            Set<String> labels = new LinkedHashSet<>();
            List<Site> l = new ArrayList<>();
            for (Site x : s.sites.values()) {
                labels.add(x.labelName);
                if (near && dist(x, q.d("latitude"), q.d("longitude")) > q.d("range") * 1000) continue;
                if (q.has("labelName") && !x.labelName.equals(q.p("labelName"))) continue;
                if (q.has("keywords") && !x.siteName.contains(q.p("keywords").trim())) continue;
                if (q.has("city") && !x.city.contains(q.p("city")) && !q.p("city").contains(x.city)) continue;
                l.add(x);
            }
            if (near) l.sort(Comparator.comparingDouble(x -> dist(x, q.d("latitude"), q.d("longitude"))));
            List<Object> ls = new ArrayList<>();
            for (String x : labels) ls.add(m("labelName", x));
            return ok(m("labelNameSite", ls, "siteList", page(l, q)));
        });
        r.put("/api/carinfo/baseInfo/getCarRound", q -> {
            if (!q.has("latitude") || !q.has("Longitude")) return err("缺少位置");
            double max = (q.has("maxdistance") ? q.d("maxdistance") : 5) * 1000;
            List<JsonObject> l = new ArrayList<>();
            for (Car c : s.cars.values()) {
                Site x = s.sites.get(c.siteId);
                double d = dist(x, q.d("latitude"), q.d("Longitude"));
                if (!c.free || d > max || q.i("seat") > 0 && !String.valueOf(q.i("seat")).equals(c.seat)) continue;
                JsonObject j = GSON.toJsonTree(c).getAsJsonObject();
                j.addProperty("distance", String.valueOf(Math.round(d)));
                j.addProperty("latticePoint", String.valueOf(x.id));
                j.addProperty("netsiteName", x.siteName);
                j.addProperty("latitude", x.siteLatitude);
                j.addProperty("longitude", x.siteLongitude);
                l.add(j);
            }
            l.sort(Comparator.comparingDouble(j -> Double.parseDouble(j.get("distance").getAsString())));
            return ok(l);
        });
        r.put("/api/carinfo/baseInfo/getCarInfoById", q -> {
            Car c = s.cars.get(q.l("carId"));
            if (c == null) return err("车辆不存在");
            JsonObject j = GSON.toJsonTree(c).getAsJsonObject();
            j.addProperty("distance", "0");
            j.add("obdResult", GSON.toJsonTree(m("data", m("remainMileage", c.remainMileage))));
            return ok(j);
        });
        r.put("/api/carrule/reserveRule/checkUserStatus", q -> {
            User u = s.users.get(q.l("userId"));
            if (u == null) return reply("ERROR", "90001", "请先登录", null);
            if (!u.hasAuthAliZhiMa) return reply("ERROR", "90002", "您的芝麻信用未授权，请先授权", null);
            if ("2".equals(u.userType)) return reply("ERROR", "90001", "您还未实名认证，请先实名认证", null);
            if (u.auditState != 1) return reply("ERROR", "90003", u.auditState == 2 ? "您的实名认证未通过，请重新提交" : "您的实名认证正在审核中", null);
            if (s.openOrder(u.id) != null) return reply("ERROR", "90007", "您有未完成的订单，请先完成订单", null);
            if (u.balance < q.l("fbb")) return reply("ERROR", "90004", "您的余额不足以支付押金" + q.l("fbb") / 100 + "元，请先充值", null);
            return ok(null, "可以预约");
        });
        r.put("/api/order/generateOrder", q -> {
            User u = s.users.get(q.l("userId"));
            Car c = s.cars.get(q.l("carId"));
            if (u == null || c == null) return err("用户或车辆不存在");
            if (s.openOrder(u.id) != null) return err("您有未完成的订单，请先完成订单");
            if (!c.free) return err("该车辆已被预约，请选择其他车辆");
            if (u.balance < q.l("cashPledge")) return err("余额不足，请先充值");
            Order o = s.order(u, c, q.i("besReturnPlace"), q.i("cashPledge"), q.p("besTakeTime"), q.p("besReturnTime"));
            s.msg(u.id, "预约成功", "您已预约" + c.carNum + "，订单号" + o.orderNo);
            return ok(m("orderNo", o.orderNo, "obdOrderNo", o.obdOrderNo, "state", o.state), "预约成功");
        });
        r.put("/api/order", q -> {
            List<String> states = Arrays.asList(String.valueOf(q.p("states")).split(","));
            List<Order> l = new ArrayList<>();
            for (Order o : s.orders)
                if (o.userId == q.l("userId") && states.contains(String.valueOf(o.state)) && !("1".equals(q.p("queryReceipt")) && o.invoiced)) l.add(o);
            Collections.reverse(l);
            return ok(page(l, q));
        });
        r.put("/api/order/checkUserOrders", q -> {
            Order o = s.openOrder(q.l("userId"));
            return ok(o == null ? null : Collections.singletonList(o));
        });
        r.put("/api/order/getCancelRule", q -> {
            Order o = byId(s, q.l("orderId"), null);
            if (o == null) return err("订单不存在");
            return reply("OK", fee(o) > 0 ? "10001" : "10000", fee(o) > 0 ? "取消将收取违约金" : "可免费取消", m("ruleHours", RULE_HOURS, "ruleResult", fee(o)));
        });
        r.put("/api/order/cancelOrder", q -> {
            Order o = byId(s, q.l("id"), q.p("orderNo"));
            if (o == null) return err("订单不存在");
            if (o.state != 0) return err("订单已开始或已结束，无法取消");
            long fee = fee(o);
            User u = s.users.get(o.userId);
            u.fbb -= o.cashPledge;
            s.move(u, o.cashPledge, "押金退回");
            if (fee > 0) s.move(u, -fee, "取消违约金");
            o.state = -1;
            o.car.free = true;
            s.msg(u.id, "订单已取消", "订单" + o.orderNo + "已取消" + (fee > 0 ? "，扣除违约金" + fee / 100 + "元" : ""));
            return ok(null, "订单已取消");
        });
        r.put("/api/order/verifyCode", q -> {
            Order o = s.order(q.p("orderNo"));
            if (o == null || o.userId != q.l("userId") || o.state < 0 || o.state > 1) return err("没有待用车的订单");
            if (!o.car.carNum.equalsIgnoreCase(String.valueOf(q.p("codeStr")).trim())) return err("二维码与预约车辆不符");
            o.scanned = true;
            return ok(null, "验证成功");
        });
        r.put("/car/obd/checkScanCode", q -> {
            Order o = s.order(q.p("orderNo"));
            return o != null && o.scanned ? ok(null, "已扫码") : err("未扫码:请先扫码");
        });
        r.put("/api/order/uploadCarImg", q -> {
            Order o = s.order(q.p("orderNo"));
            if (o == null) return err("订单不存在");
            for (String k : new String[]{"frontImg", "leftImg", "rightImg", "behindImg"}) {
                if (!q.files.containsKey(k) || q.files.get(k).length == 0) return err("请上传车辆前、左、右、后四张照片");
            }
            for (Map.Entry<String, byte[]> f : q.files.entrySet()) {
                String id = "/f" + ++s.seq + ".jpg";
                s.files.put(id, f.getValue());
                o.photos.add(id);
            }
            return ok(null, "上传成功");
        });
        r.put("/api/order/carCurrentInfo", q -> {
            Order o = s.order(q.p("orderNo"));
            if (o == null || o.userId != q.l("userId") || o.state < 0 || o.state > 1) return err("没有进行中的订单");
            s.trip(o);
            return ok(m("carId", o.car.id, "orderNo", o.orderNo, "obdOrderNo", o.obdOrderNo, "carReturnOil", (long) o.car.remainMileage,
                    "stopMilesAges", (long) o.car.odometer, "runMiles", o.runMiles, "runMin", String.valueOf(o.runMin),
                    "consumeAmount", String.valueOf(o.consumeAmount), "mileageMoney", String.valueOf(o.mileageMoney), "minMoney", o.minMoney,
                    "errorRplaceServAmt", o.errorRplaceServAmt, "realReturnPlace", o.car.siteId, "besReturnPlace", o.besReturnNetSite.id,
                    "realTakeTime", o.realTakeTime, "realReturnTime", o.realReturnTime, "carInfo", o.car,
                    "takePlaceNetsiteInfo", o.takePlaceNetSite, "returnNetsiteInfo", o.besReturnNetSite));
        });
        r.put("/api/order/getCurrentSteerInfo", q -> {
            Order o = s.order(q.p("orderNo"));
            if (o == null || o.state != 1) return ok(m("hour", 0, "minute", 0, "mileage", 0));
            s.trip(o);
            long left = Math.max(0, (Store.parse(o.besReturnTime) - Store.now()) / 60000);
            return ok(m("hour", left / 60, "minute", left % 60, "mileage", o.runMiles));
        });
        r.put("/api/order/returnCarCommit", q -> {
            Order o = s.order(q.p("orderNo"));
            if (o == null || o.userId != q.l("userId") || o.state != 1) return err("没有进行中的订单");
            if (!o.carReturned) return err("请先在车钥匙中还车");
            s.trip(o);
            User u = s.users.get(o.userId);
            Coupon cp = null;
            for (Coupon c : s.coupons)
                if (c.userId == u.id && String.valueOf(c.couponId).equals(q.p("couponId")) && UserApi.forTrip(c, o.consumeAmount)) cp = c;
            // As CarInfoConfirm shows it: a money-off coupon's value off the total.
            long off = cp == null ? 0 : Math.min(o.consumeAmount, Math.round(cp.preferentialValue));
            long charge = o.consumeAmount - off;
            if (u.balance + o.cashPledge < charge) return err("余额不足，请先充值");
            u.fbb -= o.cashPledge;
            s.move(u, o.cashPledge, "押金退回");
            s.move(u, -charge, "行程支付");
            s.earn(u, charge / 100, "行程" + o.orderNo);
            if (cp != null) cp.userCouponStatus = 3;
            o.rePreferentialValue = String.valueOf(off);
            o.consumeAmount = charge;
            o.state = 2;
            o.car.free = true;
            s.msg(u.id, "还车成功", "订单" + o.orderNo + "已完成，支付" + charge / 100.0 + "元");
            return ok(null, "还车成功");
        });
        r.put("/api/damageDeclareOrder/commit", q -> {
            if (!q.has("declareDesc")) return err("请填写异常描述");
            List<String> ids = new ArrayList<>();
            for (byte[] f : q.files.values()) {
                ids.add("/f" + ++s.seq + ".jpg");
                s.files.put(ids.get(ids.size() - 1), f);
            }
            String no = "DD" + ++s.seq;
            s.reports.add(m("no", no, "orderNo", q.p("orderNo"), "carId", q.l("carId"), "declareDesc", q.p("declareDesc"), "photos", ids));
            return ok(no, "申报成功");
        });
        r.put("/api/receipt/receiptInfo/createInvoice", q -> {
            if (q.all("orderId").isEmpty()) return err("请选择要开票的订单");
            if (!q.has("receiptTitle")) return err("请填写发票抬头");
            List<Order> l = new ArrayList<>();
            for (String id : q.all("orderId")) {
                Order o = byId(s, Long.parseLong(id.trim()), null);
                if (o == null || o.userId != q.l("userId") || o.state < 2 || o.invoiced) return err("订单" + id + "不可开票");
                l.add(o);
            }
            for (Order o : l) o.invoiced = true;
            Map<String, Object> invoice = new HashMap<String, Object>(q.params);
            invoice.put("time", Store.time(Store.now()));
            s.invoices.add(invoice);
            return ok(null, "开票申请已提交");
        });
        r.put("/api/userCredit/zhimaAuthorization", q -> {
            User u = s.users.get(q.l("userId"));
            if (u == null) return err("用户不存在");
            u.hasAuthAliZhiMa = true;
            return ok(s.base + "/zhima/auth?userId=" + u.id, "授权成功");
        });
        r.put("/zhima/auth", q -> new Raw("text/html;charset=utf-8",
                "<html><head><title>芝麻信用授权</title></head><body><h3>芝麻信用授权成功</h3></body></html>".getBytes(StandardCharsets.UTF_8)));

        // ---- car-command server stand-in: commands are recorded, the car follows ----
        for (String cmd : new String[]{"whistle", "unlock", "lock", "status", "position", "returnCar"}) {
            r.put("/car/obd/" + cmd, q -> {
                Order o = s.order(q.p("orderNo"));
                if (o == null || o.state < 0 || o.state > 1) return err("没有进行中的订单");
                Car c = o.car;
                if (q.has("lpNum") && !q.p("lpNum").equals(c.carNum)) return err("车辆与订单不符");
                s.commands.add(cmd + " " + c.carNum + " " + o.orderNo);
                switch (cmd) {
                    case "unlock":
                        if (!o.scanned) return err("未扫码:请先扫码");
                        c.locked = false;
                        if (o.state == 0) {
                            o.state = 1;
                            o.realTakeTime = Store.time(Store.now());
                            o.startOdometer = c.odometer;
                        }
                        return ok(null, "开门成功");
                    case "lock":
                        c.locked = true;
                        return ok(null, "锁车成功");
                    case "returnCar":
                        if (o.state != 1) return err("车辆未在使用中");
                        c.locked = true;
                        o.carReturned = true;
                        o.realReturnTime = Store.time(Store.now());
                        s.trip(o);
                        return ok(null, "还车成功");
                    case "position":
                        return ok(null, s.sites.get(c.siteId).siteName);
                    case "status":
                        return ok(null, c.locked ? "车门已锁" : "车门已开");
                    default:
                        return ok(null, "鸣笛成功");
                }
            });
        }
    }

    static long fee(Order o) {
        return Store.now() - o.created > RULE_HOURS * 3600000L ? CANCEL_FEE : 0;
    }

    static double dist(Site x, double lat, double lon) {
        return Store.dist(lat, lon, Double.parseDouble(x.siteLatitude), Double.parseDouble(x.siteLongitude));
    }

    static Order byId(Store s, long id, String orderNo) {
        for (Order o : s.orders) if (o.id == id || o.orderNo.equals(orderNo)) return o;
        return null;
    }
}
