/*
 * Describes one bound SQL parameter, with no setters. Whether the name and value are set depends
 * on which constructor is used.
 */
package com.ralreno.crmpd.core.ijdbc.sql;

/**
 * SQL绑定参数：名称、类型（java.sql.Types 或 JdbcUtils 中的 347865001..347865008）和值
 */
public class SqlParameter {

	private String name;

	private int sqlType;

	private Object value;

	public SqlParameter(String name, int sqlType) {
		this.name = name;
		this.sqlType = sqlType;
	}

	public SqlParameter(String name, int sqlType, Object value) {
		this(name, sqlType);
		this.value = value;
	}

	/**
	 * Positional form: the name is left null.
	 */
	public SqlParameter(int sqlType, Object value) {
		this(null, sqlType, value);
	}

	public String getName() {
		return name;
	}

	public int getSqlType() {
		return sqlType;
	}

	public Object getValue() {
		return value;
	}
}
