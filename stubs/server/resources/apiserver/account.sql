-- Stand-in for the app's PHP API server: what a student's identity, withdraw password and withdrawals add.

-- the withdraw password (student.php update_trading_pwd_student), kept as an MD5
ALTER TABLE users ADD COLUMN trading_pwd VARCHAR(32) DEFAULT '' NOT NULL;

-- identity photos (student.php upload_identification_img): paths relative to the site root; idcard_status 1 pending, 2 ok, 3 refused
CREATE TABLE identification (
  uid INT PRIMARY KEY,
  idcard_pic2 VARCHAR(255), idcard_pic3 VARCHAR(255), idcard_pic4 VARCHAR(255), idcard_pic5 VARCHAR(255),
  idcard_status VARCHAR(10) DEFAULT '0' NOT NULL,
  statusbody VARCHAR(255) DEFAULT '' NOT NULL
);

-- withdrawal requests (public.php add_tixian_record_alipay / _bank); the amount leaves users.count_assets at once
CREATE TABLE withdraw_records (
  id INT AUTO_INCREMENT PRIMARY KEY,
  user_id INT NOT NULL,
  channel VARCHAR(10) NOT NULL,             -- alipay / bank
  alipay_account VARCHAR(100) DEFAULT '' NOT NULL,
  realname VARCHAR(50) DEFAULT '' NOT NULL, card_id VARCHAR(30) DEFAULT '' NOT NULL,
  bank_name VARCHAR(100) DEFAULT '' NOT NULL, mobile VARCHAR(20) DEFAULT '' NOT NULL,
  assets DECIMAL(12, 2) NOT NULL,
  create_time BIGINT NOT NULL,
  status INT DEFAULT 0 NOT NULL             -- 0 waiting to be paid out
);
