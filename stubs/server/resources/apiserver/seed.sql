-- Stand-in for the app's PHP API server: seed data of its in-memory H2 database (local runs and tests).
-- Seeded accounts, all with the password 123456 (MD5 e10adc3949ba59abbe56e057f20f883e):
--   uid 1  13800000001  student (likes 家教, 派单)     uid 2  13800000002  student (no résumé)
--   uid 3  13900000001  company, certified, VIP        uid 4  13900000002  company     uid 5  13900000003  company

INSERT INTO users (moblie, password, usertype, username, com_auth_status, vip_class) VALUES
  ('13800000001', 'e10adc3949ba59abbe56e057f20f883e', 1, '张小明', 0, 0),
  ('13800000002', 'e10adc3949ba59abbe56e057f20f883e', 1, '李小红', 0, 0),
  ('13900000001', 'e10adc3949ba59abbe56e057f20f883e', 2, '成都星辰文化传播有限公司', 2, 1),
  ('13900000002', 'e10adc3949ba59abbe56e057f20f883e', 2, '蓉城餐饮管理有限公司', 0, 0),
  ('13900000003', 'e10adc3949ba59abbe56e057f20f883e', 2, '锦程教育咨询有限公司', 0, 0);

INSERT INTO resumes (uid, fav_job_class) VALUES (1, '家教,派单');

-- version_id = the manifest's versionName, so the app sees no update
INSERT INTO version (app_type, version_id, upgrade_forced, apk_url) VALUES ('android', '1.0', 0, 'apk/gotime.apk');

INSERT INTO adverts (ad_name, ad_url, pic_url, type) VALUES
  ('暑期兼职季', 'agreement.html', 'images/ad_student1.png', 1),
  ('新人报名有礼', 'agreement.html', 'images/ad_student2.png', 1),
  ('企业会员特惠', 'vip_company.html', 'images/ad_company1.png', 2),
  ('快速招到兼职生', 'vip_company.html', 'images/ad_company2.png', 2),
  ('认证企业更可信', 'vip_company.html', 'images/ad_company3.png', 2);

-- the 16 categories of JobClassificationFragment (without 全部)
INSERT INTO job_classes (name) VALUES ('派单'), ('安保'), ('礼仪'), ('促销'), ('翻译'), ('客服'), ('演出'), ('模特'),
  ('文员'), ('设计'), ('家教'), ('临时工'), ('服务员'), ('调研'), ('送餐员'), ('其他');

INSERT INTO areas (id, keyid, name, lat, lng) VALUES
  (1, 0, '北京', '39.904', '116.407'),
  (2, 1, '北京市', '39.904', '116.407'),
  (3, 2, '东城区', '39.928', '116.416'),
  (4, 2, '西城区', '39.912', '116.366'),
  (23, 0, '四川省', '30.651', '104.076'),
  (1394, 23, '成都市', '30.660', '104.060'),
  (1395, 1394, '锦江区', '30.657', '104.083'),
  (1396, 1394, '青羊区', '30.674', '104.062'),
  (1397, 1394, '金牛区', '30.692', '104.052'),
  (1398, 1394, '武侯区', '30.642', '104.043'),
  (1399, 1394, '成华区', '30.660', '104.101'),
  (1400, 1394, '高新区', '30.585', '104.065'),
  (1420, 23, '绵阳市', '31.467', '104.679'),
  (1421, 1420, '涪城区', '31.455', '104.757');

-- jobs in 成都 (province 23, city 1394); datetime is relative to the start, so "new in 3 days" stays true
SET @NOW = CAST(EXTRACT(EPOCH FROM CURRENT_TIMESTAMP) AS BIGINT);
INSERT INTO jobs (uid, name, job_class, salary, salary_jiesuan_type, number, description, provinceid, cityid, three_cityid,
  details_address, linkman, linkman_tel, linkman_email, sdate, job_end_date, datetime, hot_job, lat, lng) VALUES
  (3, '周末商场促销员', '促销', '120', '元/天', '5', '在商场专柜推介新品饮料，形象好口齿清楚。', 23, 1394, 1395,
   '春熙路IFS国际金融中心', '王经理', '13900000001', 'hr@xingchen.example', '每周六、日 10:00-18:00', '2030-12-31', @NOW - 86400, 1, '30.6570', '104.0830'),
  (3, '车展礼仪', '礼仪', '300', '元/天', '4', '车展期间站台接待，身高165以上。', 23, 1394, 1398,
   '世纪城新国际会展中心', '王经理', '13900000001', 'hr@xingchen.example', '展会期间 9:00-17:00', '2030-12-31', @NOW - 5 * 86400, 1, '30.5630', '104.0710'),
  (3, '地铁口传单派发', '派单', '80', '元/天', '10', '在地铁口派发开业传单。', 23, 1394, 1397,
   '金牛万达广场', '王经理', '13900000001', 'hr@xingchen.example', '工作日 8:00-12:00', '2030-12-31', @NOW - 2 * 86400, 0, '30.6920', '104.0520'),
  (4, '火锅店兼职服务员', '服务员', '15', '元/小时', '6', '晚市点单传菜，包一餐。', 23, 1394, 1396,
   '宽窄巷子', '刘店长', '13900000002', 'hr@rongcheng.example', '每天 17:00-22:00', '2030-12-31', @NOW - 10 * 86400, 1, '30.6740', '104.0620'),
  (4, '午餐高峰送餐员', '送餐员', '20', '元/小时', '8', '骑电动车配送午餐，熟悉道路。', 23, 1394, 1399,
   '建设路', '刘店长', '13900000002', 'hr@rongcheng.example', '每天 11:00-14:00', '2030-12-31', @NOW - 7200, 0, '30.6600', '104.1010'),
  (4, '商场临时搬运工', '临时工', '150', '元/天', '3', '商场换季搬运货品。', 23, 1394, 1395,
   '红星路', '刘店长', '13900000002', 'hr@rongcheng.example', '本周六 8:00-17:00', '2030-12-31', @NOW - 7 * 86400, 0, '30.6600', '104.0800'),
  (5, '初中数学家教', '家教', '100', '元/小时', '1', '辅导初二数学，每周两次。', 23, 1394, 1400,
   '天府软件园', '陈老师', '13900000003', 'hr@jincheng.example', '周二、周四 19:00-21:00', '2030-12-31', @NOW - 20 * 86400, 0, '30.5850', '104.0650'),
  (5, '英语口语陪练', '翻译', '200', '元/天', '2', '陪外宾参观并做口语翻译。', 23, 1394, 1398,
   '科华北路', '陈老师', '13900000003', 'hr@jincheng.example', '下周一至周三', '2030-12-31', @NOW - 86400, 1, '30.6420', '104.0430');

INSERT INTO banks (name, bank_name, bank_number, bank_address) VALUES
  ('工商银行', '中国工商银行', 102651000013, '成都市锦江区春熙路'),
  ('建设银行', '中国建设银行', 105651000017, '成都市青羊区人民南路'),
  ('农业银行', '中国农业银行', 103651000011, '成都市武侯区科华北路'),
  ('招商银行', '招商银行', 308651020016, '成都市高新区天府大道');
