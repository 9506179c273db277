/*
 * JPA entity holding one t_history row, with id as its key and one field per column. Identity
 * rests on the id alone: equals compares ids, and hashCode derives from the class name and id. The
 * hash is cached in a field that setId resets. copyValueExceptId lets an existing instance take on
 * every non-key value of another THistory, and fetchIdData exposes the key as a Serializable. Each
 * constructor runs its setters first and then the initialize hook.
 */
package britelin.historyimporttool.dbaccess.dao;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;

import java.io.Serializable;
import java.util.Date;

import britelin.historyimporttool.dbaccess.ITedoriDbAccess;

@Entity
public class THistory  implements Serializable, ITedoriDbAccess {

	private static final long serialVersionUID = 1L;
	/**
	 * Each PROP_ string holds a property name as it appears after get or set, so PROP_TASK_SEQ is
	 * TaskSeq for getTaskSeq.
	 */
	public static String REF = "THistory";
	public static String PROP_TASK_SEQ = "TaskSeq";
	public static String PROP_TEST_NAME = "TestName";
	public static String PROP_COMMON_DETAIL_DATA = "CommonDetailData";
	public static String PROP_EXECUTE_DATE = "ExecuteDate";
	public static String PROP_JUDGMENT_EXCEPTION_FLG = "JudgmentExceptionFlg";
	public static String PROP_ERROR_INFO = "ErrorInfo";
	public static String PROP_JUDGMENT = "Judgment";
	public static String PROP_QC_GUIDELINE_SHORT_NAME = "QcGuidelineShortName";
	public static String PROP_DELETE_FLG = "DeleteFlg";
	public static String PROP_MONITOR_MAKER = "MonitorMaker";
	public static String PROP_QC_GUIDELINE_ID = "QcGuidelineId";
	public static String PROP_CAL_NO = "CalNo";
	public static String PROP_MONITOR_MODEL = "MonitorModel";
	public static String PROP_MONITOR_SERIAL_NO = "MonitorSerialNo";
	public static String PROP_ID = "Id";
	public static String PROP_ERROR_CODE = "ErrorCode";
	public static String PROP_TASK_TYPE = "TaskType";
	public static String PROP_TESTER = "Tester";
	public static String PROP_CAL_NAME = "CalName";


	public THistory () {
		initialize();
	}

	/**
	 * Sets only the listed fields. taskSeq, testName, qcGuidelineId, calNo, calName, errorCode,
	 * errorInfo and qcGuidelineShortName stay null, and createSQLInsertHistory writes NULL for
	 * them.
	 */
	public THistory (Integer id, Date executeDate, Short taskType, Short judgment, String tester, String monitorMaker, String monitorModel, String monitorSerialNo, String deleteFlg, String judgmentExceptionFlg, byte[] commonDetailData) {
		this.setId(id);
		this.setExecuteDate(executeDate);
		this.setTaskType(taskType);
		this.setJudgment(judgment);
		this.setTester(tester);
		this.setMonitorMaker(monitorMaker);
		this.setMonitorModel(monitorModel);
		this.setMonitorSerialNo(monitorSerialNo);
		this.setDeleteFlg(deleteFlg);
		this.setJudgmentExceptionFlg(judgmentExceptionFlg);
		this.setCommonDetailData(commonDetailData);
		initialize();
	}

