/*
 * Composite key of t_history_detail, made of detailType and historySeq. A key equals another only
 * when both parts are non-null and match, and its hash is built from both parts and cached.
 */
package britelin.historyimporttool.dbaccess.dao;

import jakarta.persistence.Embeddable;
import jakarta.persistence.Transient;

import java.io.Serializable;

@Embeddable
public class THistoryDetailPK  implements Serializable {

	private static final long serialVersionUID = 1L;


	public THistoryDetailPK () {}

	/**
	 * The argument order is detailType then historySeq, the reverse of the column order in the
	 * t_history_detail key.
	 */
	public THistoryDetailPK (Short detailType, Integer historySeq) {
		this.setDetailType(detailType);
		this.setHistorySeq(historySeq);
	}


	@Transient
	protected int hashCode = Integer.MIN_VALUE;

	private Short detailType;

	private Integer historySeq;


	public Short getDetailType () {
		return detailType;
	}

	public void setDetailType (Short detailType) {
		this.detailType = detailType;
	}

	public Integer getHistorySeq () {
		return historySeq;
	}

	public void setHistorySeq (Integer historySeq) {
		this.historySeq = historySeq;
	}

	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof THistoryDetailPK)) return false;
		else {
			THistoryDetailPK mObj = (THistoryDetailPK) obj;
			// A null part on either side makes the keys unequal, even when both sides are null.
			if (null != this.getDetailType() && null != mObj.getDetailType()) {
				if (!this.getDetailType().equals(mObj.getDetailType())) {
					return false;
				}
			}
			else {
				return false;
			}
			if (null != this.getHistorySeq() && null != mObj.getHistorySeq()) {
				if (!this.getHistorySeq().equals(mObj.getHistorySeq())) {
					return false;
				}
			}
			else {
				return false;
			}
			return true;
		}
	}

	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Hashes the text detailType:historySeq:, so detail type 2 and sequence 10 hash the
			// string 2:10:. If either part is null, the identity hash is returned and nothing is
			// cached.
			StringBuilder sb = new StringBuilder();
			if (null == this.getDetailType()) return super.hashCode();
			else {
				sb.append(this.getDetailType().hashCode());
				sb.append(":");
			}
			if (null == this.getHistorySeq()) return super.hashCode();
			else {
				sb.append(this.getHistorySeq().hashCode());
				sb.append(":");
			}
			this.hashCode = sb.toString().hashCode();
		}
		return this.hashCode;
	}

}
