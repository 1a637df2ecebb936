-- Stand-in for the app's PHP API server: schema of its in-memory H2 database (local runs and tests).
-- Column names are the JSON keys of the API contract where the app reads them. Each area's script (Api.SCRIPTS) adds its own.

CREATE TABLE users (
  uid INT AUTO_INCREMENT PRIMARY KEY,
  moblie VARCHAR(20) NOT NULL UNIQUE,
  password VARCHAR(32) NOT NULL,            -- lowercase hex MD5 of the plain password
  usertype INT NOT NULL,                    -- 1 student, 2 company
  username VARCHAR(100) DEFAULT '' NOT NULL,
  head_img_url VARCHAR(255) DEFAULT 'images/avatar.png' NOT NULL,
  com_auth_status INT DEFAULT 0 NOT NULL,   -- 0 none, 1 pending, 2 ok, 3 failed
  vip_class INT DEFAULT 0 NOT NULL,         -- 1 = VIP
  count_assets DECIMAL(12, 2) DEFAULT 0 NOT NULL, -- balance
  com_jianjie VARCHAR(2000) DEFAULT '' NOT NULL  -- a company's intro, shown on its jobs' pages
);

-- the résumé (student.php add_resume upserts it); fav_job_class is a comma list of class names
CREATE TABLE resumes (
  uid INT PRIMARY KEY,
  name VARCHAR(50) DEFAULT '' NOT NULL, idcard VARCHAR(30) DEFAULT '' NOT NULL, sex VARCHAR(10) DEFAULT '' NOT NULL,
  age VARCHAR(10) DEFAULT '' NOT NULL, birthday VARCHAR(30) DEFAULT '' NOT NULL, height VARCHAR(10) DEFAULT '' NOT NULL,
  address VARCHAR(255) DEFAULT '' NOT NULL, living VARCHAR(255) DEFAULT '' NOT NULL,
  school VARCHAR(100) DEFAULT '' NOT NULL, professional VARCHAR(100) DEFAULT '' NOT NULL,
  telphone VARCHAR(20) DEFAULT '' NOT NULL, qq VARCHAR(20) DEFAULT '' NOT NULL, wechat VARCHAR(50) DEFAULT '' NOT NULL,
  email VARCHAR(100) DEFAULT '' NOT NULL, self_desc VARCHAR(2000) DEFAULT '' NOT NULL,
  description VARCHAR(2000) DEFAULT '' NOT NULL, work_experience VARCHAR(2000) DEFAULT '' NOT NULL,
  fav_job_class VARCHAR(255) DEFAULT '' NOT NULL, free_time VARCHAR(255) DEFAULT '' NOT NULL
);

CREATE TABLE sms_codes (
  id INT AUTO_INCREMENT PRIMARY KEY,
  moblie VARCHAR(20) NOT NULL,
  sms_code VARCHAR(6) NOT NULL,
  time BIGINT NOT NULL                      -- unix seconds
);

CREATE TABLE version (
  id INT AUTO_INCREMENT PRIMARY KEY,
  app_type VARCHAR(20) NOT NULL,
  version_id VARCHAR(20) NOT NULL,
  upgrade_forced INT DEFAULT 0 NOT NULL,
  apk_url VARCHAR(255) NOT NULL
);

CREATE TABLE adverts (
  id INT AUTO_INCREMENT PRIMARY KEY,
  ad_name VARCHAR(100) NOT NULL,
  ad_url VARCHAR(255) NOT NULL,
  pic_url VARCHAR(255) NOT NULL,            -- relative to /app_api/
  type INT NOT NULL                         -- side: 1 student, 2 company
);

CREATE TABLE job_classes (
  id INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(20) NOT NULL
);

-- provinces (keyid 0), cities (keyid = province id), districts (keyid = city id)
CREATE TABLE areas (
  id INT PRIMARY KEY,
  keyid INT NOT NULL,
  name VARCHAR(50) NOT NULL,
  lat VARCHAR(20),
  lng VARCHAR(20)
);

CREATE TABLE jobs (
  id INT AUTO_INCREMENT PRIMARY KEY,
  uid INT NOT NULL,                         -- the company (users.uid)
  name VARCHAR(100) NOT NULL,
  job_class VARCHAR(20) NOT NULL,
  salary VARCHAR(20) NOT NULL,
  salary_jiesuan_type VARCHAR(20) NOT NULL, -- e.g. 元/天
  number VARCHAR(10) DEFAULT '' NOT NULL,   -- headcount
  description VARCHAR(2000) DEFAULT '' NOT NULL,
  provinceid INT NOT NULL,
  cityid INT NOT NULL,
  three_cityid INT NOT NULL,                -- district
  details_address VARCHAR(255) DEFAULT '' NOT NULL,
  linkman VARCHAR(50) DEFAULT '' NOT NULL,
  linkman_tel VARCHAR(20) DEFAULT '' NOT NULL,
  linkman_email VARCHAR(100) DEFAULT '' NOT NULL,
  sdate VARCHAR(50) DEFAULT '' NOT NULL,    -- work time text, shown as it is
  job_end_date VARCHAR(20) DEFAULT '' NOT NULL,
  datetime BIGINT NOT NULL,                 -- posted, unix seconds
  hot_job INT DEFAULT 0 NOT NULL,
  status INT DEFAULT 0 NOT NULL,            -- 0 published, 1 cancelled
  baoming_type_sms INT DEFAULT 0 NOT NULL,
  baoming_type_tel INT DEFAULT 1 NOT NULL,
  lat VARCHAR(20) NOT NULL,                 -- decimal strings
  lng VARCHAR(20) NOT NULL
);

