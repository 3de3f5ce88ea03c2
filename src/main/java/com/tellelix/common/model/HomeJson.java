/*
 * Holds one home entry as plain fields with getters and setters; being Serializable, it can be
 * passed whole as an Intent or Bundle extra.
 */
package com.tellelix.common.model;

import java.io.Serializable;

/**
 * One entry of the home list that the splash hands to the main screen.
 */
public class HomeJson implements Serializable {

	/**
	 * A fixed serialVersionUID keeps stored or passed copies readable after compatible changes
	 * such as added fields; changing it makes older copies fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private int nid;
	private String vcname;
	private String vcimgurl;
	private String vcresurl;
	private int ntype;
	private String vcdesc;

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

	public String getVcimgurl() {
		return vcimgurl;
	}

	public void setVcimgurl(String vcimgurl) {
		this.vcimgurl = vcimgurl;
	}

	public String getVcresurl() {
		return vcresurl;
	}

	public void setVcresurl(String vcresurl) {
		this.vcresurl = vcresurl;
	}

	public int getNtype() {
		return ntype;
	}

	public void setNtype(int ntype) {
		this.ntype = ntype;
	}

	public String getVcdesc() {
		return vcdesc;
	}

	public void setVcdesc(String vcdesc) {
		this.vcdesc = vcdesc;
	}
}
