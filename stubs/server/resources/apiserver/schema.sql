-- Stand-in for the app's PHP API server (GAPS.md §2): schema of its in-memory H2 database (local runs and tests).
-- Column names are the JSON keys of the API contract where the app reads them. Later issues add columns/tables.

CREATE TABLE users (
  uid INT AUTO_INCREMENT PRIMARY KEY,
  moblie VARCHAR(20) NOT NULL UNIQUE,
  password VARCHAR(32) NOT NULL,            -- lowercase hex MD5 of the plain password
  usertype INT NOT NULL,                    -- 1 student, 2 company
  username VARCHAR(100) DEFAULT '' NOT NULL,
  head_img_url VARCHAR(255) DEFAULT 'images/avatar.png' NOT NULL,
  com_auth_status INT DEFAULT 0 NOT NULL,   -- 0 none, 1 pending, 2 ok, 3 failed
  vip_class INT DEFAULT 0 NOT NULL          -- 1 = VIP
);

-- the résumé; today only the liked job classes (comma list) that select_home_data counts
CREATE TABLE resumes (
  uid INT PRIMARY KEY,
  fav_job_class VARCHAR(255) DEFAULT '' NOT NULL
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
