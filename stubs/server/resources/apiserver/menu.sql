-- Stand-in for the app's PHP API server: the student menu's tables (huanxin.php friends) and columns.

-- how often a student's profile was looked at (huanxin.php select_userone_information), shown in the student list
ALTER TABLE users ADD COLUMN IF NOT EXISTS liulan_count INT DEFAULT 0 NOT NULL;

CREATE TABLE friends (
  id INT AUTO_INCREMENT PRIMARY KEY,
  user_uid VARCHAR(20) NOT NULL,
  user_moblie VARCHAR(20) DEFAULT '' NOT NULL,
  friend_uid VARCHAR(20) NOT NULL,
  friend_moblie VARCHAR(20) DEFAULT '' NOT NULL
);
