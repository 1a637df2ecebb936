// Stand-in for the app's PHP API server: the actions of the company home, menu, certification, intro and payment.
package apiserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class CompanyApi implements Api.Area {
    private final Db db;

    CompanyApi(Db db) {
        this.db = db;
    }

    @Override
    public Map<String, Object> call(String action, Map<String, String> p) throws Exception {
        switch (action) {
            case "company/search_resume_company": return searchResumes(p);
            case "company/upload_auth_img": return uploadAuth(p);
            case "company/select_com_auth_info": return authInfo(p);
            case "company/select_company_jianjie": return intro(p);
            case "company/update_company_jianjie": return updateIntro(p);
            case "public/add_chongzhi_record": return recharge(p);
            default: return null;
        }
    }

    // Students' résumés whose name, school, major, liked classes, address or self-description hold the word.
    private Map<String, Object> searchResumes(Map<String, String> p) throws Exception {
        String word = p.get("keyword") == null ? "" : p.get("keyword").trim();
        if (word.isEmpty()) return Api.fail("请输入关键字");
        String like = "%" + word + "%";
        return Api.reply("200", "获取成功", db.query("SELECT r.uid, r.name, u.head_img_url, r.sex, r.age, r.school,"
                + " r.professional, r.fav_job_class, r.telphone, r.address FROM resumes r JOIN users u ON u.uid = r.uid"
                + " WHERE u.usertype = 1 AND (r.name LIKE ? OR r.school LIKE ? OR r.professional LIKE ?"
                + " OR r.fav_job_class LIKE ? OR r.address LIKE ? OR r.self_desc LIKE ?) ORDER BY r.uid",
                like, like, like, like, like, like));
    }

    // Multipart: the licence is upload_img[0], other pictures upload_img[1..]; the request waits for review (state 1).
    private Map<String, Object> uploadAuth(Map<String, String> p) throws Exception {
        Object uid = companyUid(p);
        String licence = p.get("upload_img[0]");
        if (uid == null) return Api.fail("用户不存在");
        if (licence == null) return Api.fail("请上传营业执照");
        List<String> others = new ArrayList<>();
        for (int i = 1; p.containsKey("upload_img[" + i + "]"); i++) others.add(p.get("upload_img[" + i + "]"));
        db.update("DELETE FROM company_auth WHERE uid = ?", uid);
        db.update("INSERT INTO company_auth (uid, company_tel, company_address, license_img, other_imgs, datetime)"
                + " VALUES (?, ?, ?, ?, ?, ?)", uid, text(p, "company_tel"), text(p, "company_address"), licence,
                String.join(",", others), Api.now());
        db.update("UPDATE users SET com_auth_status = 1 WHERE uid = ?", uid);
        return Api.reply("200", "提交成功，等待审核", Collections.singletonList(Api.row("imageUrl", licence)));
    }

    // The company's row as at login (LoginModel): com_auth_status 0 none, 1 pending, 2 ok, 3 failed.
    private Map<String, Object> authInfo(Map<String, String> p) throws Exception {
        Object uid = companyUid(p);
        if (uid == null) return Api.fail("用户不存在");
        return Api.reply("200", "获取成功", db.query("SELECT CAST(uid AS VARCHAR) AS uid, moblie, username, head_img_url,"
                + " com_auth_status, vip_class FROM users WHERE uid = ?", uid));
    }

    private Map<String, Object> intro(Map<String, String> p) throws Exception {
        Object uid = companyUid(p);
        if (uid == null) return Api.fail("用户不存在");
        return Api.reply("200", "获取成功", db.query("SELECT com_jianjie FROM users WHERE uid = ?", uid));
    }

    private Map<String, Object> updateIntro(Map<String, String> p) throws Exception {
        Object uid = companyUid(p);
        String intro = text(p, "jianjie").trim();
        if (uid == null) return Api.fail("用户不存在");
        if (intro.isEmpty()) return Api.fail("请输入企业简介");
        db.update("UPDATE users SET com_jianjie = ? WHERE uid = ?", intro, uid);
        return Api.reply("200", "保存成功", new ArrayList<Object>());
    }

    // Called by the app only after the payment provider answered paid: credits the balance and writes the ledger.
    private Map<String, Object> recharge(Map<String, String> p) throws Exception {
        BigDecimal money;
        try {
            money = new BigDecimal(text(p, "money").trim());
        } catch (NumberFormatException e) {
            return Api.fail("金额不正确");
        }
        if (money.signum() <= 0) return Api.fail("金额不正确");
        if (db.update("UPDATE users SET count_assets = count_assets + ? WHERE CAST(uid AS VARCHAR) = ?", money, p.get("uid")) == 0) {
            return Api.fail("用户不存在");
        }
        db.update("INSERT INTO assets_records (uid, assets, kind, create_time) VALUES (?, ?, 'recharge', ?)",
                Integer.valueOf(p.get("uid")), money, Api.now());
        return Api.reply("200", "充值成功", new ArrayList<Object>());
    }

    private Object companyUid(Map<String, String> p) throws Exception {
        return db.value("SELECT uid FROM users WHERE CAST(uid AS VARCHAR) = ? AND usertype = 2", p.get("uid"));
    }

    private static String text(Map<String, String> p, String key) {
        return p.get(key) == null ? "" : p.get(key);
    }
}
