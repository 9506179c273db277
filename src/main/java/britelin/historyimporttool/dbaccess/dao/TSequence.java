/*
 * Holds a named counter: a String id and an Integer sequenceCount. It has the same id-based
 * equals, cached hashCode and copy-except-id behavior as the history entities, but no JPA
 * annotations.
 */
package britelin.historyimporttool.dbaccess.dao;

import java.io.Serializable;

import britelin.historyimporttool.dbaccess.ITedoriDbAccess;

public class TSequence  implements Serializable, ITedoriDbAccess {

	private static final long serialVersionUID = 1L;
	public static String REF = "TSequence";
	public static String PROP_SEQUENCE_COUNT = "SequenceCount";
	public static String PROP_ID = "Id";


	public TSequence () {
		initialize();
	}

	public TSequence (String id) {
		this.setId(id);
		initialize();
	}

	protected void initialize () {}


	/**
	 * Integer.MIN_VALUE marks the hash as not computed, and setId resets it so the next hashCode
	 * call uses the new id.
	 */
	private int hashCode = Integer.MIN_VALUE;

	private String id;

	private Integer sequenceCount;


	public String getId () {
		return id;
	}

	public void setId (String id) {
		this.id = id;
		this.hashCode = Integer.MIN_VALUE;
	}

	public Integer getSequenceCount () {
		return sequenceCount;
	}

	public void setSequenceCount (Integer sequenceCount) {
		this.sequenceCount = sequenceCount;
	}

	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof TSequence)) return false;
		else {
			TSequence tSequence = (TSequence) obj;
			if (null == this.getId() || null == tSequence.getId()) return false;
			else return (this.getId().equals(tSequence.getId()));
		}
	}

	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				// For example, id abc hashes the text
				// britelin.historyimporttool.dbaccess.dao.TSequence: followed by the hash number
				// of abc.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString () {
		return super.toString();
	}

	/**
	 * Only sequenceCount is copied, since id is the only other field. sourceModel must be a
	 * TSequence.
	 */
	@Override
	public void copyValueExceptId(Object sourceModel) {

		setSequenceCount(((TSequence)sourceModel).getSequenceCount());

	}

	@Override
	public Serializable fetchIdData() {

		return this.getId();
	}

}
