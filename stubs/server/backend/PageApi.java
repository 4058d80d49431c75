// Stand-in for the app's backend: the web pages that its screens load (documents, funds and points
// records, an activity, the invoices sent) and, under LITE, the lite service's merchant and order
// pages (baseUrl2). Plain HTML computed from the store; the merchant list's buttons call the app's
// JavaScript bridge local_obj.
package backend;

import backend.BackendServer.*;
import backend.Store.*;

import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.Function;

class PageApi {
    static final String LITE = "/lite-app";

    static void register(Map<String, Function<Req, Object>> r, Store s) {
        for (String key : new String[]{"aboutus", "shows/1", "qustions/0"}) r.put("/api/doc/docManagement/" + key, q -> doc(s.docs.get(key)));
        r.put("/api/doc/docManagement/showContent", q -> doc(s.docs.get(q.p("typeNo"))));
        r.put("/api/acct/fundsRecords", q -> q.i("inOutType") == 1 ? records(s.ledger, q, "充值", "充值记录", true)
                : records(s.ledger, q, "提现", "提现记录", true));
        r.put("/api/acct/transactRecord", q -> records(s.ledger, q, null, "交易记录", true));
        r.put("/integral/integral/h5list", q -> records(s.pointLog, q, null, "积分明细", false));
        r.put("/api/coupon/userCoupon/couponDetail", q -> {
            for (News n : s.news)
                if (n.type == 2 && n.id == q.l("messgeId"))
                    return html(n.name, "<p>" + n.createDate + "</p><p>" + esc(n.content) + "</p><img src=\"" + s.base + BackendServer.DOWNLOAD
                            + n.activityPic + "\">");
            return html("活动", "<p>活动不存在</p>");
        });
        r.put("/receipt/receiptInfo/h5list", q -> {
            StringBuilder b = new StringBuilder("<table><tr><th>抬头</th><th>金额</th><th>订单</th><th>时间</th></tr>");
            List<Map<String, Object>> l = new ArrayList<>(s.invoices);
            Collections.reverse(l);
            for (Map<String, Object> i : l)
                if (Collections.singletonList(q.p("userId")).equals(i.get("userId")))
                    b.append(row(first(i, "receiptTitle"), yuan(Math.round(Double.parseDouble(first(i, "receiptMoney"))), false),
                            String.join("、", (List<String>) i.get("orderId")), (String) i.get("time")));
            return html("开票历史", b + "</table>");
        });
        r.put(LITE + "/h5/merchant/list", q -> {
            User u = s.user(q.p("phone"));
            Map<Merchant, Double> near = new HashMap<>();
            for (Merchant m : s.merchants) {
                double d = Store.dist(q.d("latitude"), q.d("longitude"), m.latitude, m.longitude);
                if (m.type.equals(q.p("type")) && d <= q.d("distance")
                        && (!q.has("city") || m.city.contains(q.p("city")) || q.p("city").contains(m.city))) near.put(m, d);
            }
            List<Merchant> l = new ArrayList<>(near.keySet());
            l.sort(Comparator.comparing(near::get));
            StringBuilder b = new StringBuilder("<table>");
            for (Merchant m : l) {
                String price = yuan(m.price, false), call = u == null ? "local_obj.userLogin(location.href)"
                        : "local_obj.editPayPwd(location.href,'" + price + "','" + s.liteOrder(u, m).orderNo + "','" + u.loginName + "')";
                b.append("<tr>").append(cells(m.name, Math.round(near.get(m)) + "米", "¥" + price))
                        .append("<td><button onclick=\"").append(call).append("\">购买</button></td></tr>");
            }
            return html(q.p("type"), l.isEmpty() ? "<p>附近没有商家</p>" : b + "</table>");
        });
        r.put(LITE + "/syncData/order/selectOrderList", q -> {
            User u = s.user(q.p("phone"));
            StringBuilder b = new StringBuilder("<table><tr><th>订单号</th><th>商品</th><th>金额</th><th>状态</th><th>时间</th></tr>");
            List<LiteOrder> l = new ArrayList<>(s.liteOrders);
            Collections.reverse(l);
            for (LiteOrder o : l)
                if (u != null && o.userId == u.id && o.status == q.i("status") && (!q.has("type") || o.item.type.equals(q.p("type"))))
                    b.append(row(o.orderNo, o.item.name, "¥" + yuan(o.item.price, false), o.status == 1 ? "已支付" : "待支付", o.time));
            return html("我的订单", b + "</table>");
        });
    }

    /** The user's rows of a ledger, newest first; kind, when given, picks one kind of row. */
    static Raw records(List<Entry> log, Req q, String kind, String title, boolean money) {
        StringBuilder b = new StringBuilder("<table><tr><th>时间</th><th>类型</th><th>金额</th><th>" + (money ? "余额" : "积分") + "</th></tr>");
        for (int i = log.size() - 1; i >= 0; i--) {
            Entry e = log.get(i);
            if (e.userId == q.l("userId") && (kind == null || kind.equals(e.kind)))
                b.append(row(e.time, e.kind, money ? yuan(e.amount, true) : (e.amount > 0 ? "+" : "") + e.amount, money ? yuan(e.after, false) : "" + e.after));
        }
        return html(title, b + "</table>");
    }

    static Raw doc(String[] titleAndText) {
        return titleAndText == null ? new Raw("text/html;charset=utf-8", null) : html(titleAndText[0], "<p>" + titleAndText[1] + "</p>");
    }

    static Raw html(String title, String body) {
        String page = "<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
        return new Raw("text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** A table row of text cells. */
    static String row(String... texts) {
        return "<tr>" + cells(texts) + "</tr>";
    }

    static String cells(String... texts) {
        StringBuilder b = new StringBuilder();
        for (String c : texts) b.append("<td>").append(esc(c)).append("</td>");
        return b.toString();
    }

    static String esc(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Fen as yuan with two decimals, e.g. 1500 as "15.00", signed as "+15.00" when asked. */
    static String yuan(long fen, boolean signed) {
        return (signed && fen > 0 ? "+" : "") + String.format(Locale.ROOT, "%.2f", fen / 100.0);
    }

    static String first(Map<String, Object> params, String key) {
        List<?> v = (List<?>) params.get(key);
        return v == null || v.isEmpty() ? "" : String.valueOf(v.get(0));
    }
}
