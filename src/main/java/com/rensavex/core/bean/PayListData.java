/*
 * Wraps a PayType list. The synchronized getter replaces a null list, whether never set or set to
 * null, with a new empty ArrayList, so callers never receive null.
 */
package com.rensavex.core.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PayListData implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<PayType> payTypeList;

	public synchronized List<PayType> getPayTypeList() {
		if (payTypeList == null) {
			payTypeList = new ArrayList<PayType>();
		}
		return payTypeList;
	}

	public synchronized void setPayTypeList(List<PayType> payTypeList) {
		this.payTypeList = payTypeList;
	}

	@Override
	public String toString() {
		return "PayListData{" +
				"payTypeList=" + payTypeList +
				'}';
	}

}
