// Stand-in for the app's PHP API server: the actions of the student menu: favourites, feedback, version, chat.
package apiserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class MenuApi implements Api.Area {
    private final Db db;

    MenuApi(Db db) {
        this.db = db;
    }

    @Override
    public Map<String, Object> call(String action, Map<String, String> p) throws Exception {
        switch (action) {
            case "student/select_fav_job": return favourites(p);
            case "student/del_fav_job": return deleteFavourite(p);
            case "huanxin/select_user_information": return students(p);
            case "huanxin/select_userone_information": return student(p);
            case "huanxin/insert_one_user": return addFriend(p);
            default: return null;
        }
    }

    // The app hides its delete button on exactly this message for an empty list.
    private Map<String, Object> favourites(Map<String, String> p) throws Exception {
        List<Map<String, Object>> rows = db.query("SELECT CAST(id AS VARCHAR) AS id, CAST(uid AS VARCHAR) AS uid,"
                + " CAST(job_id AS VARCHAR) AS job_id, job_name, job_class, salary, salary_jiesuan_type, address, sdate"
                + " FROM favourites WHERE CAST(uid AS VARCHAR) = ? ORDER BY id DESC", p.get("uid"));
        return rows.isEmpty() ? Api.fail("没有更多数据了") : Api.reply("200", "获取成功", rows);
    }

    // By the favourite's id, only the owner's.
    private Map<String, Object> deleteFavourite(Map<String, String> p) throws Exception {
        int n = db.update("DELETE FROM favourites WHERE CAST(id AS VARCHAR) = ? AND CAST(uid AS VARCHAR) = ?",
                p.get("id"), p.get("uid"));
        return n == 0 ? Api.fail("收藏不存在") : Api.reply("200", "删除成功", new ArrayList<Object>());
    }

    // Students, newest first, a page at a time.
    private Map<String, Object> students(Map<String, String> p) throws Exception {
        int size = Integer.parseInt(p.get("pagesize"));
        List<Map<String, Object>> rows = db.query("SELECT CAST(u.uid AS VARCHAR) AS uid, u.head_img_url,"
                + " COALESCE(r.name, '') AS name, CAST(u.liulan_count AS VARCHAR) AS liulan_count,"
                + " COALESCE(r.fav_job_class, '') AS fav_job_class, COALESCE(r.school, '') AS school"
                + " FROM users u LEFT JOIN resumes r ON r.uid = u.uid WHERE u.usertype = 1 ORDER BY u.uid DESC"
                + " LIMIT ? OFFSET ?", size, (Integer.parseInt(p.get("page")) - 1) * size);
        return rows.isEmpty() ? Api.fail("没有更多数据了") : Api.reply("200", "获取成功", rows);
    }

    // One student's profile; each look counts as a view in the student list.
    private Map<String, Object> student(Map<String, String> p) throws Exception {
        db.update("UPDATE users SET liulan_count = liulan_count + 1 WHERE CAST(uid AS VARCHAR) = ?", p.get("uid"));
        return Api.reply("200", "获取成功", db.query("SELECT CAST(u.uid AS VARCHAR) AS uid, u.head_img_url, u.moblie,"
                + " COALESCE(r.name, '') AS name, COALESCE(r.age, '') AS age, COALESCE(r.fav_job_class, '') AS fav_job_class,"
                + " COALESCE(r.school, '') AS school, COALESCE(r.height, '') AS height,"
                + " COALESCE(r.work_experience, '') AS work_experience, COALESCE(r.description, '') AS description,"
                + " COALESCE(r.living, '') AS living FROM users u LEFT JOIN resumes r ON r.uid = u.uid"
                + " WHERE CAST(u.uid AS VARCHAR) = ?", p.get("uid")));
    }

    // A friendship, once.
    private Map<String, Object> addFriend(Map<String, String> p) throws Exception {
        if (p.get("user_uid") == null || p.get("user_uid").isEmpty()) return Api.fail("请先登录");
        if (db.value("SELECT id FROM friends WHERE user_uid = ? AND friend_uid = ?", p.get("user_uid"),
                p.get("friend_uid")) != null) {
            return Api.fail("你们已经是好友了");
        }
        db.update("INSERT INTO friends (user_uid, user_moblie, friend_uid, friend_moblie) VALUES (?, ?, ?, ?)",
                p.get("user_uid"), p.get("user_moblie"), p.get("friend_uid"), p.get("friend_moblie"));
        return Api.reply("200", "添加成功", new ArrayList<Object>());
    }
}
