-- import target of Excel2Table (port/import.jsp): two columns, values (?,?)
create table if not exists imp_demo (
  code varchar2(64),
  name varchar2(128)
);
