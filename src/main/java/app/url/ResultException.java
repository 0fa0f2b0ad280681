/*
 * Checked exception that can carry a return code and a message description besides the usual
 * message and cause.
 */
package app.url;

public class ResultException extends Exception {

	public static final long serialVersionUID = 1L;
	private String msgDes;
	private String retCd;

	public ResultException() {
		super();
	}
	public ResultException(Throwable t){
		super(t);
	}
	public ResultException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public ResultException(String detailMessage) {
		super(detailMessage);
		msgDes = detailMessage;
	}

	/**
	 * The superclass message stays null here, so callers must read getRetCd and getMsgDes rather
	 * than getMessage.
	 */
	public ResultException(String retCd, String msgDes) {
		this.retCd = retCd;
		this.msgDes = msgDes;
	}

	public String getMsgDes() {
		return msgDes;
	}

	public String getRetCd() {
		return retCd;
	}

}