	public THistory (Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Empty hook that every constructor calls last, after its setters, so an override in a
	 * subclass sees the values already set.
	 */
	protected void initialize () {}


	/**
	 * Cached result of hashCode. Integer.MIN_VALUE means not yet computed, and setId puts it back
	 * to that value so a new id produces a new hash.
	 */
	private int hashCode = Integer.MIN_VALUE;

	private Integer id;

	private Date executeDate;

	private Short taskType;

	private Integer taskSeq;

	private String testName;

	private Short judgment;

	private Integer qcGuidelineId;

	private String tester;

	private String monitorMaker;

	private String monitorModel;

	private String monitorSerialNo;

	private Integer calNo;

	private String calName;

	private String deleteFlg;

	private String judgmentExceptionFlg;

	private byte[] commonDetailData;

	private String errorCode;

	private String errorInfo;

	private String qcGuidelineShortName;


	@Id
	public Integer getId () {
		return id;
	}

	public void setId (Integer id) {
		this.id = id;
		this.hashCode = Integer.MIN_VALUE;
	}

	public Date getExecuteDate () {
		return executeDate;
	}

	public void setExecuteDate (Date executeDate) {
		this.executeDate = executeDate;
	}

	public Short getTaskType () {
		return taskType;
	}

	public void setTaskType (Short taskType) {
		this.taskType = taskType;
	}

	public Integer getTaskSeq () {
		return taskSeq;
	}

	public void setTaskSeq (Integer taskSeq) {
		this.taskSeq = taskSeq;
	}

	public String getTestName () {
		return testName;
	}

	public void setTestName (String testName) {
		this.testName = testName;
	}

	public Short getJudgment () {
		return judgment;
	}

	public void setJudgment (Short judgment) {
		this.judgment = judgment;
	}

	public Integer getQcGuidelineId () {
		return qcGuidelineId;
	}

	public void setQcGuidelineId (Integer qcGuidelineId) {
		this.qcGuidelineId = qcGuidelineId;
	}

	public String getTester () {
		return tester;
	}

	public void setTester (String tester) {
		this.tester = tester;
	}

	public String getMonitorMaker () {
		return monitorMaker;
	}

	public void setMonitorMaker (String monitorMaker) {
		this.monitorMaker = monitorMaker;
	}

	public String getMonitorModel () {
		return monitorModel;
	}

	public void setMonitorModel (String monitorModel) {
		this.monitorModel = monitorModel;
	}

	public String getMonitorSerialNo () {
		return monitorSerialNo;
	}

	public void setMonitorSerialNo (String monitorSerialNo) {
		this.monitorSerialNo = monitorSerialNo;
	}

	public Integer getCalNo () {
		return calNo;
	}

	public void setCalNo (Integer calNo) {
		this.calNo = calNo;
	}

	public String getCalName () {
		return calName;
	}

	public void setCalName (String calName) {
		this.calName = calName;
	}

	public String getDeleteFlg () {
		return deleteFlg;
	}

	public void setDeleteFlg (String deleteFlg) {
		this.deleteFlg = deleteFlg;
	}

	public String getJudgmentExceptionFlg () {
		return judgmentExceptionFlg;
	}

	public void setJudgmentExceptionFlg (String judgmentExceptionFlg) {
		this.judgmentExceptionFlg = judgmentExceptionFlg;
	}

	public byte[] getCommonDetailData () {
		return commonDetailData;
	}

	/**
	 * Stores the given array reference without copying it, so later changes to that array show
	 * through this entity.
	 */
	public void setCommonDetailData (byte[] commonDetailData) {
		this.commonDetailData = commonDetailData;
	}

	public String getErrorCode () {
		return errorCode;
	}

	public void setErrorCode (String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorInfo () {
		return errorInfo;
	}

	public void setErrorInfo (String errorInfo) {
		this.errorInfo = errorInfo;
	}

	public String getQcGuidelineShortName () {
		return qcGuidelineShortName;
	}

	public void setQcGuidelineShortName (String qcGuidelineShortName) {
		this.qcGuidelineShortName = qcGuidelineShortName;
	}

	@Override
	public boolean equals (Object obj) {
		// Two instances are equal only when both ids are non-null and equal. If either id is null,
		// the result is false.
		if (null == obj) return false;
		if (!(obj instanceof THistory)) return false;
		else {
			THistory tHistory = (THistory) obj;
			if (null == this.getId() || null == tHistory.getId()) return false;
			else return (this.getId().equals(tHistory.getId()));
		}
	}

	@Override
	public int hashCode () {
		// Computed once per id. For example, id 42 hashes the string
		// britelin.historyimporttool.dbaccess.dao.THistory:42. With a null id the identity hash is
		// returned and nothing is cached, so a later setId leads to the id-based value.
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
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
	 * Copies every field except id and the cached hash from sourceModel, which must be a THistory
	 * or the cast fails. The Date and byte array are shared by reference, not cloned. Because id
	 * is left alone, this instance's key and hash stay unchanged.
	 */
	@Override
	public void copyValueExceptId(Object sourceModel) {

		setExecuteDate(((THistory)sourceModel).getExecuteDate());
		setTaskType(((THistory)sourceModel).getTaskType());
		setTaskSeq(((THistory)sourceModel).getTaskSeq());
		setTestName(((THistory)sourceModel).getTestName());
		setJudgment(((THistory)sourceModel).getJudgment());
		setQcGuidelineId(((THistory)sourceModel).getQcGuidelineId());
		setTester(((THistory)sourceModel).getTester());
		setMonitorMaker(((THistory)sourceModel).getMonitorMaker());
		setMonitorModel(((THistory)sourceModel).getMonitorModel());
		setMonitorSerialNo(((THistory)sourceModel).getMonitorSerialNo());
		setCalNo(((THistory)sourceModel).getCalNo());
		setCalName(((THistory)sourceModel).getCalName());
		setDeleteFlg(((THistory)sourceModel).getDeleteFlg());
		setJudgmentExceptionFlg(((THistory)sourceModel).getJudgmentExceptionFlg());
		setCommonDetailData(((THistory)sourceModel).getCommonDetailData());
		setErrorCode(((THistory)sourceModel).getErrorCode());
		setErrorInfo(((THistory)sourceModel).getErrorInfo());
		setQcGuidelineShortName(((THistory)sourceModel).getQcGuidelineShortName());

	}

	/**
	 * Returns the key for the ITedoriDbAccess interface. Integer is Serializable, so the id is
	 * returned as is.
	 */
	@Override
	public Serializable fetchIdData() {

		return this.getId();
	}

}
