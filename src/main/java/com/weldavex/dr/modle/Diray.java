/*
 * Serializable holder for a list of HealthNote2 attachments, reached only through its getter and
 * setter.
 */
package com.weldavex.dr.modle;

import java.io.Serializable;
import java.util.List;

public class Diray implements Serializable{
	private List<HealthNote2> attachment;

	public List<HealthNote2> getAttachment() {
		return attachment;
	}

	public void setAttachment(List<HealthNote2> attachment) {
		this.attachment = attachment;
	} 
	
}
