/*
 * Serves as the one general record for list items, server replies and error messages. Gson fills
 * it by matching JSON keys to these field names, so renaming a field stops that key from being
 * read. Being Serializable lets LessonTypeListAdapter pass a lesson whole to the player as the
 * "JSON" extra.
 */
package com.tellelix.common.model;

import java.io.Serializable;

/**
 * One item of the server's lists (a resource, a type, a column or an ad), named as Gson reads it.
 */
public class Json implements Serializable {

	private static final long serialVersionUID = 1L;

	private int nid;
	private String vcname;
	/**
	 * LessonTypeListAdapter plays a lesson directly only when vcresurl is non-null; when it is
	 * null, it first looks the lesson up again by nid.
	 */
	private String vcresurl;
	private String vcimgurl;
	/**
	 * OpearUtils also builds bare instances holding only vcmessage to report a refused or failed
	 * request.
	 */
	private String vcmessage;
	private String vcrating;
	private String vctypename;
	/**
	 * OpearUtils counts a request as accepted only when vcret equals the string "1"; any other
	 * value, including null, is taken as a refusal.
	 */
	private String vcret;
	private int ntypeid;
	private int columnid;
	private int ndefaultflag;

	public int getNid() {
		return nid;
	}

	public void setNid(int nid) {
		this.nid = nid;
	}

	public String getVcname() {
		return vcname;
	}

	public void setVcname(String vcname) {
		this.vcname = vcname;
	}

	public String getVcresurl() {
		return vcresurl;
	}

	public void setVcresurl(String vcresurl) {
		this.vcresurl = vcresurl;
	}

	public String getVcimgurl() {
		return vcimgurl;
	}

	public void setVcimgurl(String vcimgurl) {
		this.vcimgurl = vcimgurl;
	}

	public String getVcmessage() {
		return vcmessage;
	}

	public void setVcmessage(String vcmessage) {
		this.vcmessage = vcmessage;
	}

	public String getVcrating() {
		return vcrating;
	}

	public void setVcrating(String vcrating) {
		this.vcrating = vcrating;
	}

	public String getVctypename() {
		return vctypename;
	}

	public void setVctypename(String vctypename) {
		this.vctypename = vctypename;
	}

	public String getVcret() {
		return vcret;
	}

	public void setVcret(String vcret) {
		this.vcret = vcret;
	}

	public int getNtypeid() {
		return ntypeid;
	}

	public void setNtypeid(int ntypeid) {
		this.ntypeid = ntypeid;
	}

	public int getColumnid() {
		return columnid;
	}

	public void setColumnid(int columnid) {
		this.columnid = columnid;
	}

	public int getNdefaultflag() {
		return ndefaultflag;
	}

	public void setNdefaultflag(int ndefaultflag) {
		this.ndefaultflag = ndefaultflag;
	}
}
