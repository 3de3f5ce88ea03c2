package com.tellelix.common.model;

import java.io.Serializable;

/**
 * The signed-in user: the server's sign-in answer (vcret, vcmsg, vcid, ticket, timeout, member
 * info) plus what the app adds (name, password, sign-in time). getUsername and getUserName are
 * the same name under the two spellings the screens use.
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String vcret;
	private String vcmsg;
	private String vcid;
	private String ticket;
	private String timeout;
	private String vcmemberinfo;
	private String username;
	private String password;
	private String preLoginTime;

	public String getVcret() {
		return vcret;
	}

	public void setVcret(String vcret) {
		this.vcret = vcret;
	}

	public String getVcmsg() {
		return vcmsg;
	}

	public void setVcmsg(String vcmsg) {
		this.vcmsg = vcmsg;
	}

	public String getVcid() {
		return vcid;
	}

	public void setVcid(String vcid) {
		this.vcid = vcid;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getTimeout() {
		return timeout;
	}

	public void setTimeout(String timeout) {
		this.timeout = timeout;
	}

	public String getVcmemberinfo() {
		return vcmemberinfo;
	}

	public void setVcmemberinfo(String vcmemberinfo) {
		this.vcmemberinfo = vcmemberinfo;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserName() {
		return username;
	}

	public void setUserName(String userName) {
		this.username = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPreLoginTime() {
		return preLoginTime;
	}

	public void setPreLoginTime(String preLoginTime) {
		this.preLoginTime = preLoginTime;
	}
}
