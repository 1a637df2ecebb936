-- Stand-in for the app's PHP API server: the company's certification requests (company.php upload_auth_img).
-- Images are paths of the uploads ("uploads/N_name"); users.com_auth_status holds the state.
CREATE TABLE company_auth (
  uid INT PRIMARY KEY,
  company_tel VARCHAR(20) DEFAULT '' NOT NULL,
  company_address VARCHAR(255) DEFAULT '' NOT NULL,
  license_img VARCHAR(255) NOT NULL,        -- upload_img[0], the business licence
  other_imgs VARCHAR(1000) DEFAULT '' NOT NULL, -- upload_img[1..3], comma list
  datetime BIGINT NOT NULL
);