CREATE TABLE banks (
  id INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(50) NOT NULL,
  bank_name VARCHAR(100) NOT NULL,
  bank_number BIGINT NOT NULL,
  bank_address VARCHAR(255) DEFAULT '' NOT NULL
);

-- a student's sign-up for a job (student.php add_userid_job) and its progress, read by both sides; times unix seconds
CREATE TABLE applications (
  id INT AUTO_INCREMENT PRIMARY KEY,
  uid INT NOT NULL,                         -- the student
  job_id INT NOT NULL,
  job_name VARCHAR(100) DEFAULT '' NOT NULL,
  job_class VARCHAR(20) DEFAULT '' NOT NULL,
  com_id INT NOT NULL,                      -- the company
  cityid INT DEFAULT 0 NOT NULL,
  three_cityid INT DEFAULT 0 NOT NULL,
  remark VARCHAR(500) DEFAULT '' NOT NULL,
  datetime BIGINT NOT NULL,
  is_browse INT DEFAULT 0 NOT NULL, is_browse_time BIGINT DEFAULT 0 NOT NULL,
  work_ture INT DEFAULT 0 NOT NULL,
  work_begin_time BIGINT DEFAULT 0 NOT NULL, work_end_time BIGINT DEFAULT 0 NOT NULL,
  work_hours VARCHAR(20) DEFAULT '' NOT NULL, work_day_num INT DEFAULT 0 NOT NULL,
  employment INT DEFAULT 0 NOT NULL, employment_time BIGINT DEFAULT 0 NOT NULL,
  work_done INT DEFAULT 0 NOT NULL, work_done_time BIGINT DEFAULT 0 NOT NULL,
  wages INT DEFAULT 0 NOT NULL, wages_time BIGINT DEFAULT 0 NOT NULL,
  wages_student INT DEFAULT 0 NOT NULL, wages_student_time BIGINT DEFAULT 0 NOT NULL,
  is_full INT DEFAULT 0 NOT NULL, is_full_time BIGINT DEFAULT 0 NOT NULL,
  stop_job_status INT DEFAULT 0 NOT NULL, stop_job_status_time BIGINT DEFAULT 0 NOT NULL,
  apply_refund_status INT DEFAULT 0 NOT NULL, apply_refund_status_time BIGINT DEFAULT 0 NOT NULL,
  cancelled INT DEFAULT 0 NOT NULL,
  body VARCHAR(500) DEFAULT '' NOT NULL     -- the cancel reason
);

CREATE TABLE favourites (
  id INT AUTO_INCREMENT PRIMARY KEY,
  uid INT NOT NULL,
  job_id INT NOT NULL,
  job_name VARCHAR(100) DEFAULT '' NOT NULL,
  job_class VARCHAR(20) DEFAULT '' NOT NULL,
  salary VARCHAR(20) DEFAULT '' NOT NULL,
  salary_jiesuan_type VARCHAR(20) DEFAULT '' NOT NULL,
  address VARCHAR(255) DEFAULT '' NOT NULL,
  sdate VARCHAR(50) DEFAULT '' NOT NULL
);

-- feedback and complaints (public.php messageAdd)
CREATE TABLE messages (
  id INT AUTO_INCREMENT PRIMARY KEY,
  uid VARCHAR(20) DEFAULT '' NOT NULL,
  username VARCHAR(100) DEFAULT '' NOT NULL,
  content VARCHAR(2000) NOT NULL,
  create_time BIGINT NOT NULL
);

-- ratings: object 1 student rates company, 2 company rates student
CREATE TABLE evaluations (
  id INT AUTO_INCREMENT PRIMARY KEY,
  company_id INT NOT NULL,
  user_id INT NOT NULL,
  job_id INT NOT NULL,
  content VARCHAR(1000) DEFAULT '' NOT NULL,
  type INT DEFAULT 0 NOT NULL,
  star DOUBLE DEFAULT 0 NOT NULL,
  object INT NOT NULL
);

-- the ledger behind users.count_assets: kind wage / withdraw / recharge
CREATE TABLE assets_records (
  id INT AUTO_INCREMENT PRIMARY KEY,
  uid INT NOT NULL,
  assets DECIMAL(12, 2) NOT NULL,
  kind VARCHAR(20) NOT NULL,
  create_time BIGINT NOT NULL
);
