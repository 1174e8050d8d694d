-- seed data of the main database (merge: repeatable)
merge into account key (acc_id) values (1, 'San', 'Zhang', 'zhangsan@example.com');
merge into account key (acc_id) values (2, 'Si', 'Li', 'lisi@example.com');
merge into account key (acc_id) values (3, 'Wu', 'Wang', null);
merge into person key (per_id) values (1, 'San', 'Zhang', date '1980-01-02');
merge into sys_code key (code_type, code_value) values ('SEX', '1', '男');
merge into sys_code key (code_type, code_value) values ('SEX', '2', '女');
merge into product_provider key (provider_id) values (1, '北京供应商', date '2020-01-01');
merge into product_provider key (provider_id) values (2, '上海供应商', date '2021-06-30');
merge into product_provider key (provider_id) values (3, 'Guangzhou', timestamp '2022-12-31 23:59:58');
