/*
 * JPA entity for one t_history_detail row, keyed by the embedded THistoryDetailPK and carrying two
 * byte-array payloads. Equality, hashing and copying follow the same id-based pattern as THistory,
 * with the hash built from the key object's own hashCode.
 */
package britelin.historyimporttool.dbaccess.dao;

import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.Transient;

import java.io.Serializable;

import britelin.historyimporttool.dbaccess.ITedoriDbAccess;

@Entity
public class THistoryDetail  implements Serializable, ITedoriDbAccess {

	private static final long serialVersionUID = 1L;
	public static String REF = "THistoryDetail";
	public static String PROP_SENSOR_LOG = "SensorLog";
	public static String PROP_DETAIL_DATA = "DetailData";
	public static String PROP_ID = "Id";


	public THistoryDetail () {
		initialize();
	}

	public THistoryDetail (THistoryDetailPK id) {
		this.setId(id);
		initialize();
	}

	protected void initialize () {}


	@Transient
	private int hashCode = Integer.MIN_VALUE;

	@EmbeddedId
	private THistoryDetailPK id;

	private byte[] detailData;

	private byte[] sensorLog;


	public THistoryDetailPK getId () {
		return id;
	}

	public void setId (THistoryDetailPK id) {
		this.id = id;
		this.hashCode = Integer.MIN_VALUE;
	}

	public byte[] getDetailData () {
		return detailData;
	}

	public void setDetailData (byte[] detailData) {
		this.detailData = detailData;
	}

	public byte[] getSensorLog () {
		return sensorLog;
	}

	public void setSensorLog (byte[] sensorLog) {
		this.sensorLog = sensorLog;
	}

	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof THistoryDetail)) return false;
		else {
			THistoryDetail tHistoryDetail = (THistoryDetail) obj;
			if (null == this.getId() || null == tHistoryDetail.getId()) return false;
			else return (this.getId().equals(tHistoryDetail.getId()));
		}
	}

	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				// The key part is THistoryDetailPK.hashCode, so two details with equal keys get
				// the same hash.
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
	 * Copies both byte arrays by reference from another THistoryDetail and leaves the key
	 * untouched. A source of any other type fails the cast.
	 */
	@Override
	public void copyValueExceptId(Object sourceModel) {

		setSensorLog(((THistoryDetail)sourceModel).getSensorLog());
		setDetailData(((THistoryDetail)sourceModel).getDetailData());

	}

	@Override
	public Serializable fetchIdData() {

		return this.getId();
	}

}
