-- tables of the local data samples; run on every database (main, A, B) when Spring starts.
-- Scripts may run more than once in one JVM (several Spring contexts): keep them repeatable.
create table if not exists account (
  acc_id number(10) primary key,
  acc_first_name varchar2(64),
  acc_last_name varchar2(64),
  acc_email varchar2(128)
);
create sequence if not exists seq_account start with 100;
create table if not exists person (
  per_id number(10) primary key,
  per_first_name varchar2(64),
  per_last_name varchar2(64),
  per_birth_date date
);
create sequence if not exists seq_person start with 100;
-- code tables (ComManager.getCodeData, code lists)
create table if not exists sys_code (
  code_type varchar2(32),
  code_value varchar2(32),
  code_name varchar2(64),
  primary key (code_type, code_value)
);
create table if not exists product_provider (
  provider_id number(10) primary key,
  provider_name varchar2(64),
  create_date date
);
-- operation log written by LogAfterAdvice's writer
create table if not exists opr_log (
  log_id number(10) primary key,
  class_name varchar2(128),
  method_name varchar2(64),
  db_name varchar2(32),
  params varchar2(4000),
  log_time date
);
create sequence if not exists seq_opr_log;
