// Stand-in for the app's backend: users, SMS codes, files, messages, coupons, and the wallet with
// its payment-gateway stand-in (cards are kept; money moves only when payments are accepted).
package backend;

import backend.BackendServer.*;
import backend.Store.*;

import java.util.*;
import java.util.function.Function;

import static backend.BackendServer.*;

/**
 * Registers each backend route as a lambda in the path-keyed map `r`; every handler reads request
 * parameters through `q`, checks and changes the shared `Store` `s`, and returns `ok`, `err`,
 * `reply` or a `Raw` file body. SMS codes are stored under the mobile number plus "/" plus
 * `smsType` (1 for registration, 31 for password reset, 66 for withdrawal), or under an "HF" order
 * id from `/hfsms/send`; registration and password reset remove their key once it has been used.
 * Yuan amounts become fen through `Math.round(x * 100)`, so 12.34 becomes 1234 rather than the
 * 1233 that the floating-point product 1233.99… would truncate to.
 */
class UserApi {
    static final String DECLINED = "支付未完成：支付网关未接通（测试替身）";

    static void register(Map<String, Function<Req, Object>> r, Store s) {
        r.put("/sms/send", q -> {
            String mobile = q.p("mobile"), type = q.p("smsType");
            if (!String.valueOf(mobile).matches("1\\d{10}")) return err("手机号格式不正确");
            if ("1".equals(type) && s.user(mobile) != null) return err("该手机号已注册");
            if ("31".equals(type) && s.user(mobile) == null) return err("该手机号未注册");
            s.sendSms(mobile + "/" + type, mobile);
            return ok(null, "验证码已发送");
        });
        r.put("/sms/validate", q -> s.smsOk(q.p("mobile") + "/" + q.p("smsType"), q.p("smsCode")) ? ok(null, "验证码正确") : err("验证码错误"));
        r.put("/api/user/register", q -> {
            String phone = q.p("loginName"), pwd = q.p("password");
            if (phone == null || s.user(phone) != null) return err("该手机号已注册");
            if (!s.smsOk(phone + "/1", q.p("smsCode"))) return err("验证码错误");
            if (pwd == null || pwd.length() < 6) return err("密码至少6位");
            s.sms.remove(phone + "/1");
            s.msg(s.addUser(phone, pwd).id, "欢迎使用广西通", "注册成功，祝您用车愉快！");
            return ok(null, "注册成功");
        });
        r.put("/api/user/login", q -> {
            User u = s.user(q.p("loginName"));
            if (u == null) return err("该账号未注册");
            return u.password.equals(q.p("password")) ? ok(u, "登录成功") : err("账号或密码错误");
        });
        r.put("/api/user/forget/loginpwd", q -> {
            User u = s.user(q.p("loginName"));
            if (u == null) return err("该账号未注册");
            if (!s.smsOk(u.loginName + "/31", q.p("msmCode"))) return err("验证码错误");
            if (String.valueOf(q.p("password")).length() < 6) return err("密码至少6位");
            u.password = q.p("password");
            s.sms.remove(u.loginName + "/31");
            return ok(null, "密码已重置，请重新登录");
        });
        r.put("/api/user/loginpwd", q -> {
            User u = s.user(q.p("loginName"));
            if (u == null || !u.password.equals(q.p("oldPassword"))) return err("原密码错误");
            if (String.valueOf(q.p("password")).length() < 6) return err("密码至少6位");
            u.password = q.p("password");
            return ok(null, "密码修改成功");
        });
        r.put("/api/file/upload", q -> {
            if (!q.files.containsKey("file") || q.files.get("file").length == 0) return err("上传失败");
            String name = q.fileNames.get("file"), id = "/f" + ++s.seq + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
            s.files.put(id, q.files.get("file"));
            return ok(id, "上传成功");
        });
        r.put(BackendServer.DOWNLOAD, q -> {
            String id = q.path.substring(BackendServer.DOWNLOAD.length());
            String type = id.endsWith(".png") ? "image/png" : id.endsWith(".jpg") || id.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
            return new Raw(type, s.files.get(id));
        });
        r.put("/api/user/authentication", q -> {
            User u = s.users.get(q.l("userId"));
            if (u == null) return err("用户不存在");
            String[] urls = {q.p("certiPositiveUrl"), q.p("certiBackUrl"), q.p("driverLicenseUrl"), q.p("licenseBackUrl")};
            if (!q.has("userName")) return err("资料不完整：请填写真实姓名");
            if (!String.valueOf(q.p("certiNo")).matches("\\d{17}[\\dXx]|\\d{15}")) return err("资料不完整：身份证号码有误");
            for (String url : urls) if (url == null || !s.files.containsKey(url)) return err("资料不完整：请上传身份证和驾驶证正反面照片");
            u.userName = q.p("userName");
            u.certiNo = q.p("certiNo");
            u.certiPositiveUrl = urls[0];
            u.certiBackUrl = urls[1];
            u.driverLicenseUrl = urls[2];
            u.licenseBackUrl = urls[3];
            u.userType = "1";
            u.auditState = 1;
            return ok(null, "实名认证已通过");
        });
        r.put("/api/user/info", q -> {
            User u = s.user(q.p("loginName"));
            return u == null ? err("用户不存在") : ok(u);
        });
        r.put("/api/user/edit", q -> {
            User u = s.users.get(q.l("userId"));
            if (u == null) return err("用户不存在");
            if (q.has("headImage")) u.headImage = q.p("headImage");
            return ok(u, "修改成功");
        });
        r.put("/api/acct/balance", q -> {
            User u = s.users.get(q.l("userId"));
            return u == null ? err("用户不存在") : ok(m("balance", u.balance, "fbb", u.fbb, "point", u.point));
        });
        r.put("/api/user/setPayPassword", q -> {
            User u = s.user(q.p("loginName"));
            if (u == null) return err("用户不存在");
            if (!String.valueOf(q.p("password")).matches("\\d{6}")) return err("支付密码须为6位数字");
            u.payPassword = q.p("password");
            u.hasPayPassword = true;
            return ok(null, "支付密码设置成功");
        });
        r.put("/api/user/changePayPassword", q -> {
            User u = s.user(q.p("loginName"));
            if (u == null || u.payPassword == null || !u.payPassword.equals(q.p("oldPassword"))) return err("原支付密码错误");
            if (!String.valueOf(q.p("password")).matches("\\d{6}")) return err("支付密码须为6位数字");
            u.payPassword = q.p("password");
            return ok(null, "支付密码修改成功");
        });
        r.put("/api/user/checkPayPassword", q -> {
            User u = s.user(q.p("loginName"));
            if (u == null || u.payPassword == null) return err("请先设置支付密码");
            return u.payPassword.equals(q.p("password")) ? ok(null, "支付密码正确") : err("支付密码错误");
        });
        r.put("/api/msg/userMessage/getUserMsg", q -> {
            List<Msg> l = new ArrayList<>();
            for (Msg x : s.msgs) if (x.userId == q.l("userId")) l.add(x);
            return ok(page(l, q));
        });
        r.put("/api/msg/messageInfo/getMessage", q -> {
            List<News> l = new ArrayList<>();
            for (News n : s.news) if (n.type == q.i("type") && (!q.has("name") || n.name.contains(q.p("name")))) l.add(n);
            return ok(page(l, q));
        });
        r.put("/api/coupon/userOwnCoupon/getUserCoupon", q -> {
            int st = q.i("userCouponStatus");
            List<Coupon> l = new ArrayList<>();
            for (Coupon c : s.coupons)
                if (c.userId == q.l("userId") && (c.userCouponStatus == st || st == 1 && usable(c))) l.add(c);
            return ok(page(l, q));
        });
        r.put("/api/coupon/userOwnCoupon/getAvailableCoupon", q -> {
            List<Coupon> l = new ArrayList<>();
            for (Coupon c : s.coupons) if (c.userId == q.l("userId") && forTrip(c, q.d("orderMoney"))) l.add(c);
            return ok(page(l, q));
        });

        // ---- payment gateway stand-in ----
        r.put("/bank/querySupportedBank", q -> ok(s.banks));
        r.put("/bank/bindBankCard", q -> {
            User u = s.users.get(q.l("userId"));
            if (u == null) return err("用户不存在");
            String bank = null;
            for (Map<String, Object> b : s.banks) if (b.get("bankCode").equals(q.p("bankCode"))) bank = (String) b.get("bankName");
            if (bank == null) return err("不支持该银行");
            if (!String.valueOf(q.p("cardNo")).matches("\\d{12,19}")) return err("银行卡号有误");
            if (!String.valueOf(q.p("cardMobile")).matches("1\\d{10}")) return err("预留手机号有误");
            if (!q.has("userName") || !q.has("certId")) return err("请填写持卡人姓名和身份证号");
            if (u.certiNo != null && !u.certiNo.equalsIgnoreCase(q.p("certId"))) return err("身份证号与实名信息不一致");
            Card c = s.card(u.id, q.p("cardNo"), bank);
            return ok("<html><body><h3>绑定成功</h3><p>" + bank + " 尾号" + c.bankCardNo.substring(c.bankCardNo.length() - 4) + "</p></body></html>", "绑定成功");
        });
        r.put("/bank/queryUserBindBankCard", q -> {
            List<Card> l = cards(s, q.l("userId"));
            return ok(l);
        });
        r.put("/bank/unBindBankCard", q -> {
            Card c = card(s, q);
            if (c == null) return err("银行卡不存在");
            if (!s.smsOk(q.p("smsOrderId"), q.p("smsCode"))) return err("短信验证码错误");
            s.cards.remove(c);
            s.users.get(c.userId).hasBindBankCard = !cards(s, c.userId).isEmpty();
            return ok(null, "解绑成功");
        });
        r.put("/hfsms/send", q -> {
            if (!String.valueOf(q.p("mobile")).matches("1\\d{10}")) return err("手机号格式不正确");
            String id = "HF" + ++s.seq;
            s.sendSms(id, q.p("mobile"));
            return ok(m("order_date", Store.time(Store.now()).substring(0, 10).replace("-", ""), "order_id", id), "验证码已发送");
        });
        r.put("/applyRecharge", q -> {
            User u = s.users.get(q.l("userId"));
            long fen = Math.round(q.d("transAmt") * 100);
            if (u == null || card(s, q) == null) return err("请先绑定银行卡");
            if (!s.smsOk(q.p("smsOrderId"), q.p("smsCode"))) return err("短信验证码错误");
            if (fen <= 0) return err("充值金额有误");
            if (!s.acceptPayments) return err(DECLINED);
            s.move(u, fen, "充值");
            s.msg(u.id, "充值成功", "您已充值" + fen / 100.0 + "元");
            return ok(null, "充值成功");
        });
        r.put("/cash/applyCash", q -> {
            User u = s.users.get(q.l("userId"));
            long fen = Math.round(q.d("cashAmt") * 100);
            if (u == null || cards(s, u.id).isEmpty()) return err("请先绑定银行卡");
            if (!s.smsOk(u.loginName + "/66", q.p("smsCode"))) return err("短信验证码错误");
            if (fen <= 0 || fen > u.balance) return err("可提现余额不足");
            if (!s.acceptPayments) return err(DECLINED);
            s.move(u, -fen, "提现");
            return ok(null, "提现申请已提交");
        });
        r.put("/syncData/api/lite/pay", q -> {
            User u = s.user(q.p("mobile"));
            LiteOrder o = null;
            for (LiteOrder x : s.liteOrders) if (x.orderNo.equals(q.p("orderNo")) && u != null && x.userId == u.id && x.status == 0) o = x;
            if (o == null) return reply("ERROR", "900000", "支付信息有误", null);
            if (Math.round(q.d("amount") * 100) != o.item.price) return reply("ERROR", "900000", "支付金额与订单不符", null);
            if (!s.acceptPayments) return reply("ERROR", "900000", DECLINED, null);
            if (u.balance < o.item.price) return reply("ERROR", "500000", "余额不足，请先充值", null);
            s.move(u, -o.item.price, "周边消费 " + o.item.name);
            o.status = 1;
            o.time = Store.time(Store.now());
            return reply("OK", "000000", "支付成功", null);
        });
    }

    static boolean usable(Coupon c) {
        return c.userCouponStatus == 1 || c.userCouponStatus == 2 || c.userCouponStatus == 4;
    }

    /** A coupon that a trip of this amount (fen) can take: usable, money-off, its minimum reached. */
    static boolean forTrip(Coupon c, double amount) {
        return usable(c) && "1".equals(c.couponType) && c.minMoney <= amount;
    }

    static List<Card> cards(Store s, long userId) {
        List<Card> l = new ArrayList<>();
        for (Card c : s.cards) if (c.userId == userId) l.add(c);
        return l;
    }

    static Card card(Store s, Req q) {
        for (Card c : s.cards) if (c.userId == q.l("userId") && c.bankCardId.equals(q.p("bankCardId"))) return c;
        return null;
    }
}
