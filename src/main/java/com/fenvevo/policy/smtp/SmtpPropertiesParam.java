/*
 * A plain holder for one SMTP server's settings, filled through its setters or the full
 * constructor. Equality is decided by comparing toString output, which includes every field.
 */
package com.fenvevo.policy.smtp;

import java.util.Date;

public class SmtpPropertiesParam {
	/**
	 * 邮件服务器ID
	 */
	private String id;
	/**
	 * 邮件服务器名称
	 */
	private String name = "";
	/**
	 * 修改日期
	 */
	private Date modifyDate;
	/**
	 * 备注
	 */
	private String description = "";
	/**
	 * 主机名
	 */
	private String host;
	/**
	 * 端口号
	 */
	private int port;
	/**
	 * SMTP的用户名
	 */
	private String userName;
	/**
	 * 密码
	 */
	private String password;
	/**
	 * 发送人邮件地址
	 */
	private String sender;

	/**
	 * Leaves name and description as empty strings, the port as 0 and the other fields null.
	 */
	public SmtpPropertiesParam() {

	}

	public SmtpPropertiesParam(String id, String name, Date modifyDate,
			String description, String host, int port, String userName,
			String password, String sender) {
		this.id = id;
		this.name = name;
		this.modifyDate = modifyDate;
		this.description = description;
		this.host = host;
		this.port = port;
		this.userName = userName;
		this.password = password;
		this.sender = sender;
	}

	public String getDescription() {
		return description;
	}

	public String getHost() {
		return host;
	}

	public String getId() {
		return id;
	}

	public Date getModifyDate() {
		return modifyDate;
	}

	public String getName() {
		return name;
	}

	public String getPassword() {
		return password;
	}

	public int getPort() {
		return port;
	}

	public String getSender() {
		return sender;
	}

	public String getUserName() {
		return userName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setModifyDate(Date modifyDate) {
		this.modifyDate = modifyDate;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public String toString() {
		return "SmtpPropertiesParam [description=" + description + ", host="
				+ host + ", id=" + id + ", modifyDate=" + modifyDate
				+ ", name=" + name + ", password=" + password + ", port="
				+ port + ", sender=" + sender + ", userName=" + userName + "]";
	}

	@Override
	public boolean equals(Object obj) {
		boolean equal = false;

		// The text includes every field, including the password and modifyDate. Any object whose
		// toString produces identical text, whatever its class, counts as equal.
		if (toString().equals(obj.toString())) {
			equal = true;
		}

		return equal;
	}
}
