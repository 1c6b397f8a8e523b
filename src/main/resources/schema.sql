CREATE TABLE IF NOT EXISTS hbapp_user (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  user_name VARCHAR(64),
  password VARCHAR(64),
  name VARCHAR(64),
  type INT,
  api_key VARCHAR(128),
  secret_key VARCHAR(128),
  account_id BIGINT,
  email VARCHAR(128),
  token VARCHAR(64),
  is_admin INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS contract_info (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  contract_code VARCHAR(32),
  contract_size VARCHAR(32),
  contract_status INT,
  create_date VARCHAR(32),
  delivery_time VARCHAR(32),
  price_tick VARCHAR(32),
  settlement_date VARCHAR(32),
  support_margin_mode VARCHAR(16),
  symbol VARCHAR(16)
);

CREATE TABLE IF NOT EXISTS credit_info (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  order_no VARCHAR(32),
  symbol VARCHAR(16),
  mortgage DECIMAL(30, 8),
  opening_price DECIMAL(30, 8),
  actual_loan_amount DECIMAL(30, 8),
  pledge_rate DECIMAL(10, 4),
  warn_pledge_rate DECIMAL(10, 4),
  close_pledge_rate DECIMAL(10, 4),
  ding_url VARCHAR(512),
  ding_secret VARCHAR(128),
  is_delete INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS history_balance (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  user_id BIGINT,
  balance DECIMAL(30, 8),
  asset VARCHAR(16),
  time_index INT,
  time_date VARCHAR(10),
  create_time VARCHAR(19)
);

CREATE TABLE IF NOT EXISTS history_contract (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  user_id BIGINT,
  contract_code VARCHAR(32),
  amount DECIMAL(30, 8),
  asset VARCHAR(16),
  tran_id BIGINT,
  time_index INT,
  time_date VARCHAR(10),
  create_time VARCHAR(19)
);

CREATE TABLE IF NOT EXISTS history_profit (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  user_id BIGINT,
  profit DECIMAL(30, 8),
  time_date VARCHAR(10),
  create_time VARCHAR(19)
);

CREATE TABLE IF NOT EXISTS user_coin_type (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  user_id BIGINT,
  coin_type VARCHAR(32),
  create_time VARCHAR(19)
);
